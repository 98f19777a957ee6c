/*
 * Exercises the Mentoring tab for hackers and mentors: the requests page and its sections, and
 * submitting, viewing, claiming, resolving, editing and deleting a request. It also covers the
 * mentors page, with its availability switch and location dialog. openMentoring signs in, starts
 * the main activity and opens the third tab, so every test calls it first, and the other helpers
 * read from the main field it sets. Request and form screens open as separate LaunchableActivity
 * instances, and their content is read through frame(). callServer changes server state as another
 * signed-in user outside the app. The tests then pull to refresh or wait, showing that the screens
 * pick up data they did not write.
 */
package org.ralnonor.hackthenorth.mentoring

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.ralnonor.hackthenorth.AppTest
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.LaunchableActivity
import org.ralnonor.hackthenorth.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The narrow, tall screen lets every request and mentor row be laid out at once, so child counts
 * and text lists cover each whole list.
 */
@Config(qualifiers = "w360dp-h1600dp")
/** Jobs 12 to 16: the Mentoring tab's requests, submit, view, edit and mentors, for hackers and mentors. */
class MentoringTest : AppTest() {
    /**
     * Set by openMentoring. Any helper that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    private fun openMentoring(email: String, password: String): View {
        // Signs in before the activity starts, so the tab opens already signed in.
        signIn(email, password)
        main = startMain()
        tabs(main)[2].performClick()
        // The requests page and its first rows both appear after the tab click, so the wait covers
        // both.
        waitFor { main.findViewById<View>(R.id.requestsTitle) != null && texts(list(R.id.requests)).isNotEmpty() }
        return main.findViewById(R.id.pager)
    }

    private fun list(id: Int) = main.findViewById<RecyclerView>(id)
    /**
     * Rows without a TextView for the id are skipped instead of failing, so the mentors list can
     * be read by name.
     */
    private fun texts(list: RecyclerView, id: Int = R.id.title) =
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * The first child of the fragment frame is the fragment's root view, and request and form
     * screens are read from it.
     */
    private fun frame(activity: Activity) = activity.findViewById<ViewGroup>(R.id.fragment_frame).getChildAt(0)

