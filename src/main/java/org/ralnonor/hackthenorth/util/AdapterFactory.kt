/*
 * Builds an HTNAdapter for a given view-holder class without writing an adapter subclass per list.
 * Each holder's view is inflated from the given layout, then the holder is created by reflection.
 * If that fails, the error is logged and a holder whose bind does nothing is returned, so the row
 * still shows the inflated layout.
 */
package org.ralnonor.hackthenorth.util

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder

object AdapterFactory {

    fun <T : HTNViewHolder<S>, S: Any> create(context: HTNActivity, viewholder: Class<T>, @LayoutRes layoutRes: Int): HTNAdapter<S> {
        return object : HTNAdapter<S>(context) {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HTNViewHolder<S> {
                val view = inflater.inflate(layoutRes, parent, false)
                return try {
                    // The holder class needs a public constructor taking exactly (HTNAdapter,
                    // View), because getConstructor matches only that signature.
                    val constructor = viewholder.getConstructor(HTNAdapter::class.java, View::class.java)
                    constructor.newInstance(this, view)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Blank ViewHolder
                    object : HTNViewHolder<S>(this, view) {
                        override fun bind(position: Int) {

                        }
                    }
                }
            }
        }
    }

}
