/*
 * Text view that sets a typeface and an optional background colour filter from its HTNTextView XML
 * attributes. Setup runs from each constructor, except in the layout editor. The tint value is
 * stored first. The current background is then passed back through the overridden background
 * setters, which mutate it and apply the colour with SRC_ATOP before handing it to the superclass.
 */
package org.ralnonor.hackthenorth.ui.common.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView

import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.util.TypefaceManager

class HTNTextView : TextView {

    // -1 means no tint is applied to the background
    private var backgroundTint = -1

    constructor(context: Context) : super(context) {
        // Skipped in edit mode, so layout previews keep the default typeface and read no tint.
        if (!isInEditMode) {
            init(context, null)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            init(context, attrs)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The HINDSILIGURI typeface is used when there are no attributes or htnTypeface is absent.
        var typefaceId = TypefaceManager.HINDSILIGURI
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.HTNTextView)
            typefaceId = a.getInt(R.styleable.HTNTextView_htnTypeface, TypefaceManager.HINDSILIGURI)
            // Falls back to the field's current value, so a missing attribute keeps the untinted
            // state.
            setBackgroundTint(a.getInt(R.styleable.HTNTextView_htnBackgroundTint, backgroundTint))
            a.recycle()
        }
        typeface = TypefaceManager.getTypeface(this.context, typefaceId)
    }

    fun setBackgroundTint(backgroundTint: Int) {
        this.backgroundTint = backgroundTint
        // The background is re-set to itself so the overrides below can filter it, and
        // setBackground(Drawable) only exists from Jelly Bean on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            @Suppress("DEPRECATION")
            setBackgroundDrawable(getBackground())
        } else {
            setBackground(getBackground())
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun setBackground(background: Drawable?) {
        if (backgroundTint != -1 && background != null) {
            // mutate gives this view its own drawable state, so the filter does not reach other
            // users of the same resource drawable.
            val drawable = background.mutate()
            drawable?.setColorFilter(backgroundTint, PorterDuff.Mode.SRC_ATOP)
        }
        super.setBackground(background)
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        if (backgroundTint != -1 && background != null) {
            val drawable = background.mutate()
            drawable?.setColorFilter(backgroundTint, PorterDuff.Mode.SRC_ATOP)
        }
        super.setBackgroundDrawable(background)
    }
}
