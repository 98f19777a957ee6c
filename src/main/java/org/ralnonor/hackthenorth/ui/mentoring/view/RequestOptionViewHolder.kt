/*
 * Binds one option row in a list, where each item is a Triple of a title string resource, a
 * subtitle string resource and a click action, read from the adapter by position.
 */
package org.ralnonor.hackthenorth.ui.mentoring.view

import android.view.View
import android.widget.TextView
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder

class RequestOptionViewHolder(
    adapter: HTNAdapter<Triple<Int, Int, () -> Unit>>,
    view: View
) : HTNViewHolder<Triple<Int, Int, () -> Unit>>(adapter, view) {

    val divider: View = view.findViewById(R.id.divider)
    val title: TextView = view.findViewById(R.id.title)
    val subtitle: TextView = view.findViewById(R.id.subtitle)

    override fun bind(position: Int) {
        val (titleRes, subtitleRes, action) = adapter.getItem(position)
        itemView.setOnClickListener { action.invoke() }

        // Position 0 hides the divider, so separators appear only between rows.
        divider.visibility = if (position == 0) View.GONE else View.VISIBLE
        title.setText(titleRes)
        subtitle.setText(subtitleRes)
    }

}
