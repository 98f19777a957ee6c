/*
 * Realm object pairing a mentor's skill list with a location, both read from JSON keys.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class MentorRole: RealmObject() {
    @SerializedName("skills")
    var skills: RealmList<RealmString>? = RealmList()

    @SerializedName("location")
    var location: String? = ""
}
