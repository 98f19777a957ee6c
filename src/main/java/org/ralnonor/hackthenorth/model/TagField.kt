/*
 * Realm-stored field with value and validValues as string lists, both read through
 * RealmStringListConverter; with no primary key, Realm stores rows sharing an id separately.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class TagField : RealmObject() {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("value")
    var value: RealmList<RealmString>? = RealmList()

    @SerializedName("type")
    var type: String? = ""

    @SerializedName("created_at")
    var createdAt: String? = ""

    @SerializedName("updated_at")
    var updatedAt: String? = ""

    @SerializedName("valid_values")
    var validValues: RealmList<RealmString>? = RealmList()
}
