/*
 * Realm-stored FAQ entry mapped from JSON, with its links held as a list of RealmString elements.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class Faq: RealmObject() {
    /**
     * Not a primary key, so Realm allows repeated ids here.
     */
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("answer")
    var answer: String? = ""

    @SerializedName("category")
    var category: String? = ""

    @SerializedName("question")
    var question: String? = ""

    @SerializedName("links")
    var links: RealmList<RealmString>? = RealmList()
}
