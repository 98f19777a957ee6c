/*
 * Declares Retrofit calls against pipeline ids fixed in the paths: reading one tag field, listing
 * claims, and creating claims from request or scan bodies.
 */
package org.ralnonor.hackthenorth.retrofit

import io.reactivex.Flowable

import java.util.ArrayList

import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.model.TagField
import org.ralnonor.hackthenorth.model.post.PostRequestBody
import org.ralnonor.hackthenorth.model.post.PostScanBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PipelineService {

    @GET("pipelines/1361/fields/1751")
    fun getCategories(): Flowable<TagField>

    /**
     * Requests a single compact page of up to 1000 claims, leaving out the stages named in
     * not_stage. Claims past that page are not fetched.
     */
    @GET("pipelines/1361/claims?mode=compact&page_size=1000&not_stage=1412,1414")
    fun getRequests(): Flowable<ArrayList<Request>>

    @POST("pipelines/1361/claims")
    fun postRequest(@Body request: PostRequestBody): Flowable<Request>

    /**
     * Scans go to a different pipeline id than requests, and the Void result ignores any body that
     * is returned.
     */
    @POST("pipelines/1346/claims")
    fun postScan(@Body request: PostScanBody): Flowable<Void>
}
