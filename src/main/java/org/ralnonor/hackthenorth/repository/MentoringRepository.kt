/*
 * Keeps mentoring requests in the default Realm in step with the pipeline and claim services.
 * Readers get async RealmResults, which refresh when later writes land. Each write method sends
 * one service call through asApiRequest with the context and listener, then stores whatever the
 * call emits with insertOrUpdate. The claim, unclaim and unresolve methods merge a stage change
 * with collaborator calls, and only when the merged stream completes do they fetch the request
 * again through updateRequest, which receives the listener.
 */
package org.ralnonor.hackthenorth.repository

import android.content.Context

import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmResults

import org.ralnonor.hackthenorth.enums.RequestStage
import org.ralnonor.hackthenorth.model.Collaborator
import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.model.post.ChangeRequestStageBody
import org.ralnonor.hackthenorth.model.post.PostCollaboratorBody
import org.ralnonor.hackthenorth.model.post.PostRequestBody
import org.ralnonor.hackthenorth.retrofit.ClaimService
import org.ralnonor.hackthenorth.retrofit.PipelineService
import org.ralnonor.hackthenorth.util.asApiRequest
import org.ralnonor.hackthenorth.util.insertOrUpdate

class MentoringRepository(val context: Context,
                          val pipelineService: PipelineService,
                          val claimService: ClaimService) {

    val requests: RealmResults<Request>
        get() {
            // Each access opens a default Realm instance, and the returned results stay bound to
            // it while loading asynchronously.
            val realm = Realm.getDefaultInstance()
            return realm.where(Request::class.java).findAllAsync()
        }

    fun updateRequests(listener: (() -> Unit)? = null) {
        pipelineService.getRequests().asApiRequest(context, listener).subscribe { requests ->
            // Replace all stored requests with the fetched ones
            val realm = Realm.getDefaultInstance()
            // The delete and the insert share one transaction, so observers see a single swap, and
            // requests missing from the fetched list are dropped.
            realm.executeTransaction {
                realm.delete(Request::class.java)
                realm.insertOrUpdate(requests)
            }
            realm.close()
        }
    }

    fun getRequest(id: Int): RealmResults<Request> {
        val realm = Realm.getDefaultInstance()
        // The result is a list that stays empty until the async query loads, or when no stored
        // request has this id.
        return realm.where(Request::class.java).equalTo("id", id).findAllAsync()
    }

    fun updateRequest(requestId: Int, listener: (() -> Unit)? = null) {
        // The request is fetched again by id and upserted, so any results watching it pick up the
        // server's version.
        claimService.getClaim(requestId).asApiRequest(context, listener).subscribe {
            it.insertOrUpdate()
        }
    }

    fun postRequest(body: PostRequestBody, listener: () -> Unit) {
        pipelineService.postRequest(body).asApiRequest(context, listener).subscribe {
            it.insertOrUpdate()
        }
    }

    fun putRequest(requestId: Int, body: PostRequestBody, listener: () -> Unit) {
        claimService.putRequest(requestId, body).asApiRequest(context, listener).subscribe {
            it.insertOrUpdate()
        }
    }

    fun setRequestStage(requestId: Int, requestStage: Int, listener: () -> Unit) {
        claimService.changeRequestStage(requestId, ChangeRequestStageBody(requestStage)).asApiRequest(context, listener).subscribe {
            it.insertOrUpdate()
        }
    }

    fun claimRequest(requestId: Int, userId: Int, listener: () -> Unit) {
        val changeStage = claimService.changeRequestStage(requestId, ChangeRequestStageBody(RequestStage.CLAIMED))
        val addCollaborator = claimService.addCollaborator(requestId, PostCollaboratorBody(userId))
        // The merge subscribes to both calls together, and doOnComplete runs once the merged
        // stream completes. The listener is not given to asApiRequest here but handed on to
        // updateRequest.
        Flowable.merge(changeStage, addCollaborator).asApiRequest(context).doOnComplete {
            updateRequest(requestId, listener)
        }.subscribe()
    }

    fun unclaimRequest(requestId: Int, userId: Int, listener: () -> Unit) {
        val changeStage = claimService.changeRequestStage(requestId, ChangeRequestStageBody(RequestStage.SUBMITTED))
        val deleteCollaborator = claimService.deleteCollaborator(requestId, PostCollaboratorBody(userId))
        Flowable.merge(changeStage, deleteCollaborator).asApiRequest(context).doOnComplete {
            updateRequest(requestId, listener)
        }.subscribe()
    }

    fun unresolveClaim(requestId: Int, collaborators: List<Collaborator>?, listener: () -> Unit) {
        val changeStage = claimService.changeRequestStage(requestId, ChangeRequestStageBody(RequestStage.SUBMITTED))
        // A null collaborator list becomes empty, and an empty merge completes at once, so only
        // the stage change runs; with two collaborators, three calls are in flight.
        val deletes = collaborators?.map { claimService.deleteCollaborator(requestId, PostCollaboratorBody(it.id)) }.orEmpty()
        Flowable.merge(changeStage, Flowable.merge(deletes)).asApiRequest(context).doOnComplete {
            updateRequest(requestId, listener)
        }.subscribe()
    }
}
