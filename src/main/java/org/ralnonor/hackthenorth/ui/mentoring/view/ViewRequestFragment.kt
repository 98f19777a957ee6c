/*
 * Shows one mentoring request and builds the list of actions the viewer may take on it. onCreate
 * reads the request id argument, builds a request-scoped component from it and observes the
 * current user. onViewCreated sets up pull-to-refresh and the options list, then observes the
 * request. Both observers feed onChange, which redraws the header, category chips and mentor card,
 * then picks options from the request stage and from whether the viewer is the owner or the first
 * collaborator. Each option pairs a title and subtitle string with an action, and several actions
 * show a progress dialog that a repository callback dismisses.
 */
package org.ralnonor.hackthenorth.ui.mentoring.view

import android.arch.lifecycle.Observer
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent

import io.realm.RealmList

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_view_request.*

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.FragmentArg
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.enums.RequestStage
import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.repository.MentoringRepository
import org.ralnonor.hackthenorth.retrofit.UserService
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNDialog
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.fragment.launcher.EditRequestFragment_Launcher
import org.ralnonor.hackthenorth.util.AdapterFactory
import org.ralnonor.hackthenorth.util.DateUtils
import org.ralnonor.hackthenorth.util.FragmentArgsHelper

class ViewRequestFragment : HTNFragment() {
    private val TAG = "ViewRequestFragment"
    override val layoutRes = R.layout.fragment_view_request
    override val showBackButton = true
    @Inject lateinit var viewModel: ViewRequestViewModel
    @Inject lateinit var userService: UserService
    @Inject lateinit var repository: MentoringRepository
    /**
     * Filled from the fragment arguments by FragmentArgsHelper.inject. It is 0 until then.
     */
    @FragmentArg var requestId: Int = 0
    /**
     * Stays 0 until the user observer sets it. onChange compares it against the request owner and
     * mentor ids.
     */
    var userId: Int = 0
    /**
     * Each item is a title string resource, a subtitle string resource and the action run when
     * that option is chosen.
     */
    lateinit var optionsAdapter: HTNAdapter<Triple<Int, Int, () -> Unit>>
    /**
     * Recomputed on every onChange from request.userId and the current userId.
     */
    var isOwner = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the component is built, because requestComponent takes requestId.
        // Swapping these lines would build the component for id 0.
        FragmentArgsHelper.inject(this)
        DaggerManager.requestComponent(requestId).inject(this)

