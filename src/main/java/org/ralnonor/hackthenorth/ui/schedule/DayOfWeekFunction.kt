/*
 * Maps a schedule item to the day-of-week string DateUtils derives from its start time, for use as
 * a grouping key.
 */
package org.ralnonor.hackthenorth.ui.schedule

import io.reactivex.functions.Function
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.util.DateUtils

object DayOfWeekFunction : Function<ScheduleItem, String> {
    override fun apply(scheduleItem: ScheduleItem): String {
        return DateUtils.getDayOfWeek(scheduleItem.startTime)
    }

}
