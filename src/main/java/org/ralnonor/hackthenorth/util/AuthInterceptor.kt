package org.ralnonor.hackthenorth.util

import io.realm.Realm
import okhttp3.Interceptor
import okhttp3.Response
import org.ralnonor.hackthenorth.model.LoginResponse

class AuthInterceptor : Interceptor {

    var token: String? = ""

    init {
        Realm.getDefaultInstance()
                .where(LoginResponse::class.java)
                .findAllAsync()
                .asLiveData()
                .observeForever {
                    // Tracks the first stored LoginResponse. The token becomes null once none is
                    // stored.
                    this@AuthInterceptor.token = it?.firstOrNull()?.token
                }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Read at send time: the async query above delivers a new login only once the main looper
        // runs, later than the request that login sends at once for the user.
        token = Realm.getDefaultInstance().let { realm -> realm.where(LoginResponse::class.java).findFirst()?.token.also { realm.close() } }
        val url = request.url().newBuilder().addQueryParameter("token", token).build()
        request = request.newBuilder().url(url).build()
        return chain.proceed(request)
    }
}
