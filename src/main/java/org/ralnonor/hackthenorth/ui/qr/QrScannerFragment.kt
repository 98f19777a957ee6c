/*
 * Looks up the activity whose slug is passed as a fragment argument, then turns each camera QR
 * read into a scan record for that activity. onCreate fills activitySlug, loads a detached copy of
 * the activity from the default Realm (calling context.finish() if none matches) and then gets the
 * view model. onViewCreated registers this fragment as the reader's listener. Each read is parsed
 * as a numeric user id, dropped if it equals previousUserId, wrapped in a PostScanBody and passed
 * to the view model, followed by a toast and a screen flash.
 */
package org.ralnonor.hackthenorth.ui.qr

import android.arch.lifecycle.ViewModelProviders
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.dlazaro66.qrcodereaderview.QRCodeReaderView

import io.reactivex.Flowable
import io.realm.Realm

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.FragmentArg
import org.ralnonor.hackthenorth.model.Activity
import org.ralnonor.hackthenorth.model.post.PostScanBody
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.util.FragmentArgsHelper

class QrScannerFragment : HTNFragment(), QRCodeReaderView.OnQRCodeReadListener {

    @FragmentArg
    lateinit var activitySlug: String

    override val layoutRes = R.layout.fragment_scanner

    override val showBackButton = true

    override val title: String
        get() = activity?.name ?: ""

    var activity: Activity? = null

    /**
     * Starts at -1 before any read; only back-to-back repeats are skipped, so reading A, A, B, A
     * posts A, B, A.
     */
    var previousUserId: Int = -1

    lateinit var viewModel: QrScannerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activitySlug is lateinit and read on the next lines, so it must be set here or the read
        // throws.
        FragmentArgsHelper.inject(this)

        with(Realm.getDefaultInstance()) {
            activity = where(Activity::class.java).equalTo("slug", activitySlug).findFirst()
            if (activity != null) {
                // copyFromRealm detaches the object so it stays readable after close().
                activity = this.copyFromRealm(activity)
                close()
            } else {
                close()
                context.finish()
            }
        }

        updateActionBar()

        viewModel = ViewModelProviders.of(this).get(QrScannerViewModel::class.java)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        this.view!!.findViewById<QRCodeReaderView>(R.id.qrReader).setOnQRCodeReadListener(this)
        this.view!!.findViewById<QRCodeReaderView>(R.id.qrReader).setOnClickListener {
            this.view!!.findViewById<QRCodeReaderView>(R.id.qrReader).forceAutoFocus()
        }
    }


    override fun onQRCodeRead(text: String, points: Array<PointF>) {
        // A non-numeric code makes toInt() throw, which shows the error toast and ends the chain
        // without posting.
        Flowable.just(text)
                .map { it.toInt() }
                // Ignore repeated reads of the same code
                .filter { it != previousUserId }
                .doOnNext { previousUserId = it }
                .map { PostScanBody(activitySlug, it) }
                .doOnError { context.makeToast(R.string.toast_generic_error) }
                .subscribe({

                    Answers.getInstance().logCustom(CustomEvent("Scanned QR Code")
                        .putCustomAttribute("activitySlug", activity?.slug))

                    context.makeToast("Hacker #${it.fields?.userId} has been recorded")

                    viewModel.postScan(it)

                    // Jumping to 0.5 alpha then fading to 0 over 400 ms gives one short flash per
                    // accepted scan.
                    view!!.findViewById<View>(R.id.flash).alpha = 0.5f
                    view!!.findViewById<View>(R.id.flash).animate().setDuration(400).setInterpolator(AccelerateDecelerateInterpolator()).alpha(0f)
                }, { })
    }

    fun cameraNotFound() {}

    fun QRCodeNotFoundOnCamImage() {}

}
