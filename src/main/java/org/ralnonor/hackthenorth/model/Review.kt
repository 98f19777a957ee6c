/*
 * Holds one review note on a request, with the reviewer's id and name. Gson fills it from
 * snake_case JSON keys, and Realm stores it under its id.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Review : RealmObject() {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("note")
    var note: String? = ""

    @SerializedName("reviewer_id")
    var reviewerId: Int = 0

    @SerializedName("reviewer_name")
    var reviewerName: String? = ""

    /**
     * Timestamps stay as raw strings; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    var createdAt: String? = ""

    @SerializedName("updated_at")
    var updatedAt: String? = ""
}
