/*
 * Gson request body with a user id that stays 0 unless the constructor sets it.
 */
package org.ralnonor.hackthenorth.model.post

import com.google.gson.annotations.SerializedName

class PostCollaboratorBody() {

    @SerializedName("user_id")
    var userId = 0;

    constructor(userId : Int) : this() {
        this.userId = userId
    }
}
