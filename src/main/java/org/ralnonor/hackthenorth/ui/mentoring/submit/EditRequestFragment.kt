/*
 * Lets the user edit an existing mentoring request by reusing the parent's submit form. It loads
 * the Request whose id is the injected requestId from Realm, and fills the title, description and
 * selected categories once that row arrives. On submit it builds the same body as the parent but
 * sends it with putRequest keyed by requestId, then finishes the host without showing a progress
 * dialog.
 */
package org.ralnonor.hackthenorth.ui.mentoring.submit

import android.os.Bundle
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import io.realm.Realm
import io.realm.RealmChangeListener
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.FragmentArg
import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.model.post.PostRequestBody
import org.ralnonor.hackthenorth.ui.common.view.HTNEditText
import org.ralnonor.hackthenorth.util.FragmentArgsHelper

class EditRequestFragment: SubmitRequestFragment(), RealmChangeListener<Request> {

    /**
     * Stays 0 until FragmentArgsHelper.inject runs in onCreate, so the injection must come before
     * the Realm query that reads it.
     */
    @FragmentArg
    var requestId: Int = 0

    override val title: String get() = getString(R.string.title_edit_request)

    /**
     * Opened in onCreate and closed in onDestroy; the Request and its listener belong to this
     * instance.
     */
    private lateinit var realm: Realm
    private lateinit var request: Request

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentArgsHelper.inject(this)
        realm = Realm.getDefaultInstance()
        // findFirstAsync returns at once. onChange fills the form when the Request loads and again
        // on every later change until the fragment is destroyed, which overwrites any edits in
        // progress.
        request = realm.where(Request::class.java).equalTo("id", requestId).findFirstAsync()
        request.addChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed while the Realm is still open, because the object it is attached
        // to belongs to that Realm.
        request.removeChangeListener(this)
        realm.close()
    }

    override fun onChange(request: Request) {
        view!!.findViewById<HTNEditText>(R.id.titleRequest).setText(request.name)
        // Prefer the compact fields, falling back to the full fields
        view!!.findViewById<HTNEditText>(R.id.description).setText(request.compactFields?.description
            ?: request.fields?.description?.value)
        // Copying into a new ArrayList means that later adds and removes in the form change only
        // this local list, not the list held by the Request.
        selectedCategories = ArrayList(request.compactFields?.categories
            ?: request.fields?.categories?.value)
        updateCategories()
    }

    override fun submitRequest() {
        Answers.getInstance().logCustom(CustomEvent("Edited Request"))
        val body = PostRequestBody()
        body.name = view!!.findViewById<HTNEditText>(R.id.titleRequest).text.toString()
        body.fields.description = view!!.findViewById<HTNEditText>(R.id.description).text.toString()
        // Categories are sent as their plain string values, unwrapped from RealmString.
        body.fields.categories = selectedCategories.map { it.value }

        // Updates the request with this id in place; the host is finished only in the completion
        // callback.
        repository.putRequest(requestId, body) {
            context.finish()
        }
    }
}
