package org.ralnonor.hackthenorth.model.post

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

/**
 * Body sent to the server when scanning a user.
 */
open class PostScanBody() : RealmObject() {

    var fields : PostScanBodyFields? = null
    var name = ""

    /**
     * init runs before the secondary constructor body, so fields is already set when the slug and
     * user ID are assigned.
     */
    init {
        this.fields = PostScanBodyFields()
        this.name = "Scan"
    }

    /**
     * Constructs fields with the values specified in the params.
     * @param activitySlug The slug of the activity
     * @param userId The ID of the user who we scanned
     */
    constructor(activitySlug : String, userId : Int) : this() {
        fields?.activitySlug = activitySlug
        fields?.userId = userId
    }

    /**
     * The JSON keys are these numbers, not the property names.
     */
    open class PostScanBodyFields : RealmObject() {
        @SerializedName("1532") var activitySlug = ""
        @SerializedName("1533") var userId = 0;
    }
}
