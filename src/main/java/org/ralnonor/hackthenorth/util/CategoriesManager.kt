/*
 * Supplies a sorted list of category names, starting from a copy cached in shared preferences and
 * refreshed once from PipelineService at construction. Dagger injection must run first so the
 * service is set before the request. Until the request succeeds or fails, getCategories queues its
 * listeners; categoriesUpdateComplete then sorts the list, hands each queued listener its own copy
 * and clears the queue. After that, getCategories answers at once.
 */
package org.ralnonor.hackthenorth.util

import android.content.Context
import android.preference.PreferenceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.HashSet
import javax.inject.Inject
import org.ralnonor.hackthenorth.dagger.DaggerManager
import org.ralnonor.hackthenorth.retrofit.PipelineService

class CategoriesManager(val context: Context) {

    private val KEY_CATEGORIES = "categories"

    /**
     * Decides whether getCategories answers now or queues the listener.
     */
    private var categoriesUpdated = false
    private var categories = ArrayList<String>()
    private val categoriesListeners = ArrayList<(ArrayList<String>) -> Unit>()

    @Inject
    lateinit var pipelineService: PipelineService

    init {
        DaggerManager.appComponent.inject(this)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        categories.addAll(prefs.getStringSet(KEY_CATEGORIES, HashSet<String>()))

        pipelineService.getCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { categoriesUpdateComplete() }
                .subscribe({ tagField ->
                    // A response without values keeps the cached categories.
                    categories = ArrayList(tagField.validValues?.map { it.value } ?: categories)
                    categoriesUpdateComplete()

                    // Preferences store a set, so duplicate names collapse and order is lost;
                    // sorting happens again in categoriesUpdateComplete.
                    val categoriesCopy = HashSet<String>()
                    categoriesCopy.addAll(categories)
                    prefs.edit().putStringSet(KEY_CATEGORIES, categoriesCopy).apply()
                }, {
                    // Already handled in doOnError; keeps the cached categories
                })
    }

    private fun categoriesUpdateComplete() {
        Collections.sort(categories)
        categoriesUpdated = true
        for (categoriesListener in categoriesListeners) {
            categoriesListener(ArrayList(categories))
        }
        categoriesListeners.clear()
    }

    fun getCategories(categoriesListener: (ArrayList<String>) -> Unit) {
        if (categoriesUpdated) {
            categoriesListener(ArrayList(categories))
        } else {
            categoriesListeners.add(categoriesListener)
        }
    }
}
