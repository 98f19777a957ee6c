/*
 * Shows a list of activities grouped by day of the week, with pull-to-refresh, for choosing an
 * activity on the scanner screen. onCreate obtains the view model, so it is ready before
 * onViewCreated runs. onViewCreated then wires the refresh gesture, builds the section adapter,
 * and requests an update. It then observes the view model's activity data. Each emission replaces
 * the adapter's sections wholesale, regrouping the full list rather than patching it.
 */
package org.ralnonor.hackthenorth.ui.qr

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.LaunchableFragment
import org.ralnonor.hackthenorth.model.Activity
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.HTNSectionAdapter
import org.ralnonor.hackthenorth.ui.common.Section
import org.ralnonor.hackthenorth.util.DateUtils

@LaunchableFragment
class QrActivitiesFragment : HTNFragment() {
    override val title: String
        get() = getString(R.string.fragment_scanner_select_activity)
    override val layoutRes: Int = R.layout.fragment_qr_activities
    override val showBackButton: Boolean = true

    /**
     * Set in onCreate, which runs before onViewCreated, so the refresh listener and the observer
     * can use it without a check.
     */
    private lateinit var viewModel: QrActivitiesViewModel

    /**
     * Nullable because it is only built in onViewCreated; the observer reaches it through a safe
     * call.
     */
    private var adapter: HTNSectionAdapter<Activity>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model and its query survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(QrActivitiesViewModel::class.java)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            // Stop the spinner only when the update reports back; the view is looked up again at
            // that time, and is gone if the user has left the screen.
            viewModel.updateActivities { getView()?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false }
        }

        getView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)

        adapter = HTNSectionAdapter.build(
                context = context,
                viewHolderCreator = { adapter, inflater, parent ->
                    ActivityViewHolder(
                            adapter = adapter,
                            view = inflater.inflate(R.layout.list_item_qr_activity, parent, false)
                    )
                }
        )

        getView().findViewById<RecyclerView>(R.id.activities).layoutManager = LinearLayoutManager(context)
        getView().findViewById<RecyclerView>(R.id.activities).adapter = adapter

        // The initial fetch passes no listener because no spinner is shown for it.
        viewModel.updateActivities()

        // Group the activities into one section per day of the week
        viewModel.activities.observe(this, Observer {
            // A null list yields no sections. Activities with a null start time are grouped under
            // the day computed for an empty string. groupBy keeps keys in first-seen order, so
            // days Sat, Sun, Sat give sections Sat (2 items) and then Sun (1 item).
            adapter?.sections = (
                    (it ?: listOf())
                            .groupBy { DateUtils.getDayOfWeek(it.startTime ?: "") }
                            .map { Section(it.key, it.value) }
            )
        })
    }
}
