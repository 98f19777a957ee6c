/*
 * Gson body pairing a user id with a role, which defaults to mentor.
 */
package org.ralnonor.hackthenorth.model.post

import com.google.gson.annotations.SerializedName

class PostMentorBody {
    @SerializedName("user_id")
    var userId : Int = 0;
    @SerializedName("role")
    var role : String = "mentor"
}
