/*
 * Fills one row of the updates list from the adapter's Update at a position. Title and description
 * are copied as they are, the creation time becomes a relative time span, links are joined one per
 * line, and the seen icon is always hidden.
 */
package org.ralnonor.hackthenorth.ui.updates

import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Update
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.HTNImageView
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView

class UpdateViewHolder(adapter: HTNAdapter<Update>, view: View)
    : HTNViewHolder<Update>(adapter, view) {
    var title: HTNTextView = view.findViewById(R.id.title)
    var timestamp: HTNTextView = view.findViewById(R.id.timestamp)
    var seen: HTNImageView = view.findViewById(R.id.seen)
    var description: HTNTextView = view.findViewById(R.id.description)
    var links: HTNTextView = view.findViewById(R.id.links)
    var divider: View = view.findViewById(R.id.divider)

    override fun bind(position: Int) {
        val update = adapter.getItem(position)

        seen.visibility = View.GONE
        title.text = update.title
        description.text = update.description

        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CANADA)

        // If parsing fails, the value stays 0, so the row shows a span measured from the epoch
        // instead of crashing.
        var timestampValue = 0L
        try {
            val date = format.parse(update.createdAt)
            timestampValue = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        timestamp.text =
                DateUtils.getRelativeTimeSpanString(timestampValue, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)

        var linksValue = ""
        // Null links leave linksValue empty. For links a and b the text becomes "a\nb", with no
        // trailing newline.
        update.links?.forEachIndexed { index, link ->
            if (index != 0) {
                linksValue += "\n"
            }
            linksValue += link.value
        }

        // The links view is hidden when there is no link text, so an empty line takes no space.
        links.visibility = if (TextUtils.isEmpty(linksValue)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        links.text = linksValue

        // Only the first row hides its divider.
        divider.visibility = if (position == 0) View.GONE else View.VISIBLE
    }
}