    /** Taps the request titled [title] in the requests list; returns the request screen's activity. */
    private fun openRequest(title: String): LaunchableActivity {
        // Matches the whole title. first throws NoSuchElementException if no row has it.
        val row = (0 until list(R.id.requests).childCount).map { list(R.id.requests).getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.title).text == title }
        row.performClick()
        val activity = launched(main)
        // The request screen fills in after launch, so the method waits until the title shows.
        waitFor { text(frame(activity), R.id.requestTitle) == title }
        return activity
    }

    private fun options(view: View) = texts(view.findViewById(R.id.options))
    /**
     * The options must match exactly, in order, before the wait ends.
     */
    private fun waitForOptions(view: View, vararg titles: String) = waitFor { options(view) == titles.toList() }
    private fun tapOption(view: View, title: String) {
        val options = view.findViewById<RecyclerView>(R.id.options)
        (0 until options.childCount).map { options.getChildAt(it) }.first { text(it, R.id.title) == title }.performClick()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** A call to the stand-in made by another user, outside the app. */
    private fun callServer(email: String, password: String, method: String, path: String, json: String? = null) {
        // A null json sends the call without a body, as the DELETE call does.
        val body = json?.let { RequestBody.create(MediaType.parse("application/json"), it) }
        // The token comes from logging in on the server as that user, so the change is made as
        // that user and not through the app.
        val url = server.baseUrl() + path + "?token=" + server.login(email, password)
        // The call runs synchronously and its response is closed, so the change is on the server
        // before the test goes on.
        OkHttpClient().newCall(Request.Builder().url(url).method(method, body).build()).execute().close()
    }

    @Test
    fun requestsPageListsSectionsAndRefreshes() {
        // The mentor sees a section for requests claimed by them, ahead of all requests.
        val pager = openMentoring("maya@example.com", "mentor-one") as ViewPager
        assertEquals(listOf("Claimed by you", "Layout breaks on mobile", "All requests", "Gradle sync fails"), texts(list(R.id.requests)))
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)

        // Another user creates a new request on the server, and the app only shows it after the
        // pull below.
        callServer("omar@example.com", "organizer-one", "POST", "pipelines/1361/claims",
                """{"name": "Wi-Fi drops", "fields": {"1750": "Every ten minutes.", "1751": ["hardware"]}}""")
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.requestsSwipeRefresh)
        pull(swipe)
        // Waiting for the refresh to end as well as for five rows makes sure the list read is the
        // refreshed one.
        waitFor { !swipe.isRefreshing && texts(list(R.id.requests)).size == 5 }
        assertEquals(listOf("Claimed by you", "Layout breaks on mobile", "All requests", "Gradle sync fails", "Wi-Fi drops"), texts(list(R.id.requests)))

        // The page titles act as tabs for the pager: mentors moves to page 1 and requests moves
        // back to 0.
        main.findViewById<View>(R.id.mentorsTitle).performClick()
        assertEquals(1, pager.currentItem)
        main.findViewById<View>(R.id.requestsTitle).performClick()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun submitsARequestThatAppearsUnderMine() {
        openMentoring("maya@example.com", "mentor-one")
        // The floating button opens the submit form as its own screen.
        main.findViewById<View>(R.id.fab).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val submit = launched(main)
        val form = frame(submit)
        // The form fills in the signed-in user's name, so waiting for the name means the form has
        // loaded.
        waitFor { text(form, R.id.name) == "Maya Mentor" }
        val submitButton = form.findViewById<View>(R.id.submit)
        // Each empty required field is reported in turn: title, then description, then category.
        // Filling one moves the toast on to the next.
        submitButton.performClick()
        assertEquals("Please enter a title", toast())
        form.findViewById<EditText>(R.id.titleRequest).setText("Gradle daemon crashes")
        submitButton.performClick()
        assertEquals("Please enter a description", toast())
        form.findViewById<EditText>(R.id.description).setText("Out of memory on build.")
        submitButton.performClick()
        assertEquals("Please choose at least one category", toast())

        val tags = form.findViewById<ViewGroup>(R.id.categories)
        // With no category chosen, the categories group holds one child, and tapping it opens the
        // picker.
        waitFor { tags.childCount == 1 }
        tags.getChildAt(0).performClick()
        val picker = dialog()
        // The picker lists the categories in alphabetical order, each read from its row's category
        // view.
        assertEquals(listOf("android", "design", "hardware", "ios", "web"),
                (0 until picker.listView.adapter.count).map { text(picker.listView.adapter.getView(it, null, picker.listView), R.id.category) })
        // Picking the first entry adds it as a chip ahead of the child that opens the picker, so
        // there are two children.
        picker.listView.performItemClick(null, 0, 0)
        waitFor { tags.childCount == 2 }
        assertEquals("android", (tags.getChildAt(0) as TextView).text.toString())
        // Tapping a chosen category removes it, leaving only the picker child. It is then picked
        // again before submitting.
        tags.getChildAt(0).performClick()
        assertEquals(1, tags.childCount)
        tags.getChildAt(0).performClick()
        dialog().listView.performItemClick(null, 0, 0)
        waitFor { tags.childCount == 2 }

        submitButton.performClick()
        waitFor { submit.isFinishing }
        // The claim sent to the server holds the chosen category under compact_fields.
        assertEquals(listOf("android"), server.claims().last().getAsJsonObject("compact_fields").getAsJsonArray("1751").map { it.asString })
        // After submitting, the new request heads a Your requests section on the main list.
        waitFor { texts(list(R.id.requests)).take(2) == listOf("Your requests", "Gradle daemon crashes") }
    }

    @Test
    fun viewsClaimsMessagesAndUnclaimsAsMentor() {
        openMentoring("maya@example.com", "mentor-one")
        // This request has no mentor yet, so the mentor row is hidden and a mentor is offered only
        // Claim.
        val activity = openRequest("Gradle sync fails")
        val view = frame(activity)
        assertEquals("Ada Hacker", text(view, R.id.name))
        assertEquals("Android Studio cannot resolve the support library.", text(view, R.id.description))
        assertEquals("android", ((view.findViewById<ViewGroup>(R.id.categories)).getChildAt(0) as TextView).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.mentor).visibility)
        waitForOptions(view, "Claim")

        tapOption(view, "Claim")
        // Claiming swaps the options to messaging and unclaiming, shows the mentor as You, and
        // changes the claim's stage_id on the server.
        waitForOptions(view, "Message hacker", "Unclaim")
        assertEquals("Claimed by You", text(view, R.id.mentorName))
        assertEquals(1411, server.claim(101).get("stage_id").asInt)

        tapOption(view, "Message hacker")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Uri.parse("slack://user?team=SLACK_TEAM_ID&id=U0ADA00001"), shadowOf(activity).nextStartedActivity.data)

        tapOption(view, "Unclaim")
        waitForOptions(view, "Claim")
        // Unclaiming empties the claim's collaborators on the server and brings back Claim.
        assertEquals(0, server.claim(101).getAsJsonArray("collaborators").size())
    }

    @Test
    fun editsARequestFromTheStoredOne() {
        openMentoring("ada@example.com", "hacker-one")
        val activity = openRequest("Gradle sync fails")
        val view = frame(activity)
        // The owner of an unclaimed request sees Edit and Delete.
        waitForOptions(view, "Edit", "Delete")
        tapOption(view, "Edit")
        // Edit starts the form for a result, and the test builds that screen itself from the
        // recorded intent.
        val started = shadowOf(activity).nextStartedActivityForResult
        val editing = Robolectric.buildActivity(LaunchableActivity::class.java, started.intent).setup()
        val edit = editing.get()
        val form = frame(edit)
        // The form fills from the stored request, as the loaded title, description and category
        // show.
        waitFor { form.findViewById<EditText>(R.id.titleRequest).text.toString() == "Gradle sync fails" }
        assertEquals("Android Studio cannot resolve the support library.", form.findViewById<EditText>(R.id.description).text.toString())
        assertEquals("android", (form.findViewById<ViewGroup>(R.id.categories).getChildAt(0) as TextView).text.toString())

        form.findViewById<EditText>(R.id.titleRequest).setText("Gradle sync still fails")
        form.findViewById<View>(R.id.submit).performClick()
        waitFor { edit.isFinishing }
        assertEquals("Gradle sync still fails", server.claim(101).get("name").asString)
        // The request screen shows the new title without a refresh once the edit is saved.
        waitFor { text(view, R.id.requestTitle) == "Gradle sync still fails" }

        // Android hands back the edit screen's result, which has no data, and destroys that screen;
        // a later change to the stored request then reaches only the request screen.
        shadowOf(activity).receiveResult(started.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        editing.pause().stop().destroy()
        callServer("ada@example.com", "hacker-one", "PUT", "claims/101", """{"name":"Gradle sync fixed"}""")
        // Pulling refresh fetches the server's change, and only the request screen is left to show
        // it.
        pull(view.findViewById(R.id.swipeRefresh))
        waitFor { text(view, R.id.requestTitle) == "Gradle sync fixed" }
    }

    @Test
    fun mentorsPageTogglesMentoringAndEditsLocation() {
        val pager = openMentoring("maya@example.com", "mentor-one") as ViewPager
        main.findViewById<View>(R.id.mentorsTitle).performClick()
        val mentors = list(R.id.mentors)
        // The signed-in mentor appears first as the user's own row and again among the mentors.
        waitFor { texts(mentors, R.id.name) == listOf("Maya Mentor", "Maya Mentor", "Sam Swift", "Wei Web") }
        val self = mentors.getChildAt(0)
        assertEquals("Mentor desk A, E7 2nd floor", text(self, R.id.location))
        // Other mentors' rows prefix the location with "Location:", and the own row does not.
        assertEquals("Location: Mentor desk B, E7 2nd floor", text(mentors.getChildAt(2), R.id.location))
        val switch = self.findViewById<SwitchCompat>(R.id.toggle)
        // A mentor with a location gets the switch enabled and on.
        assertTrue(switch.isEnabled && switch.isChecked)

        switch.performClick()
        // Turning it off removes user 3, the signed-in mentor, from the server's mentors and from
        // the list. Turning it on restores both.
        waitFor { server.mentors().none { it.get("user_id").asInt == 3 } && texts(mentors, R.id.name) == listOf("Maya Mentor", "Sam Swift", "Wei Web") }
        switch.performClick()
        waitFor { server.mentors().any { it.get("user_id").asInt == 3 } && texts(mentors, R.id.name).size == 4 }
        assertTrue(switch.isChecked)

        self.findViewById<View>(R.id.mentor).performClick()
        var location = dialog().findViewById<EditText>(R.id.edit)!!
        assertEquals("Mentor desk A, E7 2nd floor", location.text.toString())
        // Blank text counts as no location, and it is refused with a toast.
        location.setText("  ")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { toast() == "Please enter a location" }
        self.findViewById<View>(R.id.mentor).performClick()
        location = dialog().findViewById<EditText>(R.id.edit)!!
        location.setText("Desk Z")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The new location shows in the own row and is saved to the user's mentor role on the
        // server.
        waitFor { text(mentors.getChildAt(0), R.id.location) == "Desk Z" }
        assertEquals("Desk Z", server.user(3).getAsJsonObject("roles").getAsJsonObject("mentor").get("location").asString)
        // Editing the location leaves the pager on the mentors page.
        assertEquals(1, pager.currentItem)
    }

    // ---- the rules the jobs rest on

    @Test
    fun requestSectionsKeepOwnClaimedOnesAndDropResolvedOnes() {
        // This hacker's request is claimed, so a hacker sees it under Your requests instead of a
        // claimed section.
        openMentoring("ben@example.com", "hacker-two")
        assertEquals(listOf("Your requests", "Layout breaks on mobile", "All requests", "Gradle sync fails"), texts(list(R.id.requests)))
        val view = frame(openRequest("Layout breaks on mobile"))
        // The owner of a claimed request gets messaging, resolve, edit and unresolve options.
        waitForOptions(view, "Message mentor", "Resolve", "Edit", "Unresolve")
        assertEquals("Claimed by Maya Mentor", text(view, R.id.mentorName))
        tapOption(view, "Resolve")
        // Resolving replaces the options with a resolved message.
        waitFor { text(view, R.id.optionsText) == "This request has been resolved." && options(view).isEmpty() }
        // A resolved request leaves the main list, and its now empty section goes with it.
        waitFor { texts(list(R.id.requests)) == listOf("All requests", "Gradle sync fails") }
    }

    @Test
    fun ownerOptionsUnresolveThenDelete() {
        openMentoring("ben@example.com", "hacker-two")
        val activity = openRequest("Layout breaks on mobile")
        val view = frame(activity)
        waitForOptions(view, "Message mentor", "Resolve", "Edit", "Unresolve")
        // No app takes the Slack link, so the web link opens.
        shadowOf(activity.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://workspace.example/messages/U0MAYA0003"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        tapOption(view, "Message mentor")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)

        // Unresolving drops the mentor, so only Edit and Delete remain and the mentor row hides.
        tapOption(view, "Unresolve")
        waitForOptions(view, "Edit", "Delete")
        assertEquals(View.GONE, view.findViewById<View>(R.id.mentor).visibility)
        assertEquals(0, server.claim(102).getAsJsonArray("collaborators").size())

        tapOption(view, "Delete")
        // Delete asks for confirmation first, and the positive button confirms.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(view, R.id.optionsText) == "This request has been deleted." && options(view).isEmpty() }
        // The claim stays on the server with a changed stage_id.
        assertEquals(1414, server.claim(102).get("stage_id").asInt)
    }

    @Test
    fun submitNeedsSlackAndNoOpenRequest() {
        openMentoring("ben@example.com", "hacker-two")
        main.findViewById<View>(R.id.fab).performClick()
        // A user without Slack is refused before any form opens.
        waitFor { toast() == "You need a Slack account to submit requests" }
        // Logs out through the repository so that the next openMentoring can sign in as someone
        // else.
        org.ralnonor.hackthenorth.repository.UserRepository.logout()

        openMentoring("ada@example.com", "hacker-one")
        main.findViewById<View>(R.id.fab).performClick()
        waitFor { toast() == "You already have an open request" }
        // An open request blocks a second one, so no form screen is started.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun mentorsListSitsUnderTheUsersRowAndTheSwitchNeedsALocation() {
        openMentoring("ada@example.com", "hacker-one")
        val mentors = list(R.id.mentors)
        waitFor { texts(mentors, R.id.name) == listOf("Ada Hacker", "Maya Mentor", "Sam Swift", "Wei Web") }
        // The divider is hidden on the first mentor under the user's own row and shown from the
        // second mentor on.
        assertEquals(View.GONE, mentors.getChildAt(1).findViewById<View>(R.id.divider).visibility)
        assertEquals(View.VISIBLE, mentors.getChildAt(2).findViewById<View>(R.id.divider).visibility)
        val switch = mentors.getChildAt(0).findViewById<SwitchCompat>(R.id.toggle)
        // A hacker with no location gets the switch off and disabled.
        assertTrue(!switch.isEnabled && !switch.isChecked)
    }

    @Test
    fun mentorSwitchRevertsWhenTheServerRefuses() {
        openMentoring("maya@example.com", "mentor-one")
        val mentors = list(R.id.mentors)
        waitFor { texts(mentors, R.id.name).size == 4 }
        // Removing this mentor's attendee record on the server makes the switch's request get
        // refused.
        callServer("maya@example.com", "mentor-one", "DELETE", "events/hackthenorth2017/attendees/201")
        val switch = mentors.getChildAt(0).findViewById<SwitchCompat>(R.id.toggle)
        switch.performClick()
        // After the error toast, the switch is back on.
        waitFor { toast() == "Something went wrong. Please try again." && switch.isChecked }
    }
}
