/*
 * Wraps one string in a Realm object so it can be an element of a RealmList, as
 * RequestFieldsCompact does for its categories.
 */
package org.ralnonor.hackthenorth.model

import io.realm.RealmObject

open class RealmString : RealmObject {
    var value = ""

    /**
     * Realm needs this no-argument constructor to build instances itself.
     */
    constructor() : super()
    constructor(value: String) : super() {
        this.value = value
    }
}