        viewModel.user.observe(this, Observer {
            // userId stays 0 until the user list first emits a non-empty result. An empty or null
            // emission leaves the previous value. A request shown before the user loaded is shown
            // again, so its options fit the viewer.
            userId = it?.firstOrNull()?.id ?: return@Observer
            // If the request has not loaded yet, nothing happens here, and the request observer
            // draws it when it arrives.
            viewModel.request.value?.firstOrNull()?.let { onChange(it) }
        })
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        swipeRefresh.setOnRefreshListener {
            viewModel.updateRequest {
                // The refresh callback can arrive after the view is gone, so the view is checked
                // before swipeRefresh is touched.
                if (getView() != null) swipeRefresh.isRefreshing = false
            }
        }
        swipeRefresh.setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)

        // Created before the request observer below, because onChange writes optionsAdapter.data.
        optionsAdapter = AdapterFactory.create(context, RequestOptionViewHolder::class.java, R.layout.list_item_request_option)
        options.layoutManager = LinearLayoutManager(context)
        options.adapter = optionsAdapter
        // Turned off so the options list scrolls with its parent instead of on its own.
        options.isNestedScrollingEnabled = false

        // Tied to viewLifecycleOwner, so the observer is dropped with the view. Only the first
        // request in the list is shown, and an empty or null list is skipped.
        viewModel.request.observe(viewLifecycleOwner, Observer {
            onChange(it?.firstOrNull() ?: return@Observer)
        })
    }

    private fun onChange(request: Request) {
        // Ownership uses whatever userId holds at this moment; the user observer calls this again
        // once the user has loaded.
        isOwner = request.userId == userId

        avatar.setAvatar(request.user?.avatar, request.user?.email, request.user?.name ?: "?")
        name.text = request.user?.name ?: "?"
        // compactFields wins over fields. When both are missing, an empty RealmList hides the chip
        // row below.
        val categoryValues = request.compactFields?.categories ?: request.fields?.categories?.value ?: RealmList()
        timestamp.text = DateUtils.getTimestamp(request.createdAt)
        requestTitle.text = request.name
        description.text = request.compactFields?.description ?: request.fields?.description?.value

        categories.visibility = if (categoryValues.isEmpty()) View.GONE else View.VISIBLE
        // Cleared first so repeated onChange calls do not pile up duplicate chips.
        categories.removeAllViews()
        categoryValues.forEach {
            // Inflated without attaching, then added by hand, so each chip takes its layout params
            // from the categories container.
            val chip = LayoutInflater.from(context).inflate(R.layout.view_chip, categories, false) as HTNTextView
            chip.text = it.value
            categories.addView(chip)
        }

        // Hidden first and shown again only for a claimed request with at least one collaborator.
        // The local val below shadows this view, hence this.mentor.
        mentor.visibility = View.GONE
        val mentor = if (request.stageId == RequestStage.CLAIMED) request.collaborators?.firstOrNull() else null

        if (mentor != null) {
            this.mentor.visibility = View.VISIBLE
            mentorAvatar.setAvatar(mentor.user?.avatar, null, mentor.name)
            // Shows "You" when the viewer is the collaborator who claimed it.
            val claimedBy = if (mentor.id == userId) "You" else mentor.name
            mentorName.text = getString(R.string.fragment_request_claimed_by, claimedBy)
            mentorTimestamp.text = DateUtils.getTimestamp(mentor.createdAt)
        }

        // For example, a SUBMITTED request seen by its owner gets edit and delete, and anyone else
        // gets claim. CLAIMED gives the owner four options and the mentor two. Every other stage
        // leaves this list empty.
        val options: ArrayList<Triple<Int, Int, () -> Unit>> = ArrayList()
        when (request.stageId) {
            RequestStage.SUBMITTED -> {
                if (request.userId == userId) {
                    options.add(Triple(R.string.fragment_request_options_edit_title, R.string.fragment_request_options_edit_subtitle, {
                        EditRequestFragment_Launcher.launch(context, requestId)
                    }))

                    options.add(Triple(R.string.fragment_request_options_delete_title, R.string.fragment_request_options_delete_subtitle, {
                        HTNDialog()
                                .setContext(context)
                                .setTitle(R.string.fragment_request_options_delete_title)
                                .setMessage(R.string.fragment_request_dialog_delete)
                                .setPositiveButton(resources.getString(R.string.yes), {
                                    Answers.getInstance().logCustom(CustomEvent("Deleted Request"))
                                    context.showProgressDialog()
                                    // Deletion is a stage change, not a removal. The progress
                                    // dialog closes in the repository callback.
                                    repository.setRequestStage(request.id, RequestStage.DELETED, {
                                        context.dismissProgressDialog()
                                    })
                                })
                                .setNegativeButton(resources.getString(R.string.cancel), null)
                                .show()
                    }))
                } else {
                    options.add(Triple(R.string.fragment_request_options_claim_title, R.string.fragment_request_options_claim_subtitle, {
                        Answers.getInstance().logCustom(CustomEvent("Claimed Request"))
                        // The claim goes ahead only in the second callback, which receives the
                        // Slack id and shows the progress dialog itself. The first callback only
                        // dismisses the dialog, and the third shows a toast and returns true.
                        viewModel.userRepository.getSlackId(userId, {
                            context.dismissProgressDialog()
                        }, { slackId ->
                            context.showProgressDialog()
                            repository.claimRequest(requestId, userId, {
                                context.dismissProgressDialog()
                            })
                        }, {
                            context.makeToast(R.string.toast_slack_claim_request)
                            true
                        })
                    }))
                }
            }
            RequestStage.CLAIMED -> {
                if (userId == request.userId) {
                    options.add(Triple(R.string.fragment_request_options_message_mentor_title, R.string.fragment_request_options_message_mentor_subtitle, {
                        Answers.getInstance().logCustom(CustomEvent("Message Mentor"))
                        // Falls back to 0 when the request has no collaborator.
                        val id = request.collaborators?.firstOrNull()?.id ?: 0
                        openSlack(id)
                    }))

                    options.add(Triple(R.string.fragment_request_options_resolve_title, R.string.fragment_request_options_resolve_subtitle, {
                        Answers.getInstance().logCustom(CustomEvent("Resolved Request"))
                        context.showProgressDialog()
                        repository.setRequestStage(request.id, RequestStage.RESOLVED, {
                            context.dismissProgressDialog()
                        })
                    }))

                    options.add(Triple(R.string.fragment_request_options_edit_title, R.string.fragment_request_options_edit_subtitle, {
                        EditRequestFragment_Launcher.launch(context, requestId)
                    }))

                    options.add(Triple(R.string.fragment_request_options_unresolve_title, R.string.fragment_request_options_unresolve_subtitle, {
                        Answers.getInstance().logCustom(CustomEvent("Unresolved Request"))
                        context.showProgressDialog()
                        // Passes the whole collaborator list so the repository can release the
                        // claim.
                        repository.unresolveClaim(requestId, request.collaborators, {
                            context.dismissProgressDialog()
                        })
                    }))
                } else if (userId == (mentor?.id ?: 0)) {
                    // Reached when the viewer's id matches the first collaborator's id.
                    options.add(Triple(R.string.fragment_request_options_message_hacker_title, R.string.fragment_request_options_message_hacker_subtitle, {
                        Answers.getInstance().logCustom(CustomEvent("Message Hacker"))
                        openSlack(request.userId)
                    }))

                    options.add(Triple(R.string.fragment_request_options_unclaim_title, R.string.fragment_request_options_unclaim_subtitle, {
                        Answers.getInstance().logCustom(CustomEvent("Unclaimed Request"))
                        context.showProgressDialog()
                        // Uses the viewer's own id, since only the mentor sees this option.
                        repository.unclaimRequest(requestId, userId, {
                            context.dismissProgressDialog()
                        })
                    }))
                }
            }
        }

        // Replaces the adapter contents in one step rather than appending to them.
        optionsAdapter.data = options

        // Only the resolved and deleted stages touch optionsText. Other stages leave its
        // visibility and text as they were.
        when (request.stageId) {
            RequestStage.RESOLVED -> {
                optionsText.visibility = View.VISIBLE
                optionsText.setText(R.string.fragment_request_option_text_resolved)
            }
            RequestStage.DELETED -> {
                optionsText.visibility = View.VISIBLE
                optionsText.setText(R.string.fragment_request_option_text_deleted)
            }
        }
    }

    /**
     * Read from resources each time it is asked for.
     */
    override val title: String
        get() = getString(R.string.title_view_request)

    /**
     * The parameter shadows the userId field. It is the person to message, either the mentor or
     * the request owner.
     */
    private fun openSlack(userId: Int) {
        context.showProgressDialog()
        // The first callback only dismisses the progress dialog. The second receives the Slack id
        // and opens the conversation. No third callback is given.
        viewModel.userRepository.getSlackId(userId, {
            context.dismissProgressDialog()
        }, { slackId ->
            try {
                // Tries the Slack app deep link first. ActivityNotFoundException means no app
                // handled it, and the web URL below is used instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("slack://user?team=SLACK_TEAM_ID&id=$slackId")))
            } catch (e: ActivityNotFoundException) {
                // No Slack app installed, open the web client instead
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://workspace.example/messages/$slackId")))
            }
        }, null)
    }
}
