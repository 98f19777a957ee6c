/*
 * Checks the first screen and tab switching: the main activity opens on Updates with only the
 * first of five tabs active. Tapping the second tab swaps the fragment frame to the schedule,
 * moves the active flag and changes the title.
 */
package org.ralnonor.hackthenorth

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.ralnonor.hackthenorth.ui.schedule.ScheduleFragment
import org.ralnonor.hackthenorth.ui.updates.UpdatesFragment

class StartTest : AppTest() {
    @Test
    fun startsOnUpdatesAndTabsSwapFragments() {
        val activity = startMain()
        val tabs = tabs(activity)
        assertEquals(listOf(true, false, false, false, false), tabs.map { it.active })
        assertEquals("Updates", activity.findViewById<TextView>(R.id.title).text.toString())
        assert(activity.supportFragmentManager.findFragmentById(R.id.fragment_frame) is UpdatesFragment)

        tabs[1].performClick()
        // The swap lands after the click returns, so the frame is polled before the tabs and title
        // are checked.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_frame) is ScheduleFragment }
        assertEquals(listOf(false, true, false, false, false), tabs.map { it.active })
        assertEquals("Schedule", activity.findViewById<TextView>(R.id.title).text.toString())
    }
}
