/*
 * Holds the data for viewing one request. On construction it injects its repositories, opens a
 * Realm instance, and wraps both the request with the given id and the user as live data.
 * updateRequest passes refresh work to the repository, and onCleared closes the Realm opened here.
 */
package org.ralnonor.hackthenorth.ui.mentoring.view

import android.arch.lifecycle.ViewModel
import io.realm.Realm
import javax.inject.Inject
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.repository.MentoringRepository
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class ViewRequestViewModel(val requestId: Int) : ViewModel() {

    @Inject
    lateinit var mentorRepository: MentoringRepository
    @Inject
    lateinit var userRepository: UserRepository

    val realm: Realm

    val request: LiveRealmData<Request>
    val user: LiveRealmData<User>

    init {
        // Injection must run first, because the lateinit repositories used on the next lines stay
        // unset until then.
        DaggerManager.appComponent.inject(this)
        realm = Realm.getDefaultInstance()
        request = mentorRepository.getRequest(requestId).asLiveData()
        user = userRepository.getUser().asLiveData()
    }

    fun updateRequest(listener: (() -> Unit)? = null) {
        mentorRepository.updateRequest(requestId, listener)
    }

    /**
     * Closes only the Realm opened in init, tying its lifetime to this ViewModel.
     */
    override fun onCleared() {
        realm.close()
    }
}
