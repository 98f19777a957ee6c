/*
 * Realm-stored activity record whose fields Gson fills from snake_case JSON keys, with start and
 * end times kept as unparsed strings.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Activity: RealmObject() {
    /**
     * Primary key, so Realm keeps at most one Activity per slug value.
     */
    @SerializedName("slug")
    @PrimaryKey
    var slug: String? = ""

    @SerializedName("category")
    var category: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("end_time")
    var endTime: String? = ""

    @SerializedName("start_time")
    var startTime: String? = ""

    @SerializedName("location")
    var location: String? = ""
}
