/*
 * Lays out a list of titled sections as one RecyclerView row sequence: each section takes a header
 * row followed by one row per item. Header rows use a built-in header layout. Item rows come from
 * the subclass or from the lambda passed to build. Every lookup recomputes its row from the
 * current sections.
 */
package org.ralnonor.hackthenorth.ui.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import org.ralnonor.hackthenorth.R

abstract class HTNSectionAdapter<T: Any>(context: HTNActivity) : HTNAdapterBase<T>(context) {
  companion object {
    /**
     * Creates an adapter without a named subclass; the lambda receives the adapter itself, so its
     * holders can look items up through it.
     */
    inline fun <T: Any> build(
      context: HTNActivity,
      noinline viewHolderCreator: (HTNSectionAdapter<T>, LayoutInflater, ViewGroup) -> HTNViewHolder<T>
    ): HTNSectionAdapter<T> = object : HTNSectionAdapter<T>(context) {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HTNViewHolder<T>
          = viewHolderCreator(this, inflater, parent)
      }
  }

  abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HTNViewHolder<T>

  // View type 0 is a section header, every other type is an item row
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder = when (viewType) {
    0 -> {
      val view = context.layoutInflater.inflate(R.layout.list_item_request_header, parent, false)
      HeaderViewHolder(view)
    }
    else -> onCreateViewHolder(context.layoutInflater, parent)
  }

  /**
   * Item holders get the flat position, which still counts header rows, so they must resolve it
   * through getItem or getPositionInSection.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when(holder) {
      is HeaderViewHolder -> holder.title.text = getSection(position).title

      is HTNViewHolder<*> -> holder.bind(position)
    }
  }

  /**
   * Assigning a new list triggers a full refresh of every row.
   */
  var sections: List<Section<T>> = listOf()
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  /**
   * Walks the sections with cursor at each header's position. For sizes [2, 3], rows are 0 header,
   * 1–2 items, 3 header and 4–6 items, so position 5 gives data[5 - 3 - 1] = data[1]. Header
   * positions and positions past the end throw NullPointerException.
   */
  override fun getItem(position: Int): T {
    var cursor = 0
    for (section in sections) {
      when (position) {
        cursor -> throw NullPointerException()

        in cursor..(cursor+section.data.size) -> {
          return section.data[position - cursor - 1]
        }
      }

      cursor += section.data.size + 1
    }

    throw NullPointerException()
  }

  /**
   * Same walk as getItem, but returns the index inside the section, so position 5 above gives 1.
   */
  fun getPositionInSection(position: Int): Int {
    var cursor = 0
    for (section in sections) {
      when (position) {
        cursor -> throw NullPointerException()

        in cursor..(cursor+section.data.size) -> {
          return position - cursor - 1
        }
      }

      cursor += section.data.size + 1
    }

    throw NullPointerException()
  }

  private fun getSection(position: Int): Section<T> {
    var cursor = 0
    for (section in sections) {
      when (position) {
        cursor -> return section
      }

      cursor += section.data.size + 1
    }

    throw NullPointerException()
  }

  /**
   * Counts one header row plus the items of each section, so sizes [2, 3] give 7.
   */
  override fun getItemCount(): Int = sections.fold(0, { acc, section -> acc + section.data.size + 1})

  /**
   * Returns 0 only where cursor lands on a header; any other position, even past the end, gives 1.
   */
  override fun getItemViewType(position: Int): Int {
    var cursor = 0
    for (section in sections) {
      when (position) {
        cursor -> return 0
      }

      cursor += section.data.size + 1
    }

    return 1
  }
}
