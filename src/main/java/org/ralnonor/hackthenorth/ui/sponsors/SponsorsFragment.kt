/*
 * Shows sponsors as a list grouped into tier sections. Sponsor results from the view model reach
 * onChanged, which sorts and groups them and hands the sections to the adapter. Pull-to-refresh
 * and the first load both ask the view model to update sponsors. The adapter is built before
 * observing starts, because onChanged writes to it.
 */
package org.ralnonor.hackthenorth.ui.sponsors

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import io.realm.RealmResults
import kotlinx.android.synthetic.main.fragment_sponsors.*
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Sponsor
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.HTNSectionAdapter
import org.ralnonor.hackthenorth.ui.common.Section
import org.ralnonor.hackthenorth.util.observe

class SponsorsFragment : HTNFragment(), Observer<RealmResults<Sponsor>> {
  private lateinit var viewModel: SponsorsViewModel
  private lateinit var adapter: HTNSectionAdapter<Sponsor>

  override val title: String
    get() = getString(R.string.title_sponsors)

  override val layoutRes: Int = R.layout.fragment_sponsors

  override val showBackButton: Boolean = true

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    viewModel = ViewModelProviders.of(this).get(SponsorsViewModel::class.java)
  }

  override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    swipeRefresh.setOnRefreshListener {
      viewModel.updateSponsors {
        // The update may finish after the view is destroyed, so the spinner is stopped only while
        // a view exists.
        if (getView() != null) swipeRefresh.isRefreshing = false
      }
    }
    swipeRefresh.setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)

    adapter = HTNSectionAdapter.build(context, { adapter, inflater, parent ->
      val itemView = inflater.inflate(R.layout.list_item_sponsor, parent, false)
      SponsorViewHolder(adapter, itemView)
    })

    sponsors.layoutManager = LinearLayoutManager(context)
    sponsors.adapter = adapter

    viewModel.sponsors.observe(this)

    viewModel.updateSponsors()
  }

  override fun onChanged(t: RealmResults<Sponsor>?) {
    // Group by tier, then order the sections by tier rank
    val sections = (t ?: emptyList<Sponsor>()).sortedBy { it.name }.groupBy { it.tier }.map {
      Section(it.key?.capitalize(), it.value)
    }.sortedBy { listOf("Gold", "Silver", "Bronze", "Startup", "Partner").indexOf(it.title) }
    adapter.sections = sections
  }
}
