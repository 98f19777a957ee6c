/*
 * Checks the rules under the event screens, both in the running app and in the helpers called
 * directly: how a section adapter maps flat positions, the order of sponsor tiers, the schedule's
 * hour column and day tabs, filter chips, date text, comma joining and how Gson reads string
 * lists. Screen tests start the main activity through AppTest and click a bottom tab. They then
 * poll with waitFor until a list holds an exact number of children before reading any text.
 * Several tests rewrite a Realm table in one transaction and wait for the screen to redraw, which
 * shows the screens follow stored data. The default time zone is fixed before each test, so hour
 * labels and weekdays come out the same on any machine.
 */
package org.ralnonor.hackthenorth

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.JsonSyntaxException
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.ralnonor.hackthenorth.dagger.NetworkModule
import org.ralnonor.hackthenorth.model.Faq
import org.ralnonor.hackthenorth.model.ScheduleItem
import org.ralnonor.hackthenorth.model.Sponsor
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNSectionAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.HeaderViewHolder
import org.ralnonor.hackthenorth.ui.common.Section
import org.ralnonor.hackthenorth.ui.common.view.FilterLayout
import org.ralnonor.hackthenorth.ui.schedule.ScheduleFragment
import org.ralnonor.hackthenorth.ui.sponsors.SponsorsFragment
import org.ralnonor.hackthenorth.util.ArrayUtils
import org.ralnonor.hackthenorth.util.DateUtils
import org.ralnonor.hackthenorth.util.toDate
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Returns the fragment now filling the fragment frame, or null before one is attached. Callers
 * cast with as?, so while the wrong screen is showing, waitFor sees false instead of an exception.
 */
private fun current(a: HTNActivity): Fragment? = a.supportFragmentManager.findFragmentById(R.id.fragment_frame)
private fun children(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }
/**
 * Reads the text of the TextView with this id inside the view. It throws if the id is absent,
 * because the result of findViewById is used without a null check.
 */
private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
/**
 * Formats and parses times with a numeric offset such as -0400, the form that ScheduleItem times
 * and DateUtils take here.
 */
private val ISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

/** The rules under the event screens: section positions, tier order, day grouping, hours, chips, dates. */
@Config(qualifiers = "h2000dp")
class EventRulesTest : AppTest() {
    // Runs before every test so that hours and weekdays are worked out in Toronto time. Expected
    // values below, such as Friday for 03:30 at +0000, hold only in this zone.
    @Before
    fun toronto() = TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"))

    @Test
    fun sectionAdapterFlattensHeadersAndItems() {
        val a = startMain()
        // The factory's item holder binds nothing, so only the adapter's position arithmetic is
        // tested. A header holder comes from the adapter itself, as the cast at view type 0 shows.
        val adapter = HTNSectionAdapter.build<String>(a) { ad, _, _ ->
            object : HTNViewHolder<String>(ad, View(a)) { override fun bind(position: Int) {} }
        }
        adapter.sections = listOf(Section("A", listOf("a1", "a2")), Section("B", listOf()), Section("C", listOf("c1", "c2", "c3")))
        // Each section takes one header row plus its items, so sections of 2, 0 and 3 items give 3
        // + 2 + 0 + 3 = 8 rows.
        assertEquals(8, adapter.itemCount)
        // Type 0 is a header and type 1 an item. Positions 0, 3 and 4 are the headers of A, B and
        // C; the empty B is followed straight by C's header.
        assertEquals(listOf(0, 1, 1, 0, 0, 1, 1, 1), (0 until 8).map { adapter.getItemViewType(it) })
        // Item positions skip headers, so position 5 is the first item after C's header at 4.
        assertEquals(listOf("a1", "a2", "c1", "c2", "c3"), listOf(1, 2, 5, 6, 7).map { adapter.getItem(it) })
        // The index within a section restarts after each header, so position 7 is C's third item,
        // at index 2.
        assertEquals(listOf(0, 1, 0, 1, 2), listOf(1, 2, 5, 6, 7).map { adapter.getPositionInSection(it) })
        // Header positions and 8, one past the end, have no item, and getItem throws
        // NullPointerException for each instead of returning null.
        for (p in listOf(0, 3, 4, 8)) assertThrows(NullPointerException::class.java) { adapter.getItem(p) }
        // A header holder is made for view type 0 and bound at position 3, which shows that
        // binding resolves the empty section B's title.
        val header = adapter.onCreateViewHolder(FrameLayout(a), 0) as HeaderViewHolder
        adapter.onBindViewHolder(header, 3)
        assertEquals("B", header.title.text.toString())
    }

