/*
 * Realm-storable scan fields pairing an activity slug and a user id under numeric JSON keys,
 * defaulting to empty and 0.
 */
package org.ralnonor.hackthenorth.model.post

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class PostScanBodyFields : RealmObject() {

    @SerializedName("1532") var activitySlug = ""
    @SerializedName("1533") var userId = 0

    init {
        this.activitySlug = ""
    }
}
