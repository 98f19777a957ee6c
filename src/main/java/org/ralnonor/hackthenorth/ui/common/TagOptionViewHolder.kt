/*
 * Binds a row that shows a single string: bind fetches the string with the adapter's getItem and
 * puts it in the category text view.
 */
package org.ralnonor.hackthenorth.ui.common

import android.view.View

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView

class TagOptionViewHolder(adapter: HTNAdapter<String>, view: View) : HTNViewHolder<String>(adapter, view) {

  var category = view.findViewById<HTNTextView>(R.id.category)!!

  override fun bind(position: Int) {
    val text = adapter.getItem(position)
    category.text = text
  }
}
