/*
 * Supplies vertical list rows for schedule items, inflating list_item_schedule_item and binding
 * each one through ScheduleListItemViewHolder. Unlike ScheduleAdapter, it keeps no start hour.
 */
package org.ralnonor.hackthenorth.ui.schedule

import android.view.LayoutInflater
import android.view.ViewGroup

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder

class ScheduleListAdapter(context: HTNActivity) : HTNAdapter<ScheduleItem>(context) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HTNViewHolder<ScheduleItem> {
        // Passing false means the parent supplies only the layout params, and the list attaches
        // the view itself.
        val view = inflater.inflate(R.layout.list_item_schedule_item, parent, false)
        return ScheduleListItemViewHolder(this, view)
    }
}
