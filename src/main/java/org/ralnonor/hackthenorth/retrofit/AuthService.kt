/*
 * Declares the login call, which posts a PostLoginBody to auth/login and emits the server's
 * LoginResponse through an RxJava Flowable.
 */
package org.ralnonor.hackthenorth.retrofit

import io.reactivex.Flowable

import org.ralnonor.hackthenorth.model.LoginResponse
import org.ralnonor.hackthenorth.model.post.PostLoginBody

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {
    @POST("auth/login")
    fun login(@Body loginRequest: PostLoginBody): Flowable<LoginResponse>
}
