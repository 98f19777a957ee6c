/*
 * Exposes the schedule as live Realm data from the injected EventRepository, and forwards refresh
 * requests to that repository.
 */
package org.ralnonor.hackthenorth.ui.schedule

import android.arch.lifecycle.ViewModel

import io.realm.Realm

import javax.inject.Inject

import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class ScheduleViewModel : ViewModel() {

    @Inject
    lateinit var repository: EventRepository
    val realm: Realm
    val schedule: LiveRealmData<ScheduleItem>

    init {
        // Injection has to run first, because repository is lateinit and is read two lines below.
        DaggerManager.appComponent.inject(this)
        realm = Realm.getDefaultInstance()
        schedule = repository.getSchedule().asLiveData()
    }

    fun updateSchedule(onComplete: (() -> Unit)? = null) {
        repository.updateSchedule(onComplete)
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the Realm instance opened in init, once the ViewModel is cleared.
        realm.close()
    }
}
