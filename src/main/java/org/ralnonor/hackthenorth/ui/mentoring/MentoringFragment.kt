/*
 * Shows a two-page pager with a sectioned list of help requests and a list of mentors, but only
 * while a signed-in user is observed. The user observer set up in onViewCreated controls the flow:
 * when a new user id appears, it hides the sign-in layout and calls bindRequests and bindMentors.
 * Those build the adapters, connect swipe-to-refresh to the view model's update calls, and start
 * observing the view model's data. Request results reach onChanged, which filters, sorts and
 * groups them by the stored userId into titled sections. The section titles from onCreate must
 * exist before onChanged indexes them by group number.
 */
package org.ralnonor.hackthenorth.ui.mentoring

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.melnykov.fab.FloatingActionButton

import io.realm.RealmResults

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.enums.RequestStage
import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.HTNSectionAdapter
import org.ralnonor.hackthenorth.ui.common.Section
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.fragment.launcher.SubmitRequestFragment_Launcher
import org.ralnonor.hackthenorth.ui.login.LoginActivity

/**
 * Mentoring module: list of submitted requests and mentors.
 */
class MentoringFragment : HTNFragment(), Observer<RealmResults<Request>> {

    override val layoutRes = R.layout.fragment_mentoring
    override val showBackButton = true

    /**
     * Titles indexed by the group number computed in onChanged (0 mine, 1 claimed, 2 all), filled
     * in onCreate so they are ready before any request data arrives.
     */
    private lateinit var sections: List<String>

    private lateinit var viewModel: MentoringViewModel
    /**
     * Id of the user the lists are bound to, with 0 meaning unbound; the submit button and
     * onChanged filter requests by it.
     */
    private var userId: Int = 0

    /**
     * Assigned in bindRequests before requests are observed there, so onChanged never reads it
     * unassigned.
     */
    private lateinit var requestsAdapter: HTNSectionAdapter<Request>
    private lateinit var mentorsAdapter: MentorsAdapter

    override val title get() = getString(R.string.title_mentoring)

