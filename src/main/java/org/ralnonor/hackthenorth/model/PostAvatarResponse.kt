/*
 * Gson target for an avatar response carrying file details such as size, MIME type, URL and
 * expiry; it is not a RealmObject, so Realm cannot store it.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName

open class PostAvatarResponse {
    /**
     * Defaults are non-null, but Gson can still set a String field to null when the JSON sends
     * null.
     */
    @SerializedName("id")
    var id = 0

    @SerializedName("size")
    var size = 0

    @SerializedName("user_id")
    var userId = 0

    @SerializedName("name")
    var name = ""

    @SerializedName("type")
    var type = ""

    @SerializedName("user_name")
    var userName = ""

    @SerializedName("expiry")
    var expiry = ""

    @SerializedName("url")
    var url = ""

    @SerializedName("mime_type")
    var mimeType = ""

    @SerializedName("event_slug")
    var eventSlug = ""

    @SerializedName("created_at")
    var createdAt = ""

    @SerializedName("updated_at")
    var updatedAt = ""
}
