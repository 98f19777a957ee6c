/*
 * Declares Retrofit calls on a single claim, each addressed by the claimId path segment: fetching
 * it, updating it with a PUT, and adding or removing collaborators. Results arrive as RxJava
 * Flowables. The collaborator calls emit Void, so callers learn only whether the request
 * succeeded.
 */
package org.ralnonor.hackthenorth.retrofit

import io.reactivex.Flowable

import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.model.post.ChangeRequestStageBody
import org.ralnonor.hackthenorth.model.post.PostCollaboratorBody
import org.ralnonor.hackthenorth.model.post.PostRequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ClaimService {

    @GET("claims/{claimId}")
    fun getClaim(@Path("claimId") claimId: Int): Flowable<Request>

    /**
     * Uses the same PUT path as putRequest and differs only in the body type sent.
     */
    @PUT("claims/{claimId}")
    fun changeRequestStage(
            @Path("claimId") claimId: Int,
            @Body body: ChangeRequestStageBody): Flowable<Request>

    @POST("claims/{claimId}/collaborators")
    fun addCollaborator(
            @Path("claimId") claimId: Int,
            @Body body: PostCollaboratorBody): Flowable<Void>

    @HTTP(method = "DELETE", path = "claims/{claimId}/collaborators", hasBody = true)
    fun deleteCollaborator(
            @Path("claimId") claimId: Int,
            @Body body: PostCollaboratorBody): Flowable<Void>

    @PUT("claims/{claimId}")
    fun putRequest(
            @Path("claimId") claimId: Int,
            @Body request: PostRequestBody): Flowable<Request>
}
