/*
 * Drives a mentor list in which one extra row sits at position 0, ahead of the backing items:
 * getItemViewType marks that row as type 0, onCreateViewHolder picks its layout from the type, and
 * item count and lookup are shifted to match.
 */
package org.ralnonor.hackthenorth.ui.mentoring

import android.view.LayoutInflater
import android.view.ViewGroup
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Attendee
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder

class MentorsAdapter(context: HTNActivity) : HTNAdapter<Attendee>(context) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HTNViewHolder<Attendee> {
        // Passes view type 0, so every holder made through this overload is the self-entry kind.
        return onCreateViewHolder(parent, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HTNViewHolder<Attendee> {
        val inflater = context.layoutInflater
        return when (viewType) {
            0 -> SelfMentorViewHolder(this, inflater.inflate(R.layout.list_item_mentor_self, parent, false))
            else -> MentorViewHolder(this, inflater.inflate(R.layout.list_item_mentor, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    // Row 0 is the current user's own entry, so items are shifted by one.
    override fun getItem(position: Int): Attendee {
        return super.getItem(position - 1)
    }

    /**
     * With 3 mentors the list shows 4 rows: the self row, then the mentors at positions 1 to 3.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }
}
