// Synthetic view properties of layout fragment_updates, as Kotlin's Android extensions would generate them.
@file:JvmName("FragmentUpdatesViews")

package kotlinx.android.synthetic.main.fragment_updates

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.common.view.FilterLayout

val Fragment.swipeRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefresh)
val Fragment.filters: FilterLayout get() = view!!.findViewById(R.id.filters)
val Fragment.updates: RecyclerView get() = view!!.findViewById(R.id.updates)
