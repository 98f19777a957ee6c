/*
 * Holds the title TextView of a section header row; a layout without R.id.title throws at
 * construction.
 */
package org.ralnonor.hackthenorth.ui.common

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import org.ralnonor.hackthenorth.R

class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
  val title = view.findViewById<TextView>(R.id.title)!!
}
