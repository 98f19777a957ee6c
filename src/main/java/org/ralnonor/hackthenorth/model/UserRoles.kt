/*
 * Realm-stored role set whose only role, mentor, may be null.
 */
package org.ralnonor.hackthenorth.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

open class UserRoles : RealmObject() {

    @SerializedName("mentor")
    var mentor: MentorRole? = null;
}
