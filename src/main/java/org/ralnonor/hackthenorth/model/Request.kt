/*
 * Models one request as Gson parses it from JSON and Realm stores it under its id. It nests the
 * owner, full and compact field objects, and lists of collaborators and reviews. Requests sort by
 * their createdAt text.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Request : RealmObject(), Comparable<Request> {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("user_id")
    var userId: Int = 0

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("created_at")
    var createdAt: String? = ""

    @SerializedName("updated_at")
    var updatedAt: String? = ""

    @SerializedName("pipeline_id")
    var pipelineId: Int? = 0

    @SerializedName("pipeline_slug")
    var pipelineSlug: String? = ""

    @SerializedName("event_slug")
    var eventSlug: String? = ""

    @SerializedName("stage_id")
    var stageId: Int = 0

    @SerializedName("user")
    var user: RequestOwner? = null

    @SerializedName("fields")
    var fields: RequestFields? = null

    @SerializedName("compact_fields")
    var compactFields: RequestFieldsCompact? = null

    @SerializedName("collaborators")
    var collaborators: RealmList<Collaborator>? = RealmList()

    @SerializedName("reviews")
    var reviews: RealmList<Review>? = RealmList()

    /**
     * Compares createdAt strings character by character, so "2020-01-02" sorts before "2020-01-10"
     * because '0' precedes '1'. A null createdAt here returns 0 (equal). A null on the other side
     * counts as "", so any non-empty value here sorts after it.
     */
    override fun compareTo(other: Request): Int {
        return createdAt?.compareTo(other.createdAt ?: "") ?: 0
    }
}