    @Test
    fun sponsorSectionsGoByTierRankThenName() {
        val a = startMain()
        // The fourth tab opens the sponsors screen. The first wait counts the rows loaded from the
        // server, before the Realm table is replaced.
        tabs(a)[3].performClick()
        waitFor { (current(a) as? SponsorsFragment)?.view?.findViewById<RecyclerView>(R.id.sponsors)?.childCount == 11 }
        val list = current(a)!!.view!!.findViewById<RecyclerView>(R.id.sponsors)
        fun sponsor(id: Int, name: String, tier: String) = Sponsor().apply { this.id = id; this.name = name; this.tier = tier }
        // Deleting and inserting in one transaction swaps the whole table in one change, so the
        // list redraws from these five sponsors only.
        Realm.getDefaultInstance().executeTransaction {
            it.delete(Sponsor::class.java)
            it.insertOrUpdate(listOf(sponsor(1, "Zeta", "partner"), sponsor(2, "Mid", "silver"), sponsor(3, "Alpha", "partner"),
                sponsor(4, "Omega", "gold"), sponsor(5, "Odd", "platinum")))
        }
        // Five sponsors in four tiers give four headers plus five rows, which is 9 children.
        waitFor { list.childCount == 9 }
        val rows = children(list)
        // An unranked tier sorts ahead of Gold; names sort within a tier; only later rows of a section get a divider.
        assertEquals(listOf("Platinum", "Odd", "Gold", "Omega", "Silver", "Mid", "Partner", "Alpha", "Zeta"),
            rows.map { row -> (row.findViewById<TextView>(R.id.title) ?: row.findViewById(R.id.name)).text.toString() })
        // Rows 7 and 8 are the two Partner sponsors, Alpha and then Zeta.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(7, 8).map { rows[it].findViewById<View>(R.id.divider).visibility })
    }

