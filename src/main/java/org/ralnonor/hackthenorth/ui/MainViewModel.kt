/*
 * Exposes the repository's user as live data for the UI. It also holds a default Realm instance
 * for as long as the view model lives and closes it in onCleared.
 */
package org.ralnonor.hackthenorth.ui

import android.arch.lifecycle.ViewModel
import io.realm.Realm
import javax.inject.Inject
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.retrofit.PipelineService
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class MainViewModel: ViewModel() {
    @Inject lateinit var pipelineService: PipelineService
    @Inject lateinit var userRepository: UserRepository

    val realm: Realm
    val user: LiveRealmData<User>

    init {
        // Injection has to run first, because userRepository is lateinit and is read two lines
        // below.
        DaggerManager.appComponent.inject(this)

        realm = Realm.getDefaultInstance()
        user = userRepository.getUser().asLiveData()
    }

    override fun onCleared() {
        super.onCleared()
        realm.close()
    }
}
