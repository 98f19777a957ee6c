package org.ralnonor.hackthenorth

import android.app.Activity
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CountDownLatch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.ralnonor.hackthenorth.stub.ApiServer
import io.realm.Realm
import org.ralnonor.hackthenorth.model.User
import org.ralnonor.hackthenorth.ui.LaunchableActivity
import org.ralnonor.hackthenorth.ui.MainActivity
import org.ralnonor.hackthenorth.ui.common.view.HTNEditText
import org.ralnonor.hackthenorth.ui.login.LoginActivity
import org.ralnonor.hackthenorth.ui.common.view.TabView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Starts the stand-in API server for each test and points the app at it; the app itself starts
 * as Android starts it (the manifest's Application, then the activity).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty("htn.api.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    /** Runs the main looper until the condition holds; network work finishes on its own threads. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Builds the LaunchableActivity that [from] started, as Android would. */
    fun launched(from: Activity): LaunchableActivity =
            Robolectric.buildActivity(LaunchableActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    /** Pull to refresh: what the SwipeRefreshLayout does when the user pulls it down. */
    fun pull(swipe: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** From now on, calls whose path holds [part] get [response]; the stand-in answers the rest. */
    fun answer(part: String, response: () -> MockResponse) {
        val api = server.mockWebServer().dispatcher
        server.mockWebServer().setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                    if (request.path.contains(part)) response() else api.dispatch(request)
        })
    }

    /** Pulls [swipe], [leave]s the screen while the call to [part] is under way; the call then fails. */
    fun leaveDuringRefresh(swipe: SwipeRefreshLayout, part: String, leave: () -> Unit) {
        val held = CountDownLatch(1)
        answer(part) { held.await(); MockResponse().setResponseCode(500) }
        pull(swipe)
        leave()
        held.countDown()
        waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." }
    }

    /** Signs in through LoginActivity, as a user does, and waits for the fetched user. */
    fun signIn(email: String, password: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<HTNEditText>(R.id.email).setText(email)
        login.findViewById<HTNEditText>(R.id.password).setText(password)
        login.findViewById<View>(R.id.login).performClick()
        waitFor { login.isFinishing && storedUser() != null }
    }

    fun storedUser(): User? = Realm.getDefaultInstance().where(User::class.java).findFirst()

    /** The five tabs, in the tab bar's order. */
    fun tabs(activity: MainActivity): List<TabView> {
        val bar = activity.findViewById<View>(R.id.more).parent as ViewGroup
        return (0 until bar.childCount).map { bar.getChildAt(it) as TabView }
    }
}
