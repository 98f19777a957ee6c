/*
 * Shows a horizontally scrolling row of chips, one per filter string, and reports the chosen
 * filter through selectedListener. setFilters inflates a chip for each string, rebuilds the inner
 * LinearLayout and gives each chip a click handler. The handler recolours every chip to mark the
 * clicked one, then invokes the listener. After building the row, setFilters clicks the first
 * chip, so the first filter is selected and reported at once.
 */
package org.ralnonor.hackthenorth.ui.common.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.util.toPx

class FilterLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * The scroll view's only child; all chips go in here because a HorizontalScrollView holds a
     * single child.
     */
    private val linearLayout = LinearLayout(context)

    var selectedListener: ((String) -> Unit)? = null

    init {
        linearLayout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(linearLayout)
    }

    fun setFilters(filters: List<String>? = null) {

        val filterViews: List<HTNTextView>? = filters?.map { filter ->
            val textView = LayoutInflater.from(context).inflate(R.layout.view_chip, linearLayout, false) as HTNTextView
            val params = textView.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 8f.toPx(context).toInt(), 0)
            // Display text only: "hardware_lab" becomes "Hardware lab", while the listener still
            // receives the raw string.
            textView.text = filter.capitalize().replace('_', ' ')
            textView.setOnClickListener { selectedListener?.invoke(filter) }
            textView
        }

        // Old chips are removed before the new ones are added, so a null or empty list leaves the
        // row empty and selects nothing.
        linearLayout.removeAllViews()
        filterViews?.forEachIndexed { clickedIndex, textView ->
            // Highlight the clicked chip and reset all others
            textView.setOnClickListener {
                filterViews.forEachIndexed { i, view ->
                    view.setTextColor(resources.getColor(if (i == clickedIndex) R.color.text_primary_light else R.color.text_secondary))
                    // Multiplying the chip background by a colour tints it: the primary colour for
                    // the clicked chip, the separator colour for all others.
                    @Suppress("DEPRECATION")
                    view.background.setColorFilter(resources.getColor(if (i == clickedIndex) R.color.color_primary else R.color.list_separator), PorterDuff.Mode.MULTIPLY)
                }
                // filters is non-null here because filterViews exists only when filters does, and
                // clickedIndex lines up because map keeps the list order.
                selectedListener?.invoke(filters!![clickedIndex])
            }
            linearLayout.addView(textView)
        }

        // Selects the first filter straight away, which fires selectedListener with it.
        filterViews?.firstOrNull()?.callOnClick()
    }
}
