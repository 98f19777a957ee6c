/*
 * Stores a tint colour and applies it as a colour filter to each drawable passed through
 * setImageDrawable, and can load images from a URL with Glide. The tint is set from the htnTint
 * attribute at construction or through the tint property. Either way it is stored, and the current
 * drawable is re-set so the override applies the filter. Because setImageDrawable is the only
 * place the filter is added, images that Glide delivers are tinted too. A tint of 0 means no tint.
 */
package org.ralnonor.hackthenorth.ui.common.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import org.ralnonor.hackthenorth.R

/**
 * ImageView that tints every drawable it shows, using the htnTint XML attribute or the tint property.
 */
open class HTNImageView : ImageView {

    private val TAG = "HTNImageView"

    /**
     * Reading returns baseTint; setting updates baseTint and htnTint, then re-applies the tint to
     * the current drawable.
     */
    var tint: Int
        get() = baseTint
        set(tint) {
            baseTint = tint
            setTintInternal(tint)
        }

    private var baseTint = 0
    private var htnTint: Int = 0

    constructor(context: Context): super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.HTNImageView).let {
                // A missing attribute gives 0, which leaves drawables untinted.
                baseTint = it.getColor(R.styleable.HTNImageView_htnTint, 0)
                setTintInternal(baseTint)
                it.recycle()
            }
        }
    }

    /**
     * A null or empty URL is ignored and the current image stays; AvatarView overrides this with
     * its rounded loading.
     */
    open fun setImageUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .fitCenter()
                    .into(this)
        }
    }

    private fun setTintInternal(tint: Int) {
        htnTint = tint
        if (tint != 0 && htnTint != 0) {
            // Re-setting the current drawable sends it through the override below, which applies
            // the new tint.
            setImageDrawable(drawable)
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun setImageDrawable(drawable: Drawable?) {
        if (htnTint != 0 && drawable != null) {
            // mutate keeps the filter from changing other users of the same drawable state;
            // SRC_ATOP turns every opaque pixel into the tint colour, so a black icon shows in the
            // tint colour.
            drawable.mutate().setColorFilter(htnTint, PorterDuff.Mode.SRC_ATOP)
        }

        super.setImageDrawable(drawable)
    }
}
