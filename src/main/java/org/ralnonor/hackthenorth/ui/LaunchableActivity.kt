/*
 * Hosts a single HTNFragment chosen at run time from the intent's fragment_class extra and passes
 * the whole extras bundle to it as arguments. Back presses, including the hardware back key, and
 * activity results are forwarded to that fragment. Opening and closing use vertical slide
 * animations.
 */
package org.ralnonor.hackthenorth.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNFragment

class LaunchableActivity : HTNActivity() {
    private val TAG: String = LaunchableActivity::class.java.simpleName

    private var fragment: HTNFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_bottom_out)

        setContentView(R.layout.activity_launchable)

        // Any failure is caught here, then the stack trace is printed and the activity closes.
        // Failures include a missing extra (forName receives null), an unknown class, no no-arg
        // constructor, or a class that is not an HTNFragment.
        try {
            Class.forName(intent.getStringExtra("fragment_class"))
                    .getDeclaredConstructor()
                    .newInstance()
                    .also {
                        it as HTNFragment
                        it.arguments = intent.extras
                        fragment = it
                    }.also {
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.fragment_frame, it as Fragment)
                                .commit()
                    }
        } catch (ex: Exception) {
            ex.printStackTrace()
            finish()
        }
    }

    override fun onBackPressed() {
        // super is never called, so closing the activity is left to the fragment's onBackPressed.
        // With no fragment, back does nothing.
        fragment?.onBackPressed(this)
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Routes the back key through onBackPressed and returns true, so the default
                    // key handling never closes the activity directly.
                    onBackPressed()
                    true
                }
                else -> super.onKeyDown(keyCode, event)
            }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so that this exit animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_top_out)
    }
}
