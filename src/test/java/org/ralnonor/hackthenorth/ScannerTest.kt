/*
 * Follows QR scanning from the toolbar to the server: the scanner menu item, the list of
 * activities it opens, the scanner screen, and the scans posted to the server and stored in Realm.
 * Each next screen is reached through launched(), which gives the screen the previous one started,
 * so clicks and launches run in the order a user would move. Codes are fed by calling onQRCodeRead
 * directly, with cameraGranted() called first so the camera feature and permission are present.
 * Sign-in goes through AppTest, and the organizer account sees the scanner item while the hacker
 * account does not.
 */
package org.ralnonor.hackthenorth

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PointF
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import io.realm.Realm
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.ralnonor.hackthenorth.model.post.PostScanBody
import org.ralnonor.hackthenorth.ui.LaunchableActivity
import org.ralnonor.hackthenorth.ui.MainActivity
import org.ralnonor.hackthenorth.ui.fragment.launcher.QrActivitiesFragment_Launcher
import org.ralnonor.hackthenorth.ui.fragment.launcher.QrScannerFragment_Launcher
import org.ralnonor.hackthenorth.ui.profile.MoreFragment
import org.ralnonor.hackthenorth.ui.qr.QrScannerFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

class ScannerTest : AppTest() {
    /** The scanner item of the options menu as the toolbar builds it (HTNActivity keeps it). */
    private fun scannerItem(main: MainActivity): MenuItem {
        // Makes the toolbar rebuild its menu so the item reflects the current sign-in. The wait
        // covers the rebuild, after which main.menu is set.
        main.invalidateOptionsMenu()
        waitFor { main.menu != null }
        return main.menu!!.findItem(R.id.scanner)
    }

    /** The phone has a camera and the user grants it. */
    private fun cameraGranted() {
        val app = RuntimeEnvironment.getApplication()
        // Sets both the camera feature and the CAMERA permission on the shadows.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun scanner(activity: LaunchableActivity) =
            activity.supportFragmentManager.findFragmentById(R.id.fragment_frame) as QrScannerFragment

    /**
     * Reads name or title, whichever the row has, so day headers and activity rows give text
     * alike.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).map {
        val row = list.getChildAt(it)
        (row.findViewById<TextView>(R.id.name) ?: row.findViewById(R.id.title)).text.toString()
    }

    @Test
    fun organizerScansAHackerAtAnActivity() {
        // Fixes Toronto time so that activities group under the expected day headers.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"))
        val main = startMain()
        signIn("omar@example.com", "organizer-one")
        // The item turns visible only after sign-in has finished, hence the wait.
        waitFor { scannerItem(main).isVisible }

        cameraGranted()
        // Fires the menu item as a tap would, which starts the activity list screen.
        main.menu!!.performIdentifierAction(R.id.scanner, 0)
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val list = launched(main)
        assertEquals("Select activity", list.findViewById<TextView>(R.id.title).text.toString())
        val rows = list.findViewById<RecyclerView>(R.id.activities)
        waitFor { rows.childCount >= 4 }
        // Day headers are interleaved with activities, so row 2 below is the dinner activity and
        // not a header.
        assertEquals(listOf("Friday", "Swag pickup", "Friday dinner", "Saturday"), texts(rows).take(4))

        rows.getChildAt(2).performClick()
        // Choosing an activity finishes the list screen and opens the scanner, titled with that
        // activity.
        assertTrue(list.isFinishing)
        val scan = launched(list)
        assertEquals("Friday dinner", scan.findViewById<TextView>(R.id.title).text.toString())

        // The code's text is the user id.
        scanner(scan).onQRCodeRead("2", arrayOf(PointF()))
        // Waiting for the stored scan, not the toast, makes sure the post has finished before both
        // are checked.
        waitFor { Realm.getDefaultInstance().where(PostScanBody::class.java).findFirst() != null }
        assertEquals("Hacker #2 has been recorded", ShadowToast.getTextOfLatestToast())
        // The server got one scan holding the activity's slug and the number read from the code.
        assertEquals(listOf("fri-dinner" to 2), server.scans().map { it.activitySlug to it.userId })
        assertEquals(2, Realm.getDefaultInstance().where(PostScanBody::class.java).findFirst()!!.fields!!.userId)
    }

    @Test
    fun scannerOnlyForScanningRolesWhileSignedIn() {
        val main = startMain()
        assertFalse(scannerItem(main).isVisible)
        signIn("omar@example.com", "organizer-one")
        waitFor { scannerItem(main).isVisible }

        // Signs out through More's dialog; then a hacker signs in.
        tabs(main)[4].performClick()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.fragment_frame) is MoreFragment }
        main.findViewById<View>(R.id.signout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // storedUser() turns null once signing out has cleared the saved user.
        waitFor { storedUser() == null }
        assertFalse(scannerItem(main).isVisible)
        signIn("ada@example.com", "hacker-one")
        assertFalse(scannerItem(main).isVisible)
    }

    @Test
    fun unknownActivityClosesRepeatsAndNonNumericCodesPostNothingAndFailedPostsAreToasted() {
        // Signs in before main starts, so the first screen already has the organizer.
        signIn("omar@example.com", "organizer-one")
        cameraGranted()
        val main = startMain()
        // An activity that is not stored closes the scanner.
        QrScannerFragment_Launcher.launch(main, "no-such-activity")
        assertTrue(launched(main).isFinishing)

        // Store the activities as the list does, then scan at one.
        QrActivitiesFragment_Launcher.launch(main)
        val list = launched(main)
        val rows = list.findViewById<RecyclerView>(R.id.activities)
        waitFor { rows.childCount > 1 }
        // Row 1 is the first activity under the first day header.
        rows.getChildAt(1).performClick()
        val fragment = scanner(launched(list))

        fragment.onQRCodeRead("1", arrayOf())
        waitFor { server.scans().size == 1 }
        val toasts = ShadowToast.shownToastCount()
        // Scanning the same code again shows no toast, and the later scan list shows it posted
        // nothing.
        fragment.onQRCodeRead("1", arrayOf())
        assertEquals(toasts, ShadowToast.shownToastCount())
        // A code that is not a number gives the generic error toast.
        fragment.onQRCodeRead("hello", arrayOf())
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
        fragment.onQRCodeRead("2", arrayOf())
        waitFor { server.scans().size == 2 }
        assertEquals(listOf(1, 2), server.scans().map { it.userId })

        // A post that the server fails is toasted as an error and not stored.
        answer("pipelines/1346") { MockResponse().setResponseCode(500) }
        fragment.onQRCodeRead("3", arrayOf())
        waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." }
        assertEquals(listOf(1, 2), Realm.getDefaultInstance().where(PostScanBody::class.java).findAll().map { it.fields!!.userId })
    }

    @Test
    fun leavingTheActivitiesDuringARefresh() {
        signIn("omar@example.com", "organizer-one")
        val main = startMain()
        QrActivitiesFragment_Launcher.launch(main)
        // Built from the started intent instead of through launched(), so that the controller is
        // kept and the screen can be paused, stopped and destroyed.
        val list = Robolectric.buildActivity(LaunchableActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        waitFor { list.get().findViewById<RecyclerView>(R.id.activities).childCount > 1 }
        // Uses AppTest's leaveDuringRefresh to end the list screen's lifecycle while a refresh of
        // the activities is under way.
        leaveDuringRefresh(list.get().findViewById(R.id.swipeRefresh), "activities") { list.pause().stop().destroy() }
    }
}
