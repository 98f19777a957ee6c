/*
 * Shows a five-tab bar whose tabs swap fragments into one frame, plus an options menu item for a
 * QR scanner. Observing the user from MainViewModel recomputes showScanner, which is true only
 * when the first user holds an organizer, sponsor or volunteer role for one fixed event id.
 * onPrepareOptionsMenu reads that flag. Tapping the item asks for camera permission through Dexter
 * and launches the QR activities screen once it is granted. Activity results go to whichever
 * fragment currently fills the frame.
 */
package org.ralnonor.hackthenorth.ui

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import io.reactivex.Flowable

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNFragment
import org.ralnonor.hackthenorth.ui.common.view.TabView
import org.ralnonor.hackthenorth.ui.fragment.launcher.QrActivitiesFragment_Launcher
import org.ralnonor.hackthenorth.ui.mentoring.MentoringFragment
import org.ralnonor.hackthenorth.ui.profile.MoreFragment
import org.ralnonor.hackthenorth.ui.schedule.ScheduleFragment
import org.ralnonor.hackthenorth.ui.sponsors.SponsorsFragment
import org.ralnonor.hackthenorth.ui.updates.UpdatesFragment

class MainActivity : HTNActivity(), PermissionListener {

    /**
     * Role strings must match exactly, including case, for the scanner to be shown.
     */
    val QR_ROLES = arrayListOf("organizer", "sponsor", "volunteer")

    /**
     * Starts false, so the scanner item stays hidden until the user's roles have been checked.
     */
    private var showScanner: Boolean = false
    private lateinit var tabs: List<TabView>
    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setTitle(R.string.app_name)

        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        // The observer runs again on every change of the user while the activity is active, and
        // each run recounts the matching roles from scratch.
        viewModel.user.observe(this, Observer {
            // Only the first user in the list is checked. An empty eventRoles list, or no user
            // (signed out), leaves showScanner false. invalidateOptionsMenu makes
            // onPrepareOptionsMenu re-read the flag.
            it?.let { users ->
                Flowable.fromIterable(users.firstOrNull()?.eventRoles ?: listOf())
                        .doOnComplete { invalidateOptionsMenu() }
                        .filter { it.eventId == 1659 }
                        .filter { QR_ROLES.contains(it.role) }
                        .toList()
                        .map { it.size > 0 }
                        .subscribe { showScanner = it }
            }
        })

        // The order of this list fixes the tab indices 0 to 4, which must match the branches of
        // getFragment.
        tabs = listOf(
                findViewById(R.id.updates),
                findViewById(R.id.schedule),
                findViewById(R.id.mentoring),
                findViewById(R.id.sponsors),
                findViewById(R.id.more))

        // Each listener captures its own index; for example, tapping the schedule view calls
        // setTab(1).
        tabs.forEachIndexed { tab, view ->
            view.setOnClickListener { setTab(tab) }
        }

        // Tab 0 is shown on every creation, including recreation, because no previously selected
        // tab is restored.
        setTab(0)
    }

    internal fun setTab(tab: Int) {
        // Exactly one view ends up active. For example, setTab(2) sets active to true only on the
        // mentoring view.
        tabs.forEachIndexed { index, view -> view.active = tab == index }

        // replace discards the previous tab's fragment, and getFragment builds a new instance each
        // time, so switching tabs never reuses a fragment's state.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_frame, getFragment(tab))
                .commit()
    }

    /**
     * Indices outside 0 to 4 yield null.
     */
    private fun getFragment(tab: Int): HTNFragment? =
            when (tab) {
                0 -> UpdatesFragment()
                1 -> ScheduleFragment()
                2 -> MentoringFragment()
                3 -> SponsorsFragment()
                4 -> MoreFragment()

                else -> null
            }

    //region scanner

    override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse) {
        // Dexter calls this once camera permission is held, and the scanner screen is started from
        // this activity.
        QrActivitiesFragment_Launcher.launch(this)
    }

    /**
     * A denial leaves the user on the current screen with no message.
     */
    override fun onPermissionDenied(response: PermissionDeniedResponse) {}

    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest,
                                                    token: PermissionToken) {
        // Continuing the request lets the system permission dialog appear again instead of first
        // showing a rationale.
        token.continuePermissionRequest()
    }

    //endregion

    //region menu

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Reads the flag set by the user observer. The observer calls invalidateOptionsMenu, which
        // makes this run again.
        menu.findItem(R.id.scanner).isVisible = showScanner
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.scanner -> {
                    // This activity is the listener, so the outcome arrives in the permission
                    // callbacks above.
                    Dexter.withActivity(this)
                            .withPermission(Manifest.permission.CAMERA)
                            .withListener(this)
                            .check()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    //endregion

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the default handling in super, every result is also passed to the tab fragment
        // currently in the frame.
        supportFragmentManager.findFragmentById(R.id.fragment_frame)
                .onActivityResult(requestCode, resultCode, data)
    }

}
