/*
 * Holds a role string tied to an event id. Unlike the other models it has no primary key, so rows
 * may repeat an id.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class Role: RealmObject() {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("role")
    var role: String? = ""

    @SerializedName("event_id")
    var eventId: Int = 0
}
