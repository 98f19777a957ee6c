package org.ralnonor.hackthenorth.ui.common

import android.support.v7.widget.RecyclerView

abstract class HTNAdapterBase<T>(val context: HTNActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returns the item at a position.
     */
    abstract fun getItem(position: Int): T
}
