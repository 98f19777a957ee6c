/*
 * Shows a schedule screen with day tabs, a tag filter, an hour column and two adapters over the
 * same items. The view model's schedule is observed, grouped by the day of week of each start
 * time, and each group goes to addDay. addDay keeps dayLabels and daySchedules in step by index.
 * setDay colors the tabs and installs a filter listener that sorts and filters that day's items
 * into the hour column and both adapters. It also fills the filter control with the day's distinct
 * tags.
 */
package org.ralnonor.hackthenorth.ui.schedule

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.toFlowable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_schedule.*
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.RealmString
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.util.DateUtils
import org.ralnonor.hackthenorth.util.toCalendar

class ScheduleFragment : HTNFragment() {
    override val layoutRes: Int = R.layout.fragment_schedule
    override val showBackButton: Boolean = true

    override val title: String
        get() = getString(R.string.title_schedule)

    private lateinit var adapter: ScheduleAdapter
    private lateinit var listAdapter: ScheduleListAdapter
    lateinit var viewModel: ScheduleViewModel

    /**
     * dayLabels and daySchedules are parallel: index i of each belongs to the same tab, in the
     * order addDay was called.
     */
    val dayLabels = ArrayList<TextView>()
    val daySchedules = ArrayList<List<ScheduleItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment through ViewModelProviders.of(this), so the same view model
        // survives configuration changes.
        viewModel = ViewModelProviders.of(this)
            .get(ScheduleViewModel::class.java)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        adapter = ScheduleAdapter(context)
        listAdapter = ScheduleListAdapter(context)

        schedule.layoutManager = LinearLayoutManager(context)
        schedule.isNestedScrollingEnabled = false
        schedule.adapter = adapter

        scheduleList.layoutManager = LinearLayoutManager(context)
        scheduleList.isNestedScrollingEnabled = false
        scheduleList.adapter = listAdapter

        swipeRefresh.setOnRefreshListener {
            // The refresh callback can arrive after the view is destroyed, so checking getView()
            // keeps it from touching swipeRefresh then.
            viewModel.updateSchedule { if (getView() != null) swipeRefresh.isRefreshing = false }
        }
        swipeRefresh.setColorSchemeResources(R.color.color_primary, R.color.color_primary_dark)
        viewModel.updateSchedule()

        // Items are copied out of Realm first so they can be grouped off the main thread. One
        // thread groups each emission in turn, so the days shown come from the latest one.
        viewModel.schedule.observe(viewLifecycleOwner, Observer { schedule ->
            viewModel.realm.copyFromRealm(schedule)
                // An Observable, so groups that nobody has subscribed to yet don't hold back the
                // source, however many items it has.
                .toObservable()
                .subscribeOn(Schedulers.single())
                .groupBy { scheduleItem -> DateUtils.getDayOfWeek(scheduleItem.startTime) }
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe { groups ->
                    days.removeAllViews()
                    dayLabels.clear()
                    daySchedules.clear()

                    groups?.forEach { group ->
                        val key = group.key
                        // toList emits only after the source completes, so each group has already
                        // ended and blockingGet returns its items.
                        val items = group.toList().blockingGet()
                        addDay(key, items)
                    }

                    if (daySchedules.isNotEmpty()) setDay(0)
                }
        })
    }

    private fun createView(day: String): TextView {
        // Inflated without attaching, so it takes its layout params from days and can be added by
        // addDay.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_top_tab, days, false) as HTNTextView;

        view.text = day
        return view
    }

    fun addDay(name: String, schedule: List<ScheduleItem>) {
        days.visibility = View.VISIBLE

        val view = createView(name)
        days.addView(view)

        dayLabels.add(view)
        daySchedules.add(schedule)

        view.setOnClickListener {
            // The index is looked up at click time, giving the tab's position in dayLabels.
            setDay(dayLabels.indexOf(view))
        }
    }

    /**
     * day must be a valid index into daySchedules, or indexing it throws. Each call replaces the
     * filter listener, so only the selected day responds to filters.
     */
    fun setDay(day: Int) {
        dayLabels.forEachIndexed { index, view ->
            val color = if (day == index) R.color.color_primary
            else R.color.text_disabled

            view.setTextColor(resources.getColor(color))
        }

        filters.selectedListener = { filter ->
            daySchedules[day].toFlowable()
                .filter { scheduleItem ->
                    if (filter != "all events") {
                        // An item matches when any tag value equals the filter; items with null
                        // tags never match a specific filter.
                        scheduleItem.tags?.map { it.value }?.contains(filter) ?: false
                    } else true
                }
                .toSortedList()
                .subscribe { schedule ->
                    val startHour = schedule.firstOrNull()?.startTime?.toCalendar()?.get(Calendar.HOUR_OF_DAY) ?: 0
                    // The hour range is measured from the last sorted item's start and end, and is
                    // empty-safe through the 0 defaults.
                    val start = schedule.lastOrNull()?.startTime?.toCalendar()
                    val end = schedule.lastOrNull()?.endTime?.toCalendar()
                    // Show four hours past the last end time, continuing past midnight if it spans days
                    var endHour = (end?.get(Calendar.HOUR_OF_DAY) ?: 0) + 4
                    // Example: the last item starts on day 100 and ends on day 101 at 01:00, so
                    // endHour = 1 + 4 + 24 = 29. With startHour 9, the 21 rows run from 9am to
                    // 5am, wrapping by % 24.
                    endHour += ((end?.get(Calendar.DAY_OF_YEAR) ?: 0) - (start?.get(Calendar.DAY_OF_YEAR) ?: 0)) * 24

                    // Cleared before rebuilding so repeated filter selections don't stack hour
                    // rows.
                    hours.removeAllViews()
                    (startHour..endHour).map { it % 24 }.forEach { hour ->
                        LayoutInflater.from(context)
                            .inflate(R.layout.list_item_hour, hours, false)
                            .apply {
                                hours.addView(this)
                                // Converts to 12-hour labels: 0 gives 12am, 12 gives 12pm, 13
                                // gives 1pm.
                                findViewById<TextView>(R.id.hour).text = when {
                                    hour == 0 -> "12am"
                                    hour in 1..11 -> "${hour}am"
                                    hour == 12 -> "12pm"
                                    else -> "${hour % 12}pm"
                                }
                            }
                    }

                    // Both adapters get the same filtered, sorted list; ScheduleAdapter also gets
                    // the hour the column starts at.
                    adapter.startHour = startHour
                    adapter.data = schedule
                    listAdapter.data = schedule
                }
        }

        // Filter options are "all events" followed by each distinct tag value across the day's
        // items. Untagged items add none, so a day without tags offers only "all events".
        daySchedules[day]
            .toFlowable().map { it.tags ?: ArrayList<RealmString>() }
            .flatMap { tags -> tags.toFlowable() }
            .map { it.value }
            .distinct()
            .toList()
            .subscribe { tags ->
                filters.setFilters(listOf("all events") + tags)
            }
    }
}
