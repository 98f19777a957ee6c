/*
 * Backs the profile screen. It injects the user repository, opens a Realm instance and exposes the
 * user as live data. It then forwards saving, refreshing and avatar upload to the repository, and
 * closes the Realm in onCleared.
 */
package org.ralnonor.hackthenorth.ui.profile

import android.arch.lifecycle.ViewModel
import io.realm.Realm
import javax.inject.Inject
import okhttp3.MultipartBody
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.util.LiveRealmData
import org.ralnonor.hackthenorth.util.asLiveData

class MoreViewModel : ViewModel() {

    @Inject
    lateinit var userRepository: UserRepository

    val realm: Realm

    val user: LiveRealmData<User>

    init {
        DaggerManager.appComponent.inject(this)
        realm = Realm.getDefaultInstance()
        user = userRepository.getUser().asLiveData()
    }

    fun putUser(user: User, listener: (() -> Unit)? = null) {
        userRepository.putUser(user, listener)
    }

    fun updateUser(listener: (() -> Unit)? = null) {
        userRepository.updateUser(listener)
    }

    fun postAvatar(body: MultipartBody, listener: (() -> Unit)?) {
        // The live value is a collection, and the avatar goes to its first user. When the value is
        // null or empty, nothing is posted and the listener is never called.
        val user = user.value?.firstOrNull()
        if (user != null) {
            userRepository.postAvatar(user.id, body, listener)
        }
    }

    override fun onCleared() {
        super.onCleared()
        realm.close()
    }
}
