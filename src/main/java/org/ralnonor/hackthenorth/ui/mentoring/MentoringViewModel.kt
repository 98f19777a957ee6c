/*
 * Holds the data behind the mentoring screen: the mentor list, the mentoring requests and the
 * current user, each wrapped as observable live data. All three are built once, when the model is
 * constructed, so observers keep the same objects across configuration changes. The two update
 * methods only ask the repositories to refresh; new data reaches observers through the live data,
 * and the optional listener is handed on unchanged.
 */
package org.ralnonor.hackthenorth.ui.mentoring

import android.arch.lifecycle.ViewModel

import javax.inject.Inject

import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.Attendee
import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.repository.EventRepository
import org.ralnonor.hackthenorth.repository.MentoringRepository
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class MentoringViewModel : ViewModel() {

    val mentors: LiveRealmData<Attendee>
    val requests: LiveRealmData<Request>
    val user: LiveRealmData<User>

    init {
        // Injection must run before the three lines below use the repositories. The lateinit
        // fields declared later have no initializers, so the values set here are not overwritten
        // afterwards.
        DaggerManager.appComponent.inject(this)
        mentors = eventRepository.getMentors().asLiveData()
        requests = mentoringRepository.requests.asLiveData()
        user = userRepository.getUser().asLiveData()
    }

    @Inject
    lateinit var eventRepository: EventRepository

    @Inject
    lateinit var mentoringRepository: MentoringRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * The default null lets callers refresh without a completion callback.
     */
    fun updateMentors(listener: (() -> Unit)? = null) {
        eventRepository.updateMentors(listener)
    }

    fun updateRequests(listener: (() -> Unit)? = null) {
        mentoringRepository.updateRequests(listener)
    }

}
