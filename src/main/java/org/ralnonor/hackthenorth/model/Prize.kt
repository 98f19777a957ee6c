/*
 * Holds one prize as Gson reads it from JSON keys named in the annotations, stored by Realm with
 * id as its primary key.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Prize : RealmObject() {
    @SerializedName("id")
    @PrimaryKey
    var id: Int = 0

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("quantity")
    var quantity: Int = 0

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("prize")
    var prize: String? = ""
}
