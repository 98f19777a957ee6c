/*
 * Shows the FAQ list in a pull-to-refresh list screen. onCreate builds the view model and adapter,
 * and onViewCreated needs both, so that order must hold. onViewCreated wires the refresh gesture,
 * attaches the adapter, subscribes to the view model's FAQ results and then requests a fresh load.
 * Each result set the fragment receives through onChanged replaces the adapter's data.
 */
package org.ralnonor.hackthenorth.ui.faq

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import io.realm.RealmResults
import kotlinx.android.synthetic.main.fragment_faq.*
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.annotation.LaunchableFragment
import org.ralnonor.hackthenorth.model.Faq
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.util.AdapterFactory
import org.ralnonor.hackthenorth.util.observe

@LaunchableFragment
class FaqFragment : HTNFragment(), Observer<RealmResults<Faq>> {
    override val layoutRes: Int = R.layout.fragment_faq
    override val showBackButton: Boolean = true

    private lateinit var viewModel: FaqViewModel
    override val title: String
        get() = getString(R.string.title_faq)

    private lateinit var faqAdapter: HTNAdapter<Faq>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FaqViewModel::class.java)
        faqAdapter = AdapterFactory.create(context, FaqViewHolder::class.java, R.layout.list_item_faq)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // The completion callback may run after the view is destroyed, so it touches the spinner
        // only while a view still exists.
        swipeRefresh.setOnRefreshListener { viewModel.updateFaq { if (getView() != null) swipeRefresh.isRefreshing = false } }
        swipeRefresh.setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)

        faq.layoutManager = LinearLayoutManager(context)
        faq.adapter = faqAdapter
        // This fragment is the Observer, so results arrive in onChanged.
        viewModel.faq.observe(this)
        // This first load passes no callback, which is fine because the spinner is not shown for
        // it.
        viewModel.updateFaq()
    }

    override fun onChanged(faq: RealmResults<Faq>?) {
        // Null results become an empty list, which clears the list instead of keeping stale rows.
        faqAdapter.data = faq ?: emptyList()
    }
}
