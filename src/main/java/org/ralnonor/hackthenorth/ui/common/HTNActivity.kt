/*
 * Base activity for the app's screens. It acts as its own lifecycle owner and sets the recent-apps
 * label and icon. After every setContentView it looks up the toolbar again and keeps the toolbar's
 * title view in step with setTitle, including a title set before that view existed. Menu,
 * navigation and overflow icons are tinted each time the menu is prepared. Because the overflow
 * button is created late, it is found on a later pre-draw pass. A progress dialog and toast
 * helpers are shared by subclasses.
 */
package org.ralnonor.hackthenorth.ui.common

import android.app.ActivityManager
import android.app.ProgressDialog
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.LifecycleRegistryOwner
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import org.ralnonor.hackthenorth.R

abstract class HTNActivity: AppCompatActivity(), LifecycleRegistryOwner {
    private val TAG = "HTNActivity"

    /**
     * Returned by getLifecycle, so lifecycle-aware observers can attach to this activity.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Cached once the pre-draw search finds it, so later tinting skips the search.
     */
    private var overflowButton: ImageView? = null
    /**
     * The last menu passed to onPrepareOptionsMenu, or null until the menu is first prepared.
     */
    var menu: Menu? = null
        private set

    protected var toolbar: Toolbar? = null
    private var title: TextView? = null
    /**
     * Set when setTitle runs before a toolbar title view exists, so reloadToolbar copies
     * getTitle() into the view once it is found.
     */
    private var pendingTitle: Boolean = false

    /**
     * Created in onCreate, so calling showProgressDialog or dismissProgressDialog before onCreate
     * throws.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = ProgressDialog(this)
        progressDialog.setTitle(R.string.dialog_updating)

        // The TaskDescription constructor with a bitmap needs API 21, so older devices keep the
        // default recent-apps entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val bm = BitmapFactory.decodeResource(resources, R.drawable.htn_icon)
            val taskDesc = ActivityManager.TaskDescription(getString(R.string.app_name),
                    bm, Color.WHITE)
            setTaskDescription(taskDesc)
        }
    }

    override fun getLifecycle(): LifecycleRegistry {
        return lifecycleRegistry
    }

    /**
     * The toolbar becomes the support action bar only if it has an R.id.title child. Without a
     * toolbar, or without that child, the title view and the action bar stay as they were.
     */
    protected fun reloadToolbar() {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        if(toolbar?.findViewById<TextView>(R.id.title) != null) {
            title = toolbar?.findViewById<TextView>(R.id.title)
            setSupportActionBar(toolbar)
            if(pendingTitle) {
                title?.text = getTitle()
            }
        }
    }

    /**
     * Each overload looks up the toolbar again, because the view hierarchy has just been replaced.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        reloadToolbar()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        reloadToolbar()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        reloadToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The toolbar's home/up item acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This runs whenever the menu is shown or invalidated, so the tint is reapplied each time.
     * Returning true keeps the menu visible.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        colorMenuIcons(this.menu, ContextCompat.getColor(this, R.color.color_primary))

        return true
    }

    fun colorMenuIcons(menu: Menu?, color: Int) {
        val navigationIcon = toolbar?.navigationIcon
        if(navigationIcon != null) {
            // The navigation icon always gets text_secondary rather than the color argument. It is
            // set again so the toolbar shows the tinted drawable.
            navigationIcon.setColorFilter(ContextCompat.getColor(this, R.color.text_secondary), PorterDuff.Mode.SRC_ATOP)
            toolbar?.setNavigationIcon(navigationIcon)
        }

        colorOverflowButtonWhenReady(color)

        // A null menu gives zero passes, and items without an icon are skipped by the safe calls.
        for (i in 0 until (menu?.size() ?: 0)) {
            val menuItem = menu?.getItem(i)

            val icon = menuItem?.icon
            icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            menuItem?.icon = icon
        }
    }

    /**
     * With a cached button, the drawable is tinted and re-set. Clearing it first makes the
     * ImageView accept the same drawable again. Otherwise the search waits for the next pre-draw,
     * when the overflow view exists, and matches it by AppCompat's overflow content description.
     */
    private fun colorOverflowButtonWhenReady(color: Int) {
        if (overflowButton != null) {
            val drawable = overflowButton?.drawable
            drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            overflowButton?.setImageDrawable(null)
            overflowButton?.setImageDrawable(drawable)
            return
        }
        val overflowDesc = getString(R.string.abc_action_menu_overflow_description)
        val decor = window.decorView as ViewGroup
        decor.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes the search run once per call.
                decor.viewTreeObserver.removeOnPreDrawListener(this)
                val outViews = ArrayList<View>()
                decor.findViewsWithText(outViews, overflowDesc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                if (outViews.isEmpty()) {
                    Log.w(TAG, "no views")
                } else if (outViews[0] is ImageView) {
                    overflowButton = outViews[0] as ImageView
                    colorOverflowButtonWhenReady(color)
                } else {
                    Log.w(TAG, "overflow button isn't an imageview")
                }
                // Returning false cancels the current drawing pass.
                return false
            }
        })
    }

    override fun setTitle(title: CharSequence) {
        // super stores the title, so getTitle() can return it when reloadToolbar applies a pending
        // title.
        super.setTitle(title)
        if(this.title != null) {
            this.title?.text = title
        } else {
            pendingTitle = true
        }
    }

    fun showProgressDialog() {
        progressDialog.show()
    }

    fun dismissProgressDialog() {
        progressDialog.dismiss()
    }

    fun makeToast(@StringRes message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun makeToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
