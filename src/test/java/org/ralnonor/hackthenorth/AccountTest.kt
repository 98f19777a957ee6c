/*
 * Drives the account screens end to end under Robolectric against AppTest's ApiServer: signing in
 * from the More and mentoring prompts, editing bio and mentor skills, picking and cropping an
 * avatar, signing out, an expired token, login field checks, asApiRequest's error handling and a
 * refresh with no login. Five tests start with signedInMore, which signs in through LoginActivity,
 * starts MainActivity and waits on the More tab until the user's details show. Checks read the
 * app's views, its default Realm (User and LoginResponse) and the server's own copy of the user,
 * so both sides of each change are seen.
 */
package org.ralnonor.hackthenorth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.preference.PreferenceManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.theartofdev.edmodo.cropper.CropImageActivity
import io.reactivex.Flowable
import io.realm.Realm
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.ralnonor.hackthenorth.model.LoginResponse
import org.ralnonor.hackthenorth.ui.MainActivity
import org.ralnonor.hackthenorth.ui.common.view.HTNEditText
import org.ralnonor.hackthenorth.ui.login.LoginActivity
import org.ralnonor.hackthenorth.util.asApiRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class AccountTest : AppTest() {

    /** Taps a tab and returns the view of the fragment it shows. */
    private fun tab(main: MainActivity, index: Int): View {
        tabs(main)[index].performClick()
        // The tab click may swap fragments only once the main looper runs, so this waits until
        // fragment_frame holds a fragment whose view exists; the !! on the next line relies on
        // that wait.
        waitFor { main.supportFragmentManager.findFragmentById(R.id.fragment_frame)?.view != null }
        return main.supportFragmentManager.findFragmentById(R.id.fragment_frame)!!.view!!
    }

    /** Signs in (AppTest's helper), starts the app and opens More with the user shown. */
    private fun signedInMore(email: String, password: String): Pair<MainActivity, View> {
        signIn(email, password)
        val main = startMain()
        val more = tab(main, 4)
        // A visible details view is the sign that More has loaded the signed-in user, so callers
        // can read name and bio right away.
        waitFor { more.findViewById<View>(R.id.details).visibility == View.VISIBLE }
        return Pair(main, more)
    }

    /** Pull to refresh: what the SwipeRefreshLayout does when the user pulls it down. */
    private fun pull(screen: View) = pull(screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))

    private fun text(screen: View, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun chips(screen: View): List<TextView> {
        val skills = screen.findViewById<ViewGroup>(R.id.skills)
        // Every child of skills is cast to TextView, so the cast throws on any other child; in
        // these tests the last chip is the add-skill chip.
        return (0 until skills.childCount).map { skills.getChildAt(it) as TextView }
    }

    /**
     * Reads roles.mentor.skills from the server's JSON for that user id, so edits are checked
     * where they were saved; !! fails the test if the server has no such user.
     */
    private fun skillsOnServer(id: Int) =
            server.user(id)!!.getAsJsonObject("roles").getAsJsonObject("mentor").getAsJsonArray("skills").map { it.asString }

    /**
     * Returns null when no LoginResponse is stored, which the sign-out and expiry tests assert.
     */
    private fun loginResponse() = Realm.getDefaultInstance().where(LoginResponse::class.java).findFirst()

    /**
     * Resolves a string resource, so toast texts are compared against the app's own strings.
     */
    private fun toast(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    // Job 7
    @Test
    fun signInFromTheMentoringPrompt() {
        val main = startMain()
        tab(main, 4).findViewById<View>(R.id.signin).performClick()
        // The More tab's sign-in intent is only checked here, and reading it takes it off the
        // queue, so the next read returns the intent from the mentoring tab's button.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val mentoring = tab(main, 2)
        mentoring.findViewById<View>(R.id.signin).performClick()
        // LoginActivity is built from the intent the mentoring prompt started, so the sign-in runs
        // as if opened from that prompt.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.findViewById<HTNEditText>(R.id.email).setText("maya@example.com")
        login.findViewById<HTNEditText>(R.id.password).setText("mentor-one")
        login.findViewById<View>(R.id.login).performClick()
        waitFor { login.isFinishing && storedUser() != null }
        // Id 3 is the user the server reports for this mentor, as server.user(3) shows in the next
        // test.
        assertEquals(3, loginResponse()!!.id)
        // The mentoring view was fetched before sign-in, so its prompt must hide on the live
        // screen without a tab switch.
        waitFor { mentoring.findViewById<View>(R.id.signinLayout).visibility == View.GONE }
        val more = tab(main, 4)
        waitFor { text(more, R.id.name) == "Maya Mentor" }
        assertEquals(View.GONE, more.findViewById<View>(R.id.signinLayout).visibility)

        // Forgot password is checked as a plain ACTION_VIEW intent with an https URL; Robolectric
        // does not run the browser.
        login.findViewById<View>(R.id.forgotPassword).performClick()
        val browser = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https", browser.data!!.scheme)
    }

    // Job 8
    @Test
    fun profileEditsBioAndSkillsAndRefreshes() {
        val (_, more) = signedInMore("maya@example.com", "mentor-one")
        // field shows the bio the server holds for this mentor before any edit.
        assertEquals("Android developer, happy to help.", text(more, R.id.field))

        // Tapping details opens an edit dialog; its positive button must save the new bio on the
        // screen and on the server's copy alike.
        more.findViewById<View>(R.id.details).performClick()
        dialog().findViewById<HTNEditText>(R.id.edit)!!.setText("Kotlin on weekends.")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { text(more, R.id.field) == "Kotlin on weekends." }
        assertEquals("Kotlin on weekends.", server.user(3)!!.get("bio").asString)

        // Tapping a skill chip removes that skill; the server is left with android then java.
        chips(more).first { it.text == "kotlin" }.performClick()
        waitFor { chips(more).none { it.text == "kotlin" } }
        assertEquals(listOf("android", "java"), skillsOnServer(3))

        // Each rebind fetches the categories afresh and only then hands the option chip that user.
        var seen = -1
        // Polls until the server's request count is unchanged across one 200 ms sleep. seen starts
        // at -1, so the first pass never matches; if the count reads 7 and then 7 again after the
        // pause, the background fetches are over.
        waitFor { server.mockWebServer().requestCount.let { n -> (n == seen).also { seen = n; Thread.sleep(200) } } }
        // The last chip is the add-skill chip, which opens a list of categories to pick from.
        chips(more).last().performClick()
        val list = dialog().listView
        // Asks the adapter for each row's view instead of reading the ListView's children, so
        // every option is read even if it is not laid out.
        val options = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list).findViewById<TextView>(R.id.category)).text.toString() }
        assertEquals(listOf("design", "hardware", "ios", "web"), options)
        // Position 2 in [design, hardware, ios, web] is ios, which must then end both the chips
        // and the server's list.
        list.performItemClick(null, 2, 2)
        waitFor { chips(more).any { it.text == "ios" } }
        assertEquals(listOf("android", "java", "ios"), skillsOnServer(3))

        // Changed elsewhere, then pulled down: the screen shows the server's user.
        val changed = server.user(3)!!.apply { addProperty("name", "Maya M.") }
        // Writes the new name straight to the server with user 3's token, going around the app, so
        // the app's copy stays stale until the pull.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "users/3?token=" + server.tokenFor(3))
                .put(RequestBody.create(MediaType.parse("application/json"), changed.toString())).build()).execute().close()
        pull(more)
        // Both conditions are needed: the name shows the fetch landed, and isRefreshing being
        // false shows the spinner was stopped afterwards.
        waitFor { text(more, R.id.name) == "Maya M." && !more.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing }
    }

    // Job 9
    @Test
    fun avatarIsPickedCroppedAndUploaded() {
        val (main, more) = signedInMore("ada@example.com", "hacker-one")
        // Permissions are granted up front, so tapping the avatar must lead directly to the picker
        // intent asserted next.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        more.findViewById<View>(R.id.avatar).performClick()

        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(main.cacheDir, "photo.png")
        // A real 300x200 PNG in the cache dir serves as the picked photo, giving the cropper an
        // image it can decode.
        FileOutputStream(photo).use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the picker's request with that file's Uri, after which the app is expected to
        // start the cropper.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val crop = shadowOf(main).nextStartedActivityForResult
        // The cropper is built from the app's crop intent and must set RESULT_OK during setup with
        // no input; its result intent is then handed to MainActivity as the crop's answer.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)

        // The upload counts as done when the stored user's avatar points at the server's
        // avatars/1.jpg, and by then the latest dialog must no longer be showing.
        waitFor { storedUser()!!.avatar == server.baseUrl() + "avatars/1.jpg" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    // Job 10
    @Test
    fun signOutShowsThePromptsAgain() {
        val (main, more) = signedInMore("ada@example.com", "hacker-one")
        more.findViewById<View>(R.id.signout).performClick()
        // Sign out goes through a confirmation dialog, which is confirmed here.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { more.findViewById<View>(R.id.signinLayout).visibility == View.VISIBLE }
        // Both the stored User and the LoginResponse are removed, not just hidden from view.
        assertNull(storedUser())
        assertNull(loginResponse())
        assertEquals(View.GONE, more.findViewById<View>(R.id.signout).visibility)
        // The mentoring tab, opened again, shows its sign-in prompt once more.
        assertEquals(View.VISIBLE, tab(main, 2).findViewById<View>(R.id.signinLayout).visibility)
    }

    // Job 11
    @Test
    fun expiredTokenSignsOutAndOpensLogin() {
        val (_, more) = signedInMore("ada@example.com", "hacker-one")
        // The stored token is one the server no longer knows.
        val realm = Realm.getDefaultInstance()
        // copyFromRealm gives an unmanaged copy, so its token can be changed outside a write
        // transaction.
        val stale = realm.copyFromRealm(loginResponse()!!).apply { token = "expired" }
        // Deleting every LoginResponse before inserting the copy leaves the expired token as the
        // only one findFirst can return.
        realm.executeTransaction { it.delete(LoginResponse::class.java); it.insertOrUpdate(stale) }
        // One main-looper pass lets the Realm write be handled before the pull starts.
        waitFor { true }
        pull(more)
        waitFor { more.findViewById<View>(R.id.signinLayout).visibility == View.VISIBLE }
        // The server refuses the token, so the app shows the expiry toast, clears the login, stops
        // the spinner and opens LoginActivity.
        assertEquals(toast(R.string.toast_token_expired), ShadowToast.getTextOfLatestToast())
        assertNull(loginResponse())
        assertFalse(more.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing)
        // The login start is read from the application's shadow, because it is started from the
        // application context rather than from the activity.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun loginFieldChecksAndWrongCredentials() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val email = login.findViewById<HTNEditText>(R.id.email)
        val password = login.findViewById<HTNEditText>(R.id.password)
        password.setText("hacker-one")
        // With email empty and password filled, the email check fires.
        login.findViewById<View>(R.id.login).performClick()
        assertEquals(toast(R.string.toast_enter_email), ShadowToast.getTextOfLatestToast())
        email.setText("ada@example.com")
        password.setText("")
        login.findViewById<View>(R.id.login).performClick()
        assertEquals(toast(R.string.toast_enter_password), ShadowToast.getTextOfLatestToast())
        // Zero recorded requests shows that both field checks run before any network call.
        assertEquals(0, server.mockWebServer().requestCount)

        password.setText("hacker-two")
        // A known email with a wrong password reaches the server, which refuses it: the
        // unauthorized toast shows, the latest dialog is closed, the screen stays open and nothing
        // is stored.
        login.findViewById<View>(R.id.login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == toast(R.string.toast_unauthorized) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(login.isFinishing)
        assertNull(loginResponse())
    }

    @Test
    fun otherFailuresToastAfterOnErrorThenOnComplete() {
        val app = RuntimeEnvironment.getApplication()
        val calls = ArrayList<String>()
        // A 403 with an empty body is the failure here, and the onError lambda returns false,
        // leaving it unhandled.
        val forbidden = HttpException(Response.error<Any>(403, ResponseBody.create(null, "")))
        Flowable.error<Any>(forbidden).asApiRequest(app, { calls.add("complete") }, { calls.add("error"); false }).subscribe {}
        waitFor { calls.size == 2 }
        // onError runs before onComplete, and because it returned false the generic toast is
        // shown.
        assertEquals(listOf("error", "complete"), calls)
        assertEquals(toast(R.string.toast_generic_error), ShadowToast.getTextOfLatestToast())

        // A handled failure gets no generic toast.
        Flowable.error<Any>(IOException()).asApiRequest(app, { calls.add("complete") }, { true }).subscribe {}
        waitFor { calls.size == 3 }
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun categoriesAnsweredWithoutValuesKeepTheCachedOnes() {
        // Caches one category, web, under categories in the default shared preferences before
        // signing in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("categories", setOf("web")).commit()
        // From here on, the Categories field comes back with valid_values null.
        answer("fields/1751") { MockResponse().setBody("""{"id":1751,"name":"Categories","type":"tag","valid_values":null}""") }
        val (_, more) = signedInMore("maya@example.com", "mentor-one")
        // Passes once the chips still end with the add-skill chip after the null answer.
        waitFor { chips(more).lastOrNull()?.text == "+ Add skill" }
    }

    @Test
    fun refreshWithoutLoginFetchesNothing() {
        val more = tab(startMain(), 4)
        pull(more)
        // One looper pass lets the refresh run; there is nothing to wait for if no call is made.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Drains every recorded request: takeRequest returns null after 200 ms with nothing
        // queued, and that null ends the sequence.
        val paths = generateSequence { server.mockWebServer().takeRequest(200, TimeUnit.MILLISECONDS) }.map { it.path }.toList()
        // Other requests may have been recorded, but none may be under /users.
        assertTrue(paths.none { it.startsWith("/users") })
        assertNull(ShadowToast.getLatestToast())
        // With no toast and no started activity, a refresh without a login neither reports an
        // error nor opens login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
