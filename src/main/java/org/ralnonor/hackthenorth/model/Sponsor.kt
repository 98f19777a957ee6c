/*
 * Realm-stored sponsor keyed by id and filled by Gson, with nested Prize objects in prizes. Each
 * string is nullable, so a missing key keeps the empty default but an explicit JSON null stores
 * null.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Sponsor : RealmObject() {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("tier")
    var tier: String? = ""

    @SerializedName("company_id")
    var companyId: String? = ""

    @SerializedName("created_at")
    var createdAt: String? = ""

    @SerializedName("updated_at")
    var updatedAt: String? = ""

    @SerializedName("website")
    var website: String? = ""

    @SerializedName("twitter")
    var twitter: String? = ""

    @SerializedName("prizes")
    var prizes: RealmList<Prize>? = RealmList()
}
