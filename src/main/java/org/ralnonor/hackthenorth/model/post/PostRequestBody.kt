/*
 * Request body named "mentoring request" whose nested fields object holds optional categories and
 * a description, serialized under numeric JSON keys.
 */
package org.ralnonor.hackthenorth.model.post

import com.google.gson.annotations.SerializedName

class PostRequestBody {

    var name = "mentoring request"
    var fields = PostRequestBodyFields()

    inner class PostRequestBodyFields {
        @SerializedName("1751")
        var categories : List<String>? = null
        @SerializedName("1750")
        var description : String? = null
    }
}
