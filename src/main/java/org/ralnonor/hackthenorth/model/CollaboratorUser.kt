/*
 * Nested Realm object holding only a collaborator's avatar string.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class CollaboratorUser : RealmObject() {
    @SerializedName("avatar")
    var avatar: String? = ""
}
