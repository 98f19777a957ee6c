/*
 * Maps two numerically keyed JSON entries of a request's fields onto a text field and a tag field.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class RequestFields : RealmObject() {
    @SerializedName("1750")
    var description: TextField? = null

    @SerializedName("1751")
    var categories: TagField? = null
}
