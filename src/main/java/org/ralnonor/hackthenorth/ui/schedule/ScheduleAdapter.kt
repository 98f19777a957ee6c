/*
 * Supplies timeline rows for schedule items, inflating list_item_schedule and binding each one
 * through ScheduleItemViewHolder.
 */
package org.ralnonor.hackthenorth.ui.schedule

import android.view.LayoutInflater
import android.view.ViewGroup

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder

class ScheduleAdapter(context: HTNActivity) : HTNAdapter<ScheduleItem>(context) {

    /**
     * Hour of day that maps to the left edge of the timeline. ScheduleItemViewHolder reads it on
     * each bind, so a change only moves rows bound afterwards.
     */
    var startHour = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HTNViewHolder<ScheduleItem> {
        val view = inflater.inflate(R.layout.list_item_schedule, parent, false)
        return ScheduleItemViewHolder(this, view)
    }
}
