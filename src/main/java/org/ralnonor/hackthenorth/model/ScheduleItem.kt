/*
 * Realm-stored schedule entry keyed by id, filled by Gson from the snake_case keys, and ordered by
 * its startTime text.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ScheduleItem : RealmObject(), Comparable<ScheduleItem> {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("start_time")
    var startTime: String = ""

    @SerializedName("end_time")
    var endTime: String = ""

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("location")
    var location: String? = ""

    @SerializedName("links")
    var links: RealmList<RealmString>? = RealmList()

    @SerializedName("tags")
    var tags: RealmList<RealmString>? = RealmList()

    @SerializedName("created_at")
    var createdAt: String? = ""

    @SerializedName("updated_at")
    var updatedAt: String? = ""

    /**
     * Orders by startTime text, like Request orders by createdAt.
     */
    override fun compareTo(other: ScheduleItem): Int {
        // This is plain string order, matching time order only when all startTime values share one
        // fixed-width format: "10:00" sorts before "9:00" because '1' precedes '9'.
        return startTime.compareTo(other.startTime)
    }
}