    @Test
    fun scheduleHoursRunPastMidnightAndItemsGroupByStartDay() {
        val a = startMain()
        // The second tab opens the schedule. Two day tabs appear once the schedule items are
        // stored.
        tabs(a)[1].performClick()
        waitFor { (current(a) as? ScheduleFragment)?.view?.findViewById<ViewGroup>(R.id.days)?.childCount == 2 }
        val view = current(a)!!.view!!
        // Looks up the hour column again on every call, so the labels reflect a day switch.
        fun hours() = children(view.findViewById(R.id.hours)).map { it.text(R.id.hour) }
        // Friday: 4pm to the last item's end (1am Saturday) plus four hours.
        assertEquals(listOf("4pm", "5pm", "6pm", "7pm", "8pm", "9pm", "10pm", "11pm", "12am", "1am", "2am", "3am", "4am", "5am"), hours())
        val timeline = view.findViewById<RecyclerView>(R.id.schedule)
        waitFor { timeline.childCount == 3 }
        val density = a.resources.displayMetrics.density
        val opening = timeline.getChildAt(1)
        // The expected x is 20dp plus three 48dp steps, multiplied by the screen density to get
        // pixels.
        assertEquals((20 + 3 * 48) * density, opening.findViewById<View>(R.id.row).x)
        // The timeline bar is 8dp plus 36dp wide. toInt truncates it because layout widths are
        // whole pixels.
        assertEquals(((8 + 36) * density).toInt(), opening.findViewById<View>(R.id.timeline).layoutParams.width)

        (view.findViewById<ViewGroup>(R.id.days).getChildAt(1)).performClick()
        // The second day's column is shorter, with ten labels from 11am to 8pm.
        waitFor { hours().size == 10 }
        assertEquals(listOf("11am", "12pm", "1pm", "2pm", "3pm", "4pm", "5pm", "6pm", "7pm", "8pm"), hours())

        // An item running now gets its start's weekday as its only tab, and shows "happening now".
        val now = System.currentTimeMillis()
        // The times are written through ISO, so they carry an offset in the same format that
        // DateUtils reads.
        Realm.getDefaultInstance().executeTransaction {
            it.delete(ScheduleItem::class.java)
            it.insertOrUpdate(ScheduleItem().apply {
                id = 9; title = "Hacking"; startTime = ISO.format(Date(now - 3600000)); endTime = ISO.format(Date(now + 3600000))
            })
        }
        waitFor { view.findViewById<ViewGroup>(R.id.days).childCount == 1 }
        // The expected weekday comes from the same instant and the same default zone, so the test
        // holds on whatever day it runs.
        assertEquals(SimpleDateFormat("EEEE", Locale.US).format(Date(now - 3600000)), view.findViewById<ViewGroup>(R.id.days).getChildAt(0).let { (it as TextView).text.toString() })
        // The happening marker is read from the scheduleList rows, not from the timeline.
        val list = view.findViewById<RecyclerView>(R.id.scheduleList)
        waitFor { list.childCount == 1 }
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.happening).visibility)
    }

    @Test
    fun filterChipsShowNamesSelectOneAndReportTheRawFilter() {
        val context = RuntimeEnvironment.getApplication()
        val filters = FilterLayout(context)
        val picked = ArrayList<String>()
        filters.selectedListener = { picked += it }
        // Setting the filters selects the first one at once, so picked holds "all events" before
        // any tap.
        filters.setFilters(listOf("all events", "hardware_hacks"))
        // The chips sit inside the layout's first child, one TextView per filter, in the order
        // given.
        val chips = children(filters.getChildAt(0) as ViewGroup).map { it as TextView }
        // Display text capitalises the first letter and turns underscores into spaces. The
        // listener still gets the raw value.
        assertEquals(listOf("All events", "Hardware hacks"), chips.map { it.text.toString() })
        assertEquals("all events", picked.last())
        chips[1].performClick()
        // One tap reports one selection, however many chips there are.
        assertEquals(listOf("all events", "hardware_hacks"), picked)
        // The first chip now has the secondary colour and the tapped chip has the light primary
        // colour, so exactly one chip looks selected.
        assertEquals(listOf(context.getColor(R.color.text_secondary), context.getColor(R.color.text_primary_light)), chips.map { it.currentTextColor })
        // Null clears every chip instead of throwing.
        filters.setFilters(null)
        assertEquals(0, (filters.getChildAt(0) as ViewGroup).childCount)
    }

    @Test
    fun datesReadTheOffsetAndShowLocalTime() {
        // The -0400 offset matches Toronto time for this instant, so 16:00 stays 4:00PM.
        assertEquals("4:00PM", DateUtils.getTime("2017-09-15T16:00:00-0400"))
        assertEquals("Friday Sep 15", DateUtils.getDatestamp("2017-09-15T16:00:00-0400"))
        // 03:30 at +0000 is 23:30 the evening before in Toronto, so the weekday is Friday, not the
        // UTC day.
        assertEquals("Friday", DateUtils.getDayOfWeek("2017-09-16T03:30:00+0000"))
        // 01:00 at -0400 is already past midnight locally, so the weekday is Saturday.
        assertEquals("Saturday", DateUtils.getDayOfWeek("2017-09-16T01:00:00-0400"))
        // Under three days old shows the weekday, older the month and day.
        assertEquals("4:00PM on Sep 15", DateUtils.getTimestamp("2017-09-15T16:00:00-0400"))
        // A time one hour old is under three days, so the expected text uses E, the short weekday,
        // parsed from the same string.
        val hourAgo = ISO.format(Date(System.currentTimeMillis() - 3600000))
        assertEquals(SimpleDateFormat("h:mma 'on' E", Locale.US).format(ISO.parse(hourAgo)), DateUtils.getTimestamp(hourAgo))
        // Text that does not parse gives the current time; no time at all gives no text.
        assertTrue(Math.abs("soon".toDate().time - System.currentTimeMillis()) < 5000)
        // Null gives an empty string from both getTimestamp and getTime.
        assertEquals(listOf("", ""), listOf(DateUtils.getTimestamp(null), DateUtils.getTime(null)))
    }

    @Test
    fun arrayUtilsJoinsWithCommas() {
        // Null and an empty list both give an empty string. One item gets no separator, and items
        // are joined by a comma and a space.
        assertEquals(listOf("", "", "a", "a, b, c"),
            listOf(null, listOf(), listOf("a"), listOf("a", "b", "c")).map { ArrayUtils.format(it) })
    }

    @Test
    fun realmStringListsAreBareJsonStrings() {
        // Uses the Gson built by NetworkModule, so the test checks how that instance handles Realm
        // string lists.
        val gson = NetworkModule().provideGson()
        val faq = gson.fromJson("""{"question":"q","links":["a","b"]}""", Faq::class.java)
        // Each element of links is an object holding a value, read from a bare JSON string and
        // written back as one.
        assertEquals(listOf("a", "b"), faq.links!!.map { it.value })
        assertTrue(gson.toJson(faq).contains(""""links":["a","b"]"""))
        // A JSON null leaves the list null, not empty.
        assertEquals(null, gson.fromJson("""{"links":null}""", Faq::class.java).links)
        // A single string where an array is expected fails with JsonSyntaxException instead of
        // becoming a one-item list.
        assertThrows(JsonSyntaxException::class.java) { gson.fromJson("""{"links":"a"}""", Faq::class.java) }
    }
}
