/*
 * Realm-stored update keyed by id and filled by Gson.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Update : RealmObject(), Comparable<Update> {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("category")
    var category: String? = ""

    @SerializedName("links")
    var links: RealmList<RealmString>? = RealmList()

    @SerializedName("created_at")
    var createdAt: String? = ""

    @SerializedName("updated_at")
    var updatedAt: String? = ""

    /**
     * Orders by createdAt text, like Request.
     */
    override fun compareTo(other: Update): Int {
        // A null createdAt on this side yields 0, while a null on the other side counts as empty:
        // "a" against null is positive, null against "a" is 0.
        return createdAt?.compareTo(other.createdAt ?: "") ?: 0
    }
}
