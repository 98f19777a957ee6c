/*
 * Formats timestamp strings, parsed by String.toDate, as US-English display text.
 */
package org.ralnonor.hackthenorth.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateUtils {

    private val TIMESTAMP_NEW = SimpleDateFormat("h:mma 'on' E", Locale.US)
    private val TIMESTAMP_OLD = SimpleDateFormat("h:mma 'on' MMM d", Locale.US)
    private val TIMESTAMP_DAY = SimpleDateFormat("EEEE MMM dd", Locale.US)
    private val TIMESTAMP_TIME = SimpleDateFormat("h:mma", Locale.US)
    private val DAY_OF_WEEK = SimpleDateFormat("EEEE", Locale.US)

    fun getTimestamp(time: String?): String {
        val date = time?.toDate() ?: return ""
        // Times under three days old show the weekday, e.g. "3:05PM on Tue"; older ones show month
        // and day, e.g. "3:05PM on Sep 16". Future times count as new.
        return if (System.currentTimeMillis() - date.time < TimeUnit.DAYS.toMillis(3)) {
            TIMESTAMP_NEW.format(date)
        } else {
            TIMESTAMP_OLD.format(date)
        }
    }

    fun getTime(time: String?): String {
        return time?.toDate()?.let { TIMESTAMP_TIME.format(it) } ?: ""
    }

    /**
     * Unlike the two above, this takes a non-null string, and an unparsable one formats the
     * current time because toDate falls back to now.
     */
    fun getDatestamp(time: String): String {
        return TIMESTAMP_DAY.format(time.toDate())
    }

    fun getDayOfWeek(time: String): String {
        return DAY_OF_WEEK.format(time.toDate())
    }

}
