/*
 * Wraps a Realm query result as LiveData and publishes each changed result set to observers while
 * at least one is active.
 */
package org.ralnonor.hackthenorth.util

import android.arch.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class LiveRealmData<T : RealmModel>(private val results: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val listener: RealmChangeListener<RealmResults<T>> = object : RealmChangeListener<RealmResults<T>> {
        override fun onChange(results: RealmResults<T>) {
            value = results
        }
    }

    override fun onActive() {
        super.onActive()
        // The listener is attached only while active, and onInactive removes this same instance.
        results.addChangeListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        results.removeChangeListener(listener)
    }
}
