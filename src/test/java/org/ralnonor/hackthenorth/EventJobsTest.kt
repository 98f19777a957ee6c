/*
 * Runs the event screens as a user would under Robolectric against AppTest's server: the updates
 * list with filter chips and pull to refresh, schedule days and tag chips with add-to-calendar, a
 * schedule of 200 items, sponsors grouped by tier, and the FAQ and map screens opened from More.
 * The top-level helpers read fragments, list rows and chips straight from the view tree, so each
 * check sees what is laid out on screen. The h2000dp qualifier gives a tall screen, so every row
 * of these short lists is laid out and childCount matches the item count. toronto sets the time
 * zone before each test, so day names and times format the same on every machine.
 */
package org.ralnonor.hackthenorth

import android.content.DialogInterface
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.ralnonor.hackthenorth.ui.LaunchableActivity
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.view.FilterLayout
import org.ralnonor.hackthenorth.ui.profile.MoreFragment
import org.ralnonor.hackthenorth.ui.schedule.ScheduleFragment
import org.ralnonor.hackthenorth.ui.sponsors.SponsorsFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Returns the fragment in fragment_frame, or null before one is added; it tells which tab or
 * screen is showing.
 */
private fun current(a: HTNActivity): Fragment? = a.supportFragmentManager.findFragmentById(R.id.fragment_frame)
/**
 * Returns only the rows the RecyclerView has laid out, in screen order, not the adapter's full
 * count.
 */
private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }
private fun children(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }
private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
/**
 * A FilterLayout's chips sit inside its first child, so that child's children are read.
 */
private fun chips(filters: FilterLayout): List<TextView> = children(filters.getChildAt(0) as ViewGroup).map { it as TextView }
/**
 * The screen title is read from the title view inside the toolbar.
 */
private fun title(a: HTNActivity): String = a.findViewById<View>(R.id.toolbar).text(R.id.title)

/** The screens of the event, run as a user runs them: tabs, chips, pull to refresh, dialogs. */
@Config(qualifiers = "h2000dp")
class EventJobsTest : AppTest() {
    @Before
    fun toronto() = TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"))

