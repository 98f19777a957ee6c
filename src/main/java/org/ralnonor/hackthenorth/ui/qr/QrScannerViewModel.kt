package org.ralnonor.hackthenorth.ui.qr

import android.arch.lifecycle.ViewModel
import android.content.Context

import javax.inject.Inject

import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.post.PostScanBody
import org.ralnonor.hackthenorth.retrofit.PipelineService
import org.ralnonor.hackthenorth.util.asApiRequest
import org.ralnonor.hackthenorth.util.insertOrUpdate

class QrScannerViewModel : ViewModel() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var pipelineService: PipelineService

    init {
        // ViewModelProviders builds this through the no-arg constructor, so dependencies are
        // injected here.
        DaggerManager.appComponent.inject(this)
    }

    fun postScan(body: PostScanBody) {
        // The scan is stored locally only after the server accepts it; a failure shows the
        // generic error toast.
        pipelineService.postScan(body)
                .asApiRequest(context)
                .doOnComplete { body.insertOrUpdate() }
                .subscribe()
    }
}
