/*
 * EditText that applies a custom typeface and can tint its background, with both values read from
 * XML attributes. Each constructor runs init, except in the layout editor. init reads the
 * styleable values, stores the tint through setBackgroundTint and sets the typeface. Both
 * background setters colour the incoming drawable with the stored tint before passing it on, so
 * setBackgroundTint applies a tint by re-setting the current background. White counts as no tint.
 */
package org.ralnonor.hackthenorth.ui.common.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.util.TypefaceManager

class HTNEditText : EditText {

    private var backgroundTint = Color.WHITE

    constructor(context: Context) : super(context) {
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
        var typefaceId = TypefaceManager.HINDSILIGURI

        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.HTNEditText).let {
                // Missing attributes keep the current defaults.
                typefaceId = it.getInt(R.styleable.HTNEditText_htnTypeface, TypefaceManager.HINDSILIGURI)
                // Re-sets the background during construction, so the tint reaches the drawable
                // already inflated from the style.
                setBackgroundTint(it.getInt(R.styleable.HTNEditText_htnBackgroundTint, backgroundTint))
                it.recycle()
            }
        }

        typeface = TypefaceManager.getTypeface(context, typefaceId)
    }

    interface TextChangedListener {
        fun onTextChanged(s: CharSequence)
    }

    /**
     * Wraps a lambda in a TextWatcher that fires only after each change; a null listener adds
     * nothing.
     */
    fun addTextChangedListener(listener: ((Editable) -> Unit)?) {
        if (listener != null) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    listener(s)
                }
            })
        }
    }

    fun setBackgroundTint(backgroundTint: Int) {
        this.backgroundTint = backgroundTint
        // Re-apply the current background so the new tint takes effect
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground does not exist below API 16, so the deprecated setter is used there.
            @Suppress("DEPRECATION")
            setBackgroundDrawable(background)
        } else {
            // Assigning the property its own value routes the drawable through the overridden
            // setBackground, which applies the tint.
            background = background
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun setBackground(background: Drawable?) {
        background?.let {
            if (backgroundTint != Color.WHITE) {
                // mutate keeps the filter off other views that share this drawable's state;
                // SRC_ATOP paints the tint over the drawable's opaque pixels only.
                background.mutate()?.setColorFilter(backgroundTint, PorterDuff.Mode.SRC_ATOP)
            }
        }

        super.setBackground(background)
    }

    /**
     * Same tinting as setBackground, for the path used below API 16.
     */
    override fun setBackgroundDrawable(background: Drawable?) {
        background?.let {
            if (backgroundTint != Color.WHITE) {
                background.mutate()?.setColorFilter(backgroundTint, PorterDuff.Mode.SRC_ATOP)
            }
        }

        super.setBackgroundDrawable(background)
    }
}
