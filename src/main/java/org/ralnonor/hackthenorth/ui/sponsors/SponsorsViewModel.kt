/*
 * Holds the sponsor data for the sponsors screen: it injects the event repository, wraps the
 * repository's sponsor query as live data once at construction, and passes refresh requests on to
 * the repository.
 */
package org.ralnonor.hackthenorth.ui.sponsors

import android.arch.lifecycle.ViewModel

import javax.inject.Inject

import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.Sponsor
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class SponsorsViewModel : ViewModel() {
    @Inject
    lateinit var repository: EventRepository

    val sponsors: LiveRealmData<Sponsor>

    init {
        // Injection has to run before the next line, because reading the lateinit repository
        // before it is set throws.
        DaggerManager.appComponent.inject(this)
        sponsors = repository.getSponsors().asLiveData()
    }

    fun updateSponsors(listener: (() -> Unit)? = null) =
        repository.updateSponsors(listener)
}
