// Synthetic view properties of layout fragment_sponsors, as Kotlin's Android extensions would generate them.
@file:JvmName("FragmentSponsorsViews")

package kotlinx.android.synthetic.main.fragment_sponsors

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import org.ralnonor.hackthenorth.R

val Fragment.swipeRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefresh)
val Fragment.sponsors: RecyclerView get() = view!!.findViewById(R.id.sponsors)
