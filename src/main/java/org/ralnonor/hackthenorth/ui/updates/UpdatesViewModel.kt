/*
 * Exposes the stored updates as live data for UpdatesFragment and passes refresh requests, with an
 * optional completion callback, on to the injected event repository.
 */
package org.ralnonor.hackthenorth.ui.updates

import android.arch.lifecycle.ViewModel

import javax.inject.Inject

import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.Update
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class UpdatesViewModel : ViewModel() {
    @Inject
    lateinit var repository: EventRepository

    val updates: LiveRealmData<Update>

    init {
        // This has to come before the repository read below, because the lateinit field is unset
        // until it is injected.
        DaggerManager.appComponent.inject(this)

        updates = repository.getUpdates().asLiveData()
    }

    fun updateUpdates(onComplete: (() -> Unit)? = null) =
        repository.updateUpdates(onComplete)
}
