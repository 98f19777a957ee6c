/*
 * Binds one activity row in a sectioned list, showing its name, a start-to-end time range and its
 * location. Tapping the row launches the QR scanner for that activity's slug and then finishes the
 * current context.
 */
package org.ralnonor.hackthenorth.ui.qr

import android.annotation.SuppressLint
import android.view.View
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Activity
import org.ralnonor.hackthenorth.ui.common.HTNSectionAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.fragment.launcher.QrScannerFragment_Launcher
import org.ralnonor.hackthenorth.util.DateUtils

class ActivityViewHolder(
    adapter: HTNSectionAdapter<Activity>,
    view: View) : HTNViewHolder<Activity>(adapter, view) {

    var divider: View = view.findViewById(R.id.divider)
    var name: HTNTextView = view.findViewById(R.id.name)
    var time: HTNTextView = view.findViewById(R.id.time)
    var location: HTNTextView = view.findViewById(R.id.location)

    @SuppressLint("SetTextI18n")
    override fun bind(position: Int) {
        val activity = adapter.getItem(position)
        // The listener is replaced on every bind, so a recycled holder always launches the slug of
        // the item it currently shows.
        itemView.setOnClickListener {
            QrScannerFragment_Launcher.launch(context, activity.slug)
            context.finish()
        }

        // Position 0 hides the divider, so separators appear only between rows.
        divider.visibility = when (position) {
            0 -> View.GONE
            else -> View.VISIBLE
        }

        name.text = activity.name
        // Both times are formatted by DateUtils.getTime and joined with a spaced hyphen. This
        // concatenation in code is what the SetTextI18n suppression covers.
        time.text = "${DateUtils.getTime(activity.startTime)} - " +
                DateUtils.getTime(activity.endTime)
        location.text = activity.location
    }
}
