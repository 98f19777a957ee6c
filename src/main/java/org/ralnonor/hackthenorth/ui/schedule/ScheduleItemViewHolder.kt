/*
 * Places one schedule item on an hourly timeline at 48dp per hour: the start hour sets the row's
 * horizontal offset and the duration sets the bar's width.
 */
package org.ralnonor.hackthenorth.ui.schedule

import android.view.View
import android.widget.TextView

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.util.toDate
import org.ralnonor.hackthenorth.util.toPx

class ScheduleItemViewHolder
(adapter: ScheduleAdapter, view: View) : HTNViewHolder<ScheduleItem>(adapter, view) {

    private val title: TextView = view.findViewById(R.id.title)
    private val timeline: View = view.findViewById(R.id.timeline)
    private val row: View = view.findViewById(R.id.row)

    override fun bind(position: Int) {
        val item = adapter.getItem(position)
        val start = item.startTime.toDate()
        val end = item.endTime.toDate()
        // Whole minutes, made a float so that diff / 60 keeps fractional hours. For example, 90
        // minutes is 1.5 hours, giving 8 + 72 = 80dp.
        val diff = TimeUnit.MILLISECONDS.toMinutes(end.time - start.time).toFloat()

        val calendar = Calendar.getInstance()
        calendar.time = start
        // Only the hour is used, so 9:45 and 9:00 get the same offset. With startHour 8, a 10:00
        // start gives x = 20 + 2 * 48 = 116dp.
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)

        // 48dp per hour, offset from the adapter's first hour
        row.x = (20f + (hourOfDay - (adapter as ScheduleAdapter).startHour) * 48).toPx(context)
        timeline.layoutParams.width = (8 + diff / 60 * 48).toPx(context).toInt()
        title.text = item.title
    }
}
