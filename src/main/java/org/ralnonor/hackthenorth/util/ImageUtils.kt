package org.ralnonor.hackthenorth.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory

object ImageUtils {

    /**
     * Gets images with rounded corners (top-left, top-right, bottom-left, bottom-right).
     *
     * @param radiusDp The radius of the corner in dp.
     */
    fun getRoundedBitmap(context: Context, drawable: Drawable, radiusDp: Int): Bitmap {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable.
        val bitmap = (drawable as BitmapDrawable).bitmap
        return getRoundedBitmap(context, bitmap, radiusDp)
    }

    /**
     * Gets images with rounded corners (top-left, top-right, bottom-left, bottom-right).
     *
     * @param radiusDp The radius of the corner in dp.
     */
    fun getRoundedBitmap(context: Context, bitmap: Bitmap, radiusDp: Int): Bitmap {
        // The radius is rounded to whole pixels before becoming a float, so fractional radii are
        // lost.
        val cornerRadiusPx = UnitUtils.dpToPx(context, radiusDp).toFloat()
        val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        roundedDrawable.cornerRadius = cornerRadiusPx
        // Anti-aliasing smooths the curved corner edges when drawn.
        roundedDrawable.setAntiAlias(true)
        return roundedDrawable.bitmap
    }

    /**
     * Gets drawables with rounded corners (top-left, top-right, bottom-left, bottom-right).
     *
     * @param radiusDp The radius of the corner in dp.
     */
    fun getRoundedDrawable(context: Context, drawable: Drawable, radiusDp: Int): RoundedBitmapDrawable {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable.
        val bitmap = (drawable as BitmapDrawable).bitmap
        return getRoundedDrawable(context, bitmap, radiusDp)
    }

    /**
     * Gets drawables with rounded corners (top-left, top-right, bottom-left, bottom-right)
     *
     * @param radiusDp The radius of the corner in dp.
     */
    fun getRoundedDrawable(context: Context, bitmap: Bitmap, radiusDp: Int): RoundedBitmapDrawable {
        // The radius is rounded to whole pixels before becoming a float.
        val cornerRadiusPx = UnitUtils.dpToPx(context, radiusDp).toFloat()
        val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        roundedDrawable.cornerRadius = cornerRadiusPx
        roundedDrawable.setAntiAlias(true)
        // Rounding takes effect when this drawable is drawn, not in the bitmap itself.
        return roundedDrawable
    }
}
