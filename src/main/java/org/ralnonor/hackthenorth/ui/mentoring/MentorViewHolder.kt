/*
 * Fills one row of the mentor list from the Attendee at the bound position. The child views are
 * looked up once when the holder is created and reused on every bind, so each bind must set every
 * field and visibility again to clear what the recycled row showed before. Optional fields hide
 * their view when they are null or empty.
 */
package org.ralnonor.hackthenorth.ui.mentoring

import android.view.View

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Attendee
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.AvatarView
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.common.view.TagLayout

class MentorViewHolder(adapter: HTNAdapter<Attendee>, view: View) : HTNViewHolder<Attendee>(adapter, view) {

    var divider: View = view.findViewById(R.id.divider)
    var avatar: AvatarView = view.findViewById(R.id.avatar)
    var name: HTNTextView = view.findViewById(R.id.name)
    var tagline: HTNTextView = view.findViewById(R.id.tagline)
    var location: HTNTextView = view.findViewById(R.id.location)
    var skills: TagLayout = view.findViewById(R.id.skills)

    override fun bind(position: Int) {
        val mentor = adapter.getItem(position)
        // Only the item at position 1 loses its divider; every other position shows it.
        divider.visibility = if (position == 1) View.GONE else View.VISIBLE
        avatar.setAvatar(mentor.avatar, mentor.email, mentor.name)
        name.text = mentor.name
        tagline.visibility = if (mentor.bio.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The text is set even when the view is hidden, so a recycled row never keeps an older
        // bio.
        tagline.text = mentor.bio
        // A null location becomes an empty string so the formatted text never contains the word
        // null.
        location.text = context.getString(R.string.fragment_mentor_location, mentor.location ?: "")
        skills.visibility = if (mentor.skills.isNullOrEmpty()) View.GONE else View.VISIBLE
        skills.tags = mentor.skills
    }

}
