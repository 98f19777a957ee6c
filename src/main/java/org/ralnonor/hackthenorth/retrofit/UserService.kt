/*
 * Declares Retrofit calls on a user addressed by userId: reading and replacing the user record,
 * fetching a SlackId, and uploading an avatar.
 */
package org.ralnonor.hackthenorth.retrofit

import io.reactivex.Flowable

import okhttp3.RequestBody

import org.ralnonor.hackthenorth.model.PostAvatarResponse
import org.ralnonor.hackthenorth.model.SlackId
import org.ralnonor.hackthenorth.model.User

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserService {

    /**
     * Sends the whole User as the body and emits the record as the server returns it.
     */
    @PUT("users/{userId}")
    fun putUser(@Path("userId") userId: Int, @Body user: User): Flowable<User>

    @GET("users/{userId}")
    fun getUser(@Path("userId") userId: Int): Flowable<User>

    @GET("users/{userId}/slack")
    fun getSlackId(@Path("userId") userId: Int): Flowable<SlackId>

    /**
     * The raw okhttp RequestBody is sent unchanged, so the caller must set its media type and
     * content.
     */
    @POST("users/{userId}/avatar")
    fun postAvatar(@Path("userId") userId: Int, @Body file: RequestBody): Flowable<PostAvatarResponse>

}
