/*
 * Flow layout of chips, one per tag, followed by an optional chip that opens a dialog of choices.
 * Assigning tags or calling setOptions rebuilds every chip. Tapping a tag chip reports that tag
 * through clickListener. Picking a dialog row reports a RealmString through the listener given to
 * setOptions, and the layout does not add it to tags itself.
 */
package org.ralnonor.hackthenorth.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.wefika.flowlayout.FlowLayout

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.model.RealmString
import org.ralnonor.hackthenorth.ui.common.HTNActivity
import org.ralnonor.hackthenorth.ui.common.HTNArrayAdapter
import org.ralnonor.hackthenorth.ui.common.HTNDialog
import org.ralnonor.hackthenorth.ui.common.TagOptionViewHolder

class TagLayout : FlowLayout {

    private var optionsLabel: String? = null
    var tags: List<RealmString>? = null
        set(value) {
            field = value
            bind()
        }
    private var options: List<RealmString>? = null
    private var selectedListener: ((RealmString) -> Unit)? = null
    var clickListener: ((RealmString) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private fun bind() {
        // Old chips are removed first, so repeated binds do not duplicate them.
        removeAllViews()
        tags?.forEach { tag ->
            val view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.view_chip, this, false) as HTNTextView
            view.setOnClickListener { clickListener?.invoke(tag) }
            view.text = tag.value
            addView(view)
        }
        // The elvis operator binds tighter than !=, so a null or empty options list adds no
        // trailing chip.
        if (options?.size ?: 0 != 0) {
            val view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.view_chip, this, false) as HTNTextView
            // The separator tint and secondary text colour set the options chip apart from the tag
            // chips.
            view.setBackgroundTint(resources.getColor(R.color.list_separator))
            view.setTextColor(resources.getColor(R.color.text_secondary))
            view.setOnClickListener { displayOptions() }
            view.text = optionsLabel
            addView(view)
        }
    }

    fun setOptions(optionsLabel: String, options: List<RealmString>?, selectedListener: (RealmString) -> Unit) {
        this.optionsLabel = optionsLabel
        this.options = options
        this.selectedListener = selectedListener
        bind()
    }

    private fun displayOptions() {
        // Both lists are compared by string value only, and a null list counts as empty.
        val destinationOptions = options?.map(RealmString::value) ?: emptyList<String>()
        val destinationTags = tags?.map(RealmString::value) ?: emptyList<String>()
        // options the user has not already picked as tags
        val availableOptions = destinationOptions.subtract(destinationTags).toList()
        // The hosting context must be an HTNActivity, or these casts throw ClassCastException.
        val adapter = HTNArrayAdapter(context as HTNActivity, availableOptions, TagOptionViewHolder::class.java, R.layout.list_item_category)
        HTNDialog()
                .setContext(context as HTNActivity)
                .setTitle(optionsLabel)
                .setAdapter(adapter, { position -> selectedListener?.invoke(RealmString(availableOptions[position])) })
                .setNegativeButton(resources.getString(R.string.cancel), null)
                .show()
    }
}