    /**
     * View model initialization and the section titles of the requests list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model and its data are reused when the view is
        // recreated.
        viewModel = ViewModelProviders.of(this).get(MentoringViewModel::class.java)
        // The order of these ids must match the group numbers produced in onChanged.
        sections = listOf(R.string.fragment_requests_mine,
                R.string.fragment_requests_claimed,
                R.string.fragment_requests_all).map { getString(it) }
    }

    /**
     * Sets up the pager, the selector in the header, the sign-in button and the signed-in state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new view starts unbound, so the user observer below must bind it again.
        userId = 0
        view.findViewById<ViewPager>(R.id.pager).adapter = MentoringPagerAdapter(context)
        // Keeps neighbouring pages alive, so switching between the two lists does not rebuild
        // them.
        view.findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 2

        view.findViewById<ViewPager>(R.id.pager).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Highlights the selected page's header title and greys the other; position 0 is
                // requests and 1 is mentors, matching the click handlers below.
                this@MentoringFragment.view.findViewById<HTNTextView>(R.id.requestsTitle).setTextColor(ContextCompat.getColor(context, if (position == 0) R.color.color_primary else R.color.text_disabled))
                this@MentoringFragment.view.findViewById<HTNTextView>(R.id.mentorsTitle).setTextColor(ContextCompat.getColor(context, if (position == 1) R.color.color_primary else R.color.text_disabled))
            }
        })

        view.findViewById<HTNTextView>(R.id.requestsTitle).setOnClickListener {
            view.findViewById<ViewPager>(R.id.pager).currentItem = 0
        }
        view.findViewById<HTNTextView>(R.id.mentorsTitle).setOnClickListener {
            view.findViewById<ViewPager>(R.id.pager).currentItem = 1
        }

        // Bind sign-in button to launch flow
        view.findViewById<HTNTextView>(R.id.signin).setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
        }

        // Tied to the view's lifecycle so the observer ends with this view; only the first user in
        // the results counts.
        viewModel.user.observe(viewLifecycleOwner, Observer<RealmResults<User>> {
            val user = it?.firstOrNull()
            if (user != null) {
                // Binding happens only when the id changes, so repeated emissions for the same
                // user do not create fresh adapters or add more observers.
                if (userId != user.id) {
                    userId = user.id
                    view.findViewById<LinearLayout>(R.id.signinLayout).visibility = View.GONE
                    view.findViewById<ViewPager>(R.id.pager).visibility = View.VISIBLE
                    bindRequests()
                    bindMentors()
                }
            } else {
                // Resetting to 0 makes a later sign-in, even by the same user, bind the lists
                // again.
                userId = 0
                view.findViewById<LinearLayout>(R.id.signinLayout).visibility = View.VISIBLE
                view.findViewById<ViewPager>(R.id.pager).visibility = View.GONE
            }
        })
    }

    /**
     * Sets up the requests list, the swipe-to-refresh, and the add request button.
     */
    private fun bindRequests() {
        requestsAdapter = HTNSectionAdapter.build(context, { adapter, inflater, parent ->
            val view = inflater.inflate(R.layout.list_item_request, parent, false)
            RequestViewHolder(adapter, view)
        })
        view.findViewById<RecyclerView>(R.id.requests).adapter = requestsAdapter

        view.findViewById<RecyclerView>(R.id.requests).layoutManager = LinearLayoutManager(context)

        // Set up the refresher
        view.findViewById<SwipeRefreshLayout>(R.id.requestsSwipeRefresh).setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)
        view.findViewById<SwipeRefreshLayout>(R.id.requestsSwipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The callback runs when the update completes, possibly after the view is gone,
                // hence the safe calls; it also clears the first-load progress bar.
                viewModel.updateRequests {
                    view?.findViewById<SwipeRefreshLayout>(R.id.requestsSwipeRefresh)?.isRefreshing = false
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                }
            }
        })

        view.findViewById<FloatingActionButton>(R.id.fab).attachToRecyclerView(view.findViewById<RecyclerView>(R.id.requests))
        view.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            Answers.getInstance().logCustom(CustomEvent("Submit Request"))
            context.showProgressDialog()
            viewModel.userRepository.getSlackId(userId, {
                context.dismissProgressDialog()
            }, {
                // Allows one open request per user: any request this user created that is neither
                // deleted nor resolved blocks submission; for example, one CLAIMED request of
                // theirs shows the limit toast.
                val myRequests = viewModel.requests.value
                        ?.filter { it.stageId != RequestStage.DELETED }
                        ?.filter { it.stageId != RequestStage.RESOLVED }
                        ?.filter { it.userId == userId }
                // A null value, with no data loaded yet, counts as no open requests, so the submit
                // screen opens.
                if (myRequests?.isNotEmpty() == true) {
                    context.makeToast(R.string.toast_request_limit_reached)
                } else {
                    SubmitRequestFragment_Launcher.launch(context)
                }
            }, {
                context.makeToast(R.string.toast_slack_submit_request)
                true
            })
        }

        // The fragment itself observes, so every result set goes to onChanged; the update below
        // starts the first fetch.
        viewModel.requests.observe(viewLifecycleOwner, this)
        viewModel.updateRequests()
    }

    /**
     * Sets up the mentors list, and the swipe-to-refresh.
     */
    private fun bindMentors() {
        mentorsAdapter = MentorsAdapter(context)
        view.findViewById<RecyclerView>(R.id.mentors).adapter = mentorsAdapter

        view.findViewById<RecyclerView>(R.id.mentors).layoutManager = LinearLayoutManager(context)

        // Set up the refresher
        view.findViewById<SwipeRefreshLayout>(R.id.mentorsSwipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.updateMentors {
                    view?.findViewById<SwipeRefreshLayout>(R.id.mentorsSwipeRefresh)?.isRefreshing = false
                }
            }
        })
        view.findViewById<SwipeRefreshLayout>(R.id.mentorsSwipeRefresh).setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)

        viewModel.mentors.observe(viewLifecycleOwner, Observer {
            // A null emission becomes an empty list, clearing the mentors shown.
            mentorsAdapter.data = it ?: listOf()
        })
        // Starts the first mentors fetch; results arrive through the observer above.
        viewModel.updateMentors()
    }

    /**
     * Handles new data from realm.
     */
    override fun onChanged(allRequests: RealmResults<Request>?) {
        // Any delivered result, even an empty one, ends the first-load indicator.
        view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val requests = allRequests
                // Remove deleted requests
                ?.filter { it.stageId != RequestStage.DELETED }
                // Remove resolved requests
                ?.filter { it.stageId != RequestStage.RESOLVED }
                // Remove claimed requests that the current user has not created
                // or is not the main collaborator on
                ?.filter {
                    // For example, with userId 7, a CLAIMED request by user 3 whose first
                    // collaborator is 7 stays, while one whose first collaborator is 5 is dropped;
                    // requests in other remaining stages pass whoever owns them.
                    it.stageId != RequestStage.CLAIMED ||
                            (it.userId == userId || it.collaborators?.firstOrNull()?.id == userId)
                }
                ?.sorted()

        // Group requests into sections (mine, claimed, all)
        val sections = requests
                ?.groupBy {
                    // Branch order matters: a request the user created goes to 0 even if it is
                    // claimed. groupBy keeps the sorted order inside each group, and toSortedMap
                    // below orders sections by key, so they appear as mine, claimed, all and index
                    // the right titles.
                    when {
                        // If we created it
                        it.userId == userId -> 0
                        // If it's claimed, and we're the main collaborator
                        it.stageId == RequestStage.CLAIMED && it.collaborators?.firstOrNull()?.id == userId -> 1
                        // Otherwise, if it's just for anyone to see
                        else -> 2
                    }
                }
                // Remove empty sections we might have created
                ?.filter { it.value.isNotEmpty() }
                ?.toSortedMap()
                ?.entries
                // Create section objects with the relevant data
                ?.map { Section(this.sections[it.key], it.value) }

        // Null results give an empty list, which clears the requests shown.
        requestsAdapter.sections = sections ?: listOf()
    }
}
