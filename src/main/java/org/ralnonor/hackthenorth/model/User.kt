/*
 * Realm-stored user keyed by id and filled by Gson; roles is one nested UserRoles object that
 * stays null unless JSON supplies it, and eventRoles a RealmList of Role.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class User : RealmObject() {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("email")
    var email: String? = ""

    @SerializedName("avatar")
    var avatar: String? = ""

    @SerializedName("bio")
    var bio: String? = ""

    @SerializedName("roles")
    var roles: UserRoles? = null

    @SerializedName("event_roles")
    var eventRoles: RealmList<Role>? = RealmList()
}
