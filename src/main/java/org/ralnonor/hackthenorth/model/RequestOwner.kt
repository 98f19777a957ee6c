/*
 * Holds the user attached to a request, read by Gson and stored by Realm with id as primary key.
 * Two owners with the same id therefore cannot exist as separate rows.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RequestOwner: RealmObject() {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("email")
    var email: String? = ""

    @SerializedName("bio")
    var bio: String? = ""

    @SerializedName("avatar")
    var avatar: String? = ""
}
