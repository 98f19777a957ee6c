// Synthetic view properties of layout fragment_schedule, as Kotlin's Android extensions would generate them.
@file:JvmName("FragmentScheduleViews")

package kotlinx.android.synthetic.main.fragment_schedule

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.common.view.FilterLayout

/**
 * Each property runs findViewById on every read, with no caching, and view!! throws when the
 * fragment has no view, as before onCreateView has returned.
 */
val Fragment.swipeRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefresh)
val Fragment.days: LinearLayout get() = view!!.findViewById(R.id.days)
val Fragment.hours: LinearLayout get() = view!!.findViewById(R.id.hours)
/**
 * Declared types must match the layout's views, or the read fails with a cast error; schedule and
 * scheduleList are separate RecyclerViews with their own ids.
 */
val Fragment.filters: FilterLayout get() = view!!.findViewById(R.id.filters)
val Fragment.schedule: RecyclerView get() = view!!.findViewById(R.id.schedule)
val Fragment.scheduleList: RecyclerView get() = view!!.findViewById(R.id.scheduleList)
