/*
 * Base holder for item rows: it keeps the owning adapter and that adapter's context, and bind
 * receives the flat row position.
 */
package org.ralnonor.hackthenorth.ui.common

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class HTNViewHolder<DataType: Any>(
  adapter: HTNAdapterBase<DataType>,
  view: View
) : RecyclerView.ViewHolder(view) {
  var adapter: HTNAdapterBase<DataType> = adapter
    protected set

  var context: HTNActivity = adapter.context
    protected set

  abstract fun bind(position: Int)
}
