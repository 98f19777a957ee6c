/*
 * Shows the updates list with swipe-to-refresh and a category filter bar. onCreate obtains the
 * view model and adapter, onViewCreated wires the list and starts observing the updates, and
 * onResume requests a refresh. Each new result set rebuilds the filter choices and installs a
 * listener that fills the adapter.
 */
package org.ralnonor.hackthenorth.ui.updates

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import io.reactivex.rxkotlin.toFlowable
import io.realm.RealmResults

import kotlinx.android.synthetic.main.fragment_updates.*

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Update
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.util.AdapterFactory
import org.ralnonor.hackthenorth.util.observe

class UpdatesFragment : HTNFragment(), Observer<RealmResults<Update>> {
    override val layoutRes = R.layout.fragment_updates
    override val showBackButton = true

    override val title: String
        get() = getString(R.string.title_updates)

    private lateinit var viewModel: UpdatesViewModel

    private lateinit var adapter: HTNAdapter<Update>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this)
            .get(UpdatesViewModel::class.java)

        adapter = AdapterFactory.create(
            context,
            UpdateViewHolder::class.java,
            R.layout.list_item_update
        )
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        updates.layoutManager = LinearLayoutManager(context)
        updates.adapter = adapter
        swipeRefresh.setOnRefreshListener {
            // The completion may arrive after the view is destroyed, so it checks getView() before
            // touching swipeRefresh.
            viewModel.updateUpdates { if (getView() != null) swipeRefresh.isRefreshing = false }
        }
        swipeRefresh.setColorSchemeResources(
            R.color.color_primary,
            R.color.color_primary_dark
        )
        viewModel.updates.observe(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateUpdates()
    }

    override fun onChanged(updates: RealmResults<Update>?) {
        // A null result counts as an empty list, which leaves only the "all updates" choice.
        val safeUpdates = updates ?: listOf<Update>()
        filters.selectedListener = { filter ->
            safeUpdates.toFlowable()
                .filter { update -> filter == "all updates" || filter == update.category }
                .toSortedList()
                .subscribe {
                    adapter.data = it
                }
        }
        safeUpdates.toFlowable()
            .map { it.category ?: "" }
            .filter { it.length > 0 }
            .distinct()
            .toList()
            .subscribe { updateTypes ->
                filters.setFilters(listOf("all updates") + updateTypes)
            }
    }
}
