/*
 * Rebuilds the fragment's day tabs from schedule items grouped by a string key, clearing the tabs
 * and both day lists, adding one day per group in order, then selecting the first.
 */
package org.ralnonor.hackthenorth.ui.schedule

import io.reactivex.flowables.GroupedFlowable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_schedule.*
import org.ralnonor.hackthenorth.model.ScheduleItem

class DayGroupConsumer (private val fragment: ScheduleFragment) :
    Consumer<List<GroupedFlowable<String, ScheduleItem>>> {

    override fun accept(groups: List<GroupedFlowable<String, ScheduleItem>>?) {
        fragment.days.removeAllViews()
        fragment.dayLabels.clear()
        fragment.daySchedules.clear()

        groups?.forEach { group ->
            val key = group.key
            val items = group.toList().blockingGet()
            fragment.addDay(key, items)
        }

        // setDay indexes daySchedules, so day 0 is selected only once at least one day exists.
        if (fragment.daySchedules.isNotEmpty()) fragment.setDay(0)
    }

}
