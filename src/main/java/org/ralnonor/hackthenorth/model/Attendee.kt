/*
 * Realm-stored attendee profile mapped from JSON, with the user's email and name taken from user_
 * prefixed keys and mentor data from mentor_ keys.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Attendee: RealmObject() {
    /**
     * Realm primary key, so no two stored attendees share an id; the default of zero counts as a
     * real key.
     */
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("user_id")
    var userId: Int = 0

    @SerializedName("bio")
    var bio: String? = ""

    @SerializedName("role")
    var role: String? = ""

    @SerializedName("avatar")
    var avatar: String? = ""

    @SerializedName("user_email")
    var email: String? = ""

    @SerializedName("user_name")
    var name: String? = ""

    @SerializedName("mentor_location")
    var location: String? = ""

    /**
     * Each skill is a RealmString element rather than a plain String.
     */
    @SerializedName("mentor_skills")
    var skills: RealmList<RealmString>? = RealmList()
}
