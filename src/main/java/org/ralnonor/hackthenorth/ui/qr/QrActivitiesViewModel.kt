/*
 * Exposes the repository's activity query as live data and forwards refresh requests to the
 * repository. Its dependencies are injected in init, before the query is created.
 */
package org.ralnonor.hackthenorth.ui.qr

import android.arch.lifecycle.ViewModel
import android.content.Context
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.Activity
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData
import javax.inject.Inject

/**
 * view model for activities/sessions for qr screen
 */
class QrActivitiesViewModel : ViewModel() {
    @Inject lateinit var context: Context
    @Inject lateinit var eventRepository: EventRepository

    val activities: LiveRealmData<Activity>

    init {
        // Must run before the next line, because reading the lateinit eventRepository earlier
        // throws.
        DaggerManager.appComponent.inject(this)

        activities = eventRepository.getActivities().asLiveData()
    }

    /**
     * The listener may be null; it is handed to the repository unchanged.
     */
    fun updateActivities(listener: (() -> Unit)? = null) {
        eventRepository.updateActivities(listener)
    }
}
