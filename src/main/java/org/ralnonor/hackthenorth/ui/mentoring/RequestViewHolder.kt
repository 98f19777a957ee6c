/*
 * Binds one mentoring request to a list row inside a sectioned adapter. The views are looked up
 * once when the holder is built. Each bind then reads the request at the position, fills title,
 * avatar and timestamp, and hides the parts that have no data.
 */
package org.ralnonor.hackthenorth.ui.mentoring

import android.text.TextUtils
import android.view.View
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Request
import org.ralnonor.hackthenorth.ui.common.HTNSectionAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.AvatarView
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.common.view.TagLayout
import org.ralnonor.hackthenorth.ui.fragment.launcher.ViewRequestFragment_Launcher
import org.ralnonor.hackthenorth.util.DateUtils

class RequestViewHolder(adapter: HTNSectionAdapter<Request>, view: View) : HTNViewHolder<Request>(adapter, view) {

    var divider: View
    var avatar: AvatarView
    var title: HTNTextView
    var timestamp: HTNTextView
    var description: HTNTextView
    var categories: TagLayout

    init {
        divider = view.findViewById(R.id.divider)
        avatar = view.findViewById(R.id.avatar)
        title = view.findViewById(R.id.title)
        timestamp = view.findViewById(R.id.timestamp)
        description = view.findViewById(R.id.description)
        categories = view.findViewById(R.id.categories)
    }

    override fun bind(position: Int) {
        val request = adapter.getItem(position)

        // The listener is set again on each bind so that a recycled row opens the request it now
        // shows.
        itemView.setOnClickListener {
            ViewRequestFragment_Launcher.launch(context, request.id)
        }

        // Only the first row of each section hides its divider. For example, a section position of
        // 0 gives GONE.
        divider.visibility = if ((adapter as HTNSectionAdapter<Request>).getPositionInSection(position) == 0) View.GONE else View.VISIBLE
        title.text = request.name
        avatar.setAvatar(request.user?.avatar, request.user?.email, request.user?.name)
        // The author name may be null because the user is read with a safe call.
        timestamp.text = context.getString(R.string.fragment_requests_timestamp, DateUtils.getTimestamp(request.createdAt), request.user?.name)

        // The safe-call chains give null when the fields, description or categories are absent.
        val descriptionText = request.fields?.description?.value
        val categoryList = request.fields?.categories?.value

        // TextUtils.isEmpty treats both null and an empty string as empty, so either hides the
        // description.
        description.visibility = if (TextUtils.isEmpty(descriptionText)) View.GONE else View.VISIBLE
        description.text = descriptionText

        // A null or empty list hides the tag layout, but the list is still assigned to it.
        categories.visibility = if (categoryList == null || categoryList.isEmpty()) View.GONE else View.VISIBLE
        categories.tags = categoryList
    }
}
