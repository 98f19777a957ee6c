/*
 * Binds one prize row: copies a Prize's name, reward text and description into the row's text
 * views, and shows a separator under every row except the last.
 */
package org.ralnonor.hackthenorth.ui.sponsors

import android.view.View
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Prize
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView

class PrizeViewHolder(adapter: HTNAdapter<Prize>, view: View) : HTNViewHolder<Prize>(adapter, view) {
  var name: HTNTextView = view.findViewById(R.id.name)
  var reward: HTNTextView = view.findViewById(R.id.reward)
  var description: HTNTextView = view.findViewById(R.id.description)
  var separator: View = view.findViewById(R.id.separator)

  override fun bind(position: Int) {
    val prize = adapter.getItem(position)

    name.text = prize.name
    reward.text = prize.prize
    description.text = prize.description

    // With three prizes, itemCount is 3, so only position 2 hides its separator.
    separator.visibility = if (position == adapter.itemCount - 1) View.GONE else View.VISIBLE
  }
}
