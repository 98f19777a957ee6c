/*
 * Vertical, centred tab built from an inflated icon and label whose colours follow the active
 * flag: the primary colour when active, the disabled text colour otherwise.
 */
package org.ralnonor.hackthenorth.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import org.ralnonor.hackthenorth.R

class TabView : LinearLayout {

    var active = false
        set(value) {
            field = value
            // Every assignment recolours immediately, even when the value is unchanged.
            updateView()
        }

    /**
     * Both shorter constructors chain to the three-argument one, so setup happens exactly once.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.ripple)
        View.inflate(context, R.layout.view_tab, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.TabView)
        // Label and icon are read from the TabView styleable array before it is recycled.
        findViewById<HTNTextView>(R.id.label).text = a.getString(R.styleable.TabView_tabLabel)
        findViewById<HTNImageView>(R.id.icon).setImageDrawable(a.getDrawable(R.styleable.TabView_tabIcon))
        a.recycle()
        // Applies the inactive colours at creation, because active starts false and its setter has
        // not run yet.
        updateView()
    }

    private fun updateView() {
        // Icon tint and label colour read the same pair of colour resources, so they always change
        // together.
        findViewById<HTNImageView>(R.id.icon).tint = (if (active) resources.getColor(R.color.color_primary) else resources.getColor(R.color.text_disabled))
        findViewById<HTNTextView>(R.id.label).setTextColor(if (active) resources.getColor(R.color.color_primary) else resources.getColor(R.color.text_disabled))
    }
}
