/*
 * RecyclerView adapter over a replaceable list. Subclasses only build view holders through the
 * inflater overload, and binding hands each holder its position.
 */
package org.ralnonor.hackthenorth.ui.common

import android.view.LayoutInflater
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import java.util.ArrayList

abstract class HTNAdapter<DataType: Any>(context: HTNActivity): HTNAdapterBase<DataType>(context) {
    /**
     * Assigning a new list notifies the adapter so every visible row rebinds. Changing the list in
     * place sends no notification.
     */
    var data: List<DataType> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): DataType = data[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HTNViewHolder<DataType> {
        val inflater = LayoutInflater.from(context)
        return onCreateViewHolder(inflater, parent)
    }

    /**
     * Only the position is passed; the item itself is not.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as HTNViewHolder<*>).bind(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HTNViewHolder<DataType>
}
