/*
 * Lets list widgets that take an ArrayAdapter reuse the app's view holders. It wraps an adapter
 * built by AdapterFactory from a holder class and a layout. The wrapped adapter creates and binds
 * the rows and supplies the count, so ArrayAdapter's own list stays empty.
 */
package org.ralnonor.hackthenorth.ui.common

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import org.ralnonor.hackthenorth.util.AdapterFactory

class HTNArrayAdapter<T: Any, V: HTNViewHolder<T>>(private val context: HTNActivity,
                                               data: List<T>,
                                               viewholder: Class<V>,
                                               @LayoutRes layout: Int
): ArrayAdapter<T>(context, 0)  {
    private val adapter =  AdapterFactory.create(context, viewholder, layout)

    init {
        adapter.data = data
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: HTNViewHolder<T>
        // A new row stores its holder in the view's tag. That lets a recycled convertView give
        // back its holder without another inflate.
        if(convertView == null) {
            val inflater = LayoutInflater.from(context)
            holder = adapter.onCreateViewHolder(inflater, parent)
            holder.itemView.tag = holder
        } else {
            @Suppress("UNCHECKED_CAST")
            holder = convertView.tag as HTNViewHolder<T>
        }

        // RecyclerView.Adapter.bindViewHolder routes to the wrapped adapter's onBindViewHolder.
        adapter.bindViewHolder(holder, position)

        return holder.itemView
    }

    override fun getCount(): Int {
        return adapter.itemCount
    }
}
