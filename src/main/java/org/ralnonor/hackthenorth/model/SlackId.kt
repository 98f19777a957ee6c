/*
 * Gson holder of the JSON "value" string, not stored in Realm.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName

open class SlackId {
    @SerializedName("value")
    var value = ""
}
