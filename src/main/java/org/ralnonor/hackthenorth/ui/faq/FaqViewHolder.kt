/*
 * Fills one recycled list row from the Faq at a position: question, answer, a newline-joined block
 * of links and an optional category tag. Views that may have no content are hidden each time, so a
 * reused row never shows the last item's links or category.
 */
package org.ralnonor.hackthenorth.ui.faq

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.Faq
import org.ralnonor.hackthenorth.model.RealmString
import org.ralnonor.hackthenorth.ui.common.HTNAdapter
import org.ralnonor.hackthenorth.ui.common.HTNViewHolder
import org.ralnonor.hackthenorth.ui.common.view.HTNTextView
import org.ralnonor.hackthenorth.ui.common.view.TagLayout
import org.ralnonor.hackthenorth.util.removeUnderlines

class FaqViewHolder(adapter: HTNAdapter<Faq>, view: View) : HTNViewHolder<Faq>(adapter, view) {
    val question: HTNTextView = view.findViewById(R.id.question)
    val answer: HTNTextView = view.findViewById(R.id.answer)
    val links: HTNTextView = view.findViewById(R.id.links)
    val categories: TagLayout = view.findViewById(R.id.categories)

    override fun bind(position: Int) {
        val faq = adapter.getItem(position)
        question.text = faq.question
        answer.text = faq.answer

        // One link per line
        var links = ""
        // The link values are joined with newlines, so ["a", "b"] becomes "a\nb". Null links leave
        // the string empty.
        faq.links?.map { it.value }?.forEachIndexed { index, s ->
            if (index != 0) {
                links += "\n"
            }
            links += s
        }
        // An empty string, from null or no links, hides the links view.
        this.links.visibility = if (TextUtils.isEmpty(links)) View.GONE else View.VISIBLE
        // The text is set as spannable before removeUnderlines runs on this view.
        this.links.setText(links, TextView.BufferType.SPANNABLE)
        this.links.removeUnderlines()
        // The tag view is reset to hidden first because rows are reused, and it is shown again
        // only when this item has a category.
        categories.visibility = View.GONE
        faq.category?.also {
            categories.visibility = View.VISIBLE
            // The single category is wrapped as a one-tag list.
            categories.tags = listOf(RealmString(it))
        }
    }
}
