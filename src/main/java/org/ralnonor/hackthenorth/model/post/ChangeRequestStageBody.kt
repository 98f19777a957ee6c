/*
 * Gson request body carrying a stage id; the no-argument constructor leaves it 0.
 */
package org.ralnonor.hackthenorth.model.post

import com.google.gson.annotations.SerializedName

class ChangeRequestStageBody() {
    @SerializedName("stage_id")
    var stage : Int = 0

    constructor(stage: Int) : this() {
        this.stage = stage
    }
}