    private fun yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One looper pass after the tap lets the dialog's action run before the test reads its
        // result.
        waitFor { true }
    }

    /** Opens the More tab and taps [button], which starts a LaunchableActivity. */
    private fun fromMore(button: Int): LaunchableActivity {
        val a = startMain()
        // Tab 4 is More, and the wait needs both MoreFragment and its view before the button can
        // be found.
        tabs(a)[4].performClick()
        waitFor { current(a) is MoreFragment && current(a)!!.view != null }
        current(a)!!.view!!.findViewById<View>(button).performClick()
        // launched builds the LaunchableActivity from the intent the button just started.
        return launched(a)
    }

    @Test
    fun updatesFilterByChipAndRefresh() {
        val a = startMain()
        val view = current(a)!!.view!!
        val list = view.findViewById<RecyclerView>(R.id.updates)
        // The updates screen is showing at start, so its list is read without a tap; four rows
        // load from the server.
        waitFor { list.childCount == 4 }
        assertEquals(listOf("Welcome!", "Dinner is served", "Breakfast", "Mentors available"), rows(list).map { it.text(R.id.title) })
        // Several links are joined by a newline, and rows without links give an empty string.
        assertEquals(listOf("https://example.com/welcome", "", "", "https://example.com/mentors\nhttps://example.com/slack"),
            rows(list).map { it.text(R.id.links) })
        // A row with no links hides the links view instead of showing it empty.
        assertEquals(View.GONE, rows(list)[1].findViewById<View>(R.id.links).visibility)
        assertEquals(listOf("Registration is open in the E7 lobby.", "Sep 15, 2017"), listOf(R.id.description, R.id.timestamp).map { rows(list)[0].text(it) })

        val chips = chips(view.findViewById(R.id.filters))
        assertEquals(listOf("All updates", "General", "Food"), chips.map { it.text.toString() })
        // chips[2] is Food, which leaves the two food updates; chips[0] then restores all four.
        chips[2].performClick()
        waitFor { list.childCount == 2 }
        assertEquals(listOf("Dinner is served", "Breakfast"), rows(list).map { it.text(R.id.title) })
        chips[0].performClick()
        waitFor { list.childCount == 4 }

        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        pull(swipe)
        waitFor { !swipe.isRefreshing }
        // After the pull the adapter still holds four updates, counted by item count rather than
        // by laid-out rows.
        assertEquals(4, list.adapter!!.itemCount)

        // Another tab opened while a refresh is under way.
        leaveDuringRefresh(swipe, "updates") { tabs(a)[3].performClick(); waitFor { current(a) is SponsorsFragment } }
    }

    @Test
    fun scheduleDaysChipsAndAddToCalendar() {
        val a = startMain()
        tabs(a)[1].performClick()
        // Waits until the schedule fragment exists and shows its two day chips.
        waitFor { (current(a) as? ScheduleFragment)?.view?.findViewById<ViewGroup>(R.id.days)?.childCount == 2 }
        val view = current(a)!!.view!!
        val days = children(view.findViewById(R.id.days)).map { it as TextView }
        assertEquals(listOf("Friday", "Saturday"), days.map { it.text.toString() })
        val list = view.findViewById<RecyclerView>(R.id.scheduleList)
        waitFor { list.childCount == 3 }
        assertEquals(listOf("Registration", "Opening ceremony", "Night games"), rows(list).map { it.text(R.id.title) })
        // For Registration, the first row, these are the start time, the end shown as Until plus a
        // time, and the location.
        assertEquals(listOf("4:00PM", "Until 7:00PM", "E7 lobby"), listOf(R.id.timeStart, R.id.timeEnd, R.id.location).map { rows(list)[0].text(it) })

        val filters = view.findViewById<FilterLayout>(R.id.filters)
        assertEquals(listOf("All events", "Logistics", "Main", "Fun"), chips(filters).map { it.text.toString() })
        // chips(filters)[3] is Fun, which leaves Night games alone.
        chips(filters)[3].performClick()
        waitFor { list.childCount == 1 }
        assertEquals("Night games", rows(list)[0].text(R.id.title))

        days[1].performClick()
        // Switching to Saturday rebuilds the chips from that day's tags, so the wait checks row
        // count and chip count together.
        waitFor { list.childCount == 2 && chips(filters).size == 4 }
        assertEquals(listOf("Android workshop", "Sponsor fair"), rows(list).map { it.text(R.id.title) })
        assertEquals(listOf("All events", "Workshop", "Android", "Sponsors"), chips(filters).map { it.text.toString() })

        // Tapping a row asks whether to add it to the calendar; yes sends an ACTION_EDIT intent
        // with the title and times in epoch milliseconds.
        rows(list)[0].findViewById<View>(R.id.scheduleItem).performClick()
        yes()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_EDIT, intent.action)
        assertEquals("Android workshop", intent.getStringExtra("title"))
        assertEquals(1505574000000L, intent.getLongExtra("beginTime", 0))
        // endTime minus beginTime is 3,600,000 ms, so the workshop lasts one hour.
        assertEquals(1505577600000L, intent.getLongExtra("endTime", 0))
    }

    @Test
    fun scheduleOfManyItemsShowsItsDays() {
        answer("schedule") {
            MockResponse().setBody((0 until 200).joinToString(",", "[", "]") {
                // Item it falls on day 15 when even and day 16 when odd, at hour 10 + it / 60 and
                // minute it % 60; it = 61 gives day 16 at 11:01. That puts 100 items on each day.
                val start = "2017-09-1%dT%02d:%02d:00-0400".format(5 + it % 2, 10 + it / 60, it % 60)
                """{"id":$it,"title":"Talk $it","start_time":"$start","end_time":"$start","tags":[]}"""
            })
        }
        val a = startMain()
        tabs(a)[1].performClick()
        waitFor { (current(a) as? ScheduleFragment)?.view?.findViewById<ViewGroup>(R.id.days)?.childCount == 2 }
        // The adapter holds only the first day's 100 items, not all 200.
        assertEquals(100, (current(a)!!.view!!.findViewById<RecyclerView>(R.id.scheduleList).adapter!!.itemCount))
    }

    @Test
    fun sponsorsByTierWithLinksAndPrizes() {
        val a = startMain()
        tabs(a)[3].performClick()
        // The eleven rows are five tier headers and six sponsors, in tier order.
        waitFor { (current(a) as? SponsorsFragment)?.view?.findViewById<RecyclerView>(R.id.sponsors)?.childCount == 11 }
        assertEquals("Sponsors", title(a))
        val list = current(a)!!.view!!.findViewById<RecyclerView>(R.id.sponsors)
        // Header rows carry a title view and sponsor rows a name view, so each row reads whichever
        // one exists.
        assertEquals(listOf("Gold", "Acme Cloud", "Blue Bank", "Silver", "Circuit Co", "Bronze", "Delta Maps", "Startup", "Echo Labs", "Partner", "Campus Makers"),
            rows(list).map { row -> (row.findViewById<TextView>(R.id.title) ?: row.findViewById(R.id.name)).text.toString() })

        val acme = rows(list)[1]
        // The Website and Twitter buttons each start an activity whose data is the sponsor's URL.
        acme.findViewById<View>(R.id.website).performClick()
        assertEquals("https://acme.example.com", shadowOf(a).nextStartedActivity.dataString)
        acme.findViewById<View>(R.id.twitter).performClick()
        assertEquals("https://twitter.com/acmecloud", shadowOf(a).nextStartedActivity.dataString)
        // Row 6 is Delta Maps, which has no prizes, so its prizes button is hidden.
        assertEquals(View.GONE, rows(list)[6].findViewById<View>(R.id.prizes).visibility)

        acme.findViewById<View>(R.id.prizes).performClick()
        // The prizes dialog lists Acme's single prize, and each of its rows shows name, reward and
        // description.
        waitFor { dialog().listView.childCount == 1 }
        val prize = dialog().listView.getChildAt(0)
        assertEquals(listOf("Best use of Acme API", "Drone", "For the best cloud hack."),
            listOf(R.id.name, R.id.reward, R.id.description).map { prize.text(it) })
    }

    @Test
    fun faqFromMore() {
        val faq = fromMore(R.id.faq)
        assertEquals("FAQ", title(faq))
        val list = current(faq)!!.view!!.findViewById<RecyclerView>(R.id.faq)
        // The list has three questions, and the Wi-Fi one is second.
        waitFor { list.childCount == 3 }
        val wifi = rows(list)[1]
        assertEquals(listOf("Is there Wi-Fi?", "Yes, connect to eduroam or the guest network.", "https://example.com/wifi"),
            listOf(R.id.question, R.id.answer, R.id.links).map { wifi.text(it) })
        // The first question has no links, so its links view is hidden.
        assertEquals(View.GONE, rows(list)[0].findViewById<View>(R.id.links).visibility)
        // single() fails unless each question shows exactly one category chip.
        assertEquals(listOf("general", "general", "travel"),
            rows(list).map { (children(it.findViewById(R.id.categories)).single() as TextView).text.toString() })
    }

    @Test
    fun mapButtonsSwitchMaps() {
        val map = fromMore(R.id.map)
        assertEquals("Map", title(map))
        val view = current(map)!!.view!!
        // Reports which map is visible, as booleans for e5Map then outdoorMap.
        fun shown() = listOf(R.id.e5Map, R.id.outdoorMap).map { view.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(true, false), shown())
        view.findViewById<View>(R.id.outdoorButton).performClick()
        assertEquals(listOf(false, true), shown())
        // The selected button's text takes color_primary, and after switching back outdoorButton
        // returns to text_primary.
        assertEquals(map.getColor(R.color.color_primary), view.findViewById<TextView>(R.id.outdoorButton).currentTextColor)
        view.findViewById<View>(R.id.e5Button).performClick()
        assertEquals(listOf(true, false), shown())
        assertEquals(map.getColor(R.color.text_primary), view.findViewById<TextView>(R.id.outdoorButton).currentTextColor)
    }
}
