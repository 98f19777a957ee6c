/*
 * Builds the form for a new mentoring request: the current user's avatar and name, a title, a
 * description and category tags. selectedCategories is the shared state. Picking an option in the
 * TagLayout adds to it, clicking a shown tag removes from it, and updateCategories redraws the
 * tags from the list after each change. The submit button checks the title, then the description,
 * then the categories, and calls submitRequest only when all three are present. Subclasses reuse
 * this wiring and override submitRequest and the title. Dependencies are injected in onCreate,
 * before onViewCreated uses them.
 */
package org.ralnonor.hackthenorth.ui.mentoring.submit

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.melnykov.fab.FloatingActionButton
import io.realm.RealmResults
import javax.inject.Inject
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.LaunchableFragment
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.model.RealmString
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.model.post.PostRequestBody
import org.ralnonor.hackthenorth.repository.MentoringRepository
import org.ralnonor.hackthenorth.repository.UserRepository
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.view.AvatarView
import org.ralnonor.hackthenorth.ui.common.view.HTNEditText
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.common.view.TagLayout
import org.ralnonor.hackthenorth.util.CategoriesManager
import org.ralnonor.hackthenorth.util.asLiveData

@LaunchableFragment
open class SubmitRequestFragment: HTNFragment() {

    /**
     * Filled by DaggerManager in onCreate; used by submitRequest, which subclasses also call it
     * from.
     */
    @Inject lateinit var repository: MentoringRepository
    @Inject lateinit var userRepository: UserRepository

    /**
     * Protected so a subclass can replace the whole list, as the edit form does when its Request
     * loads.
     */
    protected var selectedCategories: ArrayList<RealmString> = ArrayList()

    override val title: String get() = getString(R.string.title_submit_request)

    override val layoutRes: Int = R.layout.fragment_submit_request

    override val showBackButton: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before onViewCreated, which reads userRepository immediately.
        DaggerManager.appComponent.inject(this)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // The observer is bound to this fragment's lifecycle, and only the first user is shown; a
        // null or empty result leaves the header untouched.
        userRepository.getUser().asLiveData().observe(this, Observer<RealmResults<User>> { users ->
            users?.firstOrNull()?.let { user ->
                this.view!!.findViewById<AvatarView>(R.id.avatar).setAvatar(user.avatar, user.email, user.name)
                this.view!!.findViewById<HTNTextView>(R.id.name).text = user.name
            }
        })

        CategoriesManager(context).getCategories({ categories ->
            val optionsLabel = getString(R.string.fragment_new_request_categories_add)
            // Each category name is wrapped in a RealmString so that the chosen options have the
            // same type as selectedCategories.
            val options = categories.map { RealmString(it) }
            this.view!!.findViewById<TagLayout>(R.id.categories)
                .setOptions(optionsLabel, options, { selection ->
                    selectedCategories.add(selection)
                    updateCategories()
                })
        })

        // Clicking a tag already shown removes it from the selection and redraws the tags.
        this.view!!.findViewById<TagLayout>(R.id.categories).clickListener = { category ->
            selectedCategories.remove(category)
            updateCategories()
        }

        this.view!!.findViewById<FloatingActionButton>(R.id.submit).setOnClickListener {
            // Only the first failing check shows a toast; for example, an empty title together
            // with no categories shows only the title message.
            when {
                this.view!!.findViewById<HTNEditText>(R.id.titleRequest).text.isEmpty() ->
                    context.makeToast(R.string.fragmnet_new_request_enter_title)
                this.view!!.findViewById<HTNEditText>(R.id.description).text.isEmpty() ->
                    context.makeToast(R.string.fragmnet_new_request_enter_description)
                selectedCategories.isEmpty() ->
                    context.makeToast(R.string.fragmnet_new_request_enter_category)
                else -> submitRequest()
            }
        }
    }

    /**
     * Open so the edit form can send an update instead of a new post.
     */
    open fun submitRequest() {
        Answers.getInstance().logCustom(CustomEvent("Submitted Request"))
        val body = PostRequestBody()
        body.name = view!!.findViewById<HTNEditText>(R.id.titleRequest).text.toString()
        body.fields.description = view!!.findViewById<HTNEditText>(R.id.description).text.toString()
        body.fields.categories = selectedCategories.map { it.value }

        // The dialog is dismissed only inside the postRequest callback, just before the host is
        // finished.
        context.showProgressDialog()
        repository.postRequest(body, {
            context.dismissProgressDialog()
            context.finish()
        })
    }

    /**
     * Assigns the whole list on each call, so the tags always reflect the current selection.
     */
    protected fun updateCategories() {
        view!!.findViewById<TagLayout>(R.id.categories).tags = selectedCategories
    }
}
