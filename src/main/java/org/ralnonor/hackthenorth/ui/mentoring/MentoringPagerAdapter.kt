/*
 * Backs a two-page pager whose pages, requests first and then mentors, already exist inside the
 * pager's layout. Instead of inflating, instantiateItem finds the page view by id inside the
 * container and returns that view as the page key. isViewFromObject then only has to test
 * identity, and page titles are upper-cased resource strings.
 */
package org.ralnonor.hackthenorth.ui.mentoring

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.View
import android.view.ViewGroup

import java.util.Locale

import org.ralnonor.hackthenorth.R

class MentoringPagerAdapter(private val context: Activity) : PagerAdapter() {

    private val TAG = "MainPagerAdapter"

    override fun getCount() = 2

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * Positions other than 0 and 1 map to id 0, which matches no view; getCount keeps positions
     * within 0 and 1.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val resId: Int = when (position) {
            0 -> R.id.requests_view
            1 -> R.id.mentors_view
            else -> 0
        }
        return collection.findViewById<View>(resId)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Upper-casing uses the device's current locale, so the titles follow that language's
        // casing rules.
        val locale = Locale.getDefault()
        return when (position) {
            0 -> context.getString(R.string.title_requests).toUpperCase(locale)
            1 -> context.getString(R.string.title_mentors).toUpperCase(locale)
            else -> {
                Log.e(TAG, "No title found for given pager position $position")
                null
            }
        }
    }

}
