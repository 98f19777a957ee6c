package org.ralnonor.hackthenorth.repository

import android.content.Context

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.LoginEvent
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults

import okhttp3.MultipartBody

import org.ralnonor.hackthenorth.model.LoginResponse
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.model.post.PostLoginBody
import org.ralnonor.hackthenorth.retrofit.AuthService
import org.ralnonor.hackthenorth.retrofit.UserService
import org.ralnonor.hackthenorth.util.asApiRequest
import org.ralnonor.hackthenorth.util.insertOrUpdate

class UserRepository(val context: Context, val authService: AuthService, val userService: UserService) {
    /**
     * Held for the repository's lifetime so the async results from getUser stay live.
     */
    val realm: Realm = Realm.getDefaultInstance()

    fun getLoginResponse(): LoginResponse? {
        val realm = Realm.getDefaultInstance()
        // The copy is detached from Realm, so it stays usable after the close below.
        return realm.where(LoginResponse::class.java).findFirst()?.let{ realm.copyFromRealm(it) }.also {
            realm.close()
        }
    }

    fun getUser(): RealmResults<User> {
        return realm.where(User::class.java).findAllAsync()
    }

    fun getSlackId(userId: Int, onComplete: (() -> Unit)?, onSuccess: ((String) -> Unit)?, onFailure: (() -> Boolean)?) {
        userService.getSlackId(userId).asApiRequest(context, onComplete, onFailure).subscribe {
            onSuccess?.invoke(it.value)
        }
    }

    fun updateUser(listener: (() -> Unit)? = null) {
        // With no stored login nothing is fetched, and the listener is never called.
        getLoginResponse()?.let {
            val id = it.id
            userService.getUser(id).asApiRequest(context, listener).subscribe {
                it.insertOrUpdate()
            }
        }
    }

    fun putUser(user: User, onComplete: (() -> Unit)? = null) {
        userService.putUser(user.id, user).asApiRequest(context, onComplete).subscribe {
            it.insertOrUpdate()
        }
    }

    fun postAvatar(userId: Int, body: MultipartBody, onComplete: (() -> Unit)?) {
        userService.postAvatar(userId, body).asApiRequest(context, onComplete).subscribe {
            updateUser(onComplete)
        }
    }

    fun login(email: String, password: String, onSuccess: (LoginResponse) -> Unit, onFailure: () -> Boolean) {
        Answers.getInstance().logLogin(LoginEvent().putMethod("Email"));
        authService.login(PostLoginBody(email, password)).asApiRequest(context, null, onFailure).subscribe {
            // Stored before updateUser runs, because updateUser reads the user id from the stored
            // LoginResponse.
            it.insertOrUpdate()
            onSuccess.invoke(it)
            updateUser()

            // Reset the FCM token
            FirebaseInstanceId.getInstance().deleteInstanceId()
        }
    }

    companion object {
        fun logout() {
            val realm = Realm.getDefaultInstance()
            // With LoginResponse removed, getLoginResponse returns null and updateUser does
            // nothing until the next login.
            realm.executeTransaction {
                realm.delete(User::class.java)
                realm.delete(LoginResponse::class.java)
            }
            realm.close()

            // Reset the FCM token on a background thread
            Flowable.just(FirebaseInstanceId.getInstance())
                    .subscribeOn(Schedulers.io())
                    .subscribe { it.deleteInstanceId() }
        }
    }
}
