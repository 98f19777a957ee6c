/*
 * Realm-stored login result; with no SerializedName, Gson matches JSON keys to the property names
 * exactly, such as token_jwt.
 */
package org.ralnonor.hackthenorth.model

import io.realm.RealmObject

open class LoginResponse : RealmObject() {
    var token: String? = ""
    var timestamp: String? = ""
    var email: String? = ""
    var id: Int = 0
    var name: String? = ""
    var bio: String? = ""
    var token_jwt: String? = ""
    var expires: String? = ""
}
