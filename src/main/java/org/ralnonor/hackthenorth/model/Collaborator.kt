/*
 * Realm-stored collaborator record parsed from JSON, with its avatar nested in a separate
 * CollaboratorUser object.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Collaborator : RealmObject() {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    /**
     * Null when the JSON omits user, so check it before reading the avatar.
     */
    @SerializedName("user")
    var user: CollaboratorUser? = null

    @SerializedName("created_at")
    var createdAt: String? = ""

    @SerializedName("name")
    var name: String? = ""
}
