/*
 * Flat form of RequestFields: the same two keys, read as a plain description string and a list of
 * wrapped category strings.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class RequestFieldsCompact : RealmObject() {
    @SerializedName("1750")
    var description = ""

    @SerializedName("1751")
    var categories: RealmList<RealmString> = RealmList()
}
