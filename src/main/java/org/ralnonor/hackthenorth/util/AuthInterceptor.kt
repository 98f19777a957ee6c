/*
 * Adds the stored login token as a "token" query parameter to every OkHttp request. The token is
 * kept current by observing LoginResponse rows in Realm for the life of the interceptor; only the
 * first row's token is used.
 */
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
                    // With no stored login, the token becomes null.
                    this@AuthInterceptor.token = it?.firstOrNull()?.token
                }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url().newBuilder().addQueryParameter("token", token).build()
        request = request.newBuilder().url(url).build()
        return chain.proceed(request)
    }
}
