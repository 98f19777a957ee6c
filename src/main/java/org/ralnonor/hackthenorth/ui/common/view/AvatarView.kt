/*
 * Shows a user's avatar as a rounded image, choosing between an explicit URL, a fixed image for
 * certain names and a Gravatar lookup by e-mail. setAvatar stores the first letter of the name and
 * picks the URL. setImageUrl loads that URL through Glide as a bitmap and shows a rounded copy
 * once it is ready. Until then, or after a failed load, the rounded colour placeholder remains and
 * onDraw paints the stored initial centred over it. The placeholder lives in the companion object,
 * so all AvatarViews share the one built first.
 */
package org.ralnonor.hackthenorth.ui.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import fr.tkeunebr.gravatar.Gravatar
import org.ralnonor.hackthenorth.R
import org.ralnonor.hackthenorth.util.ImageUtils
import org.ralnonor.hackthenorth.util.TypefaceManager
import org.ralnonor.hackthenorth.util.UnitUtils

class AvatarView : HTNImageView {

    private val paint = Paint()
    private var initial = ' '

    /**
     * Both constructors set up the same paint for the initial: 32dp anti-aliased text, centred
     * horizontally on its x position, in the secondary text colour.
     */
    constructor(context: Context): super(context) {
        paint.textSize = UnitUtils.dpToPx(context, 32).toFloat()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        paint.typeface = TypefaceManager.getTypeface(context, TypefaceManager.HINDSILIGURI)
        paint.color = ContextCompat.getColor(context, R.color.text_secondary)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        paint.textSize = UnitUtils.dpToPx(context, 32).toFloat()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        paint.typeface = TypefaceManager.getTypeface(context, TypefaceManager.HINDSILIGURI)
        paint.color = ContextCompat.getColor(context, R.color.text_secondary)
    }

    fun setAvatar(avatarUrl: String?, email: String?, name: String?) {

        // A null or empty name gives a space, which onDraw still draws but which shows nothing.
        initial = if (name != null && name.isNotEmpty()) name[0] else ' '

        when {
            !TextUtils.isEmpty(avatarUrl) -> {
                setImageUrl(avatarUrl)
            }
            else -> {
                // Case-insensitive substring match; a null name becomes an empty string and so
                // never matches.
                if ("harambe" in name?.toLowerCase() ?: "") {
                    setImageUrl(URL_HARAMBE)
                } else {
                    // Without an explicit avatar, fall back to the Gravatar of the e-mail address
                    setImageUrl(Gravatar.init().with(email ?: "").force404().size(2048).build())
                }
            }
        }
    }

    override fun setImageUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(colourBackground)
                    .centerCrop()
                    .listener(object : RequestListener<String, Bitmap> {
                        // Returning false leaves the failure to Glide's default handling.
                        override fun onException(e: Exception, model: String, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            // Returning true tells Glide the bitmap was handled, so only the
                            // rounded drawable is shown and not the square bitmap.
                            setImageDrawable(ImageUtils.getRoundedDrawable(context, resource, 200))
                            return true
                        }
                    })
                    .into(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The initial is drawn only while there is no image or only the shared placeholder
        // (checked by identity), and never in the layout editor.
        if ((drawable == null || drawable === defaultDrawable) && !isInEditMode) {
            val xPos = width / 2
            // Baseline is the centre minus half of (descent + ascent); ascent is negative, so
            // ascent -30 and descent 8 give height/2 + 11, which centres the glyph vertically.
            val yPos = (height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()

            canvas.drawText("" + initial, xPos.toFloat(), yPos.toFloat(), paint)
        }
    }

    private val colourBackground: Drawable?
        get() {
            if (defaultDrawable == null) {
                // Before layout, width and height are 0, so a 56dp square is used instead.
                val bitmapWidth = if (width > 0) width else UnitUtils.dpToPx(context, 56)
                val bitmapHeight = if (height > 0) height else UnitUtils.dpToPx(context, 56)
                val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(context.getResources().getColor(R.color.color_primary_dark))
                defaultDrawable = ImageUtils.getRoundedDrawable(context, bitmap, 200)
            }

            return defaultDrawable
        }

    companion object {
        /**
         * Static, so it is built once, sized by whichever view first reads colourBackground, and
         * reused by every later AvatarView.
         */
        private var defaultDrawable: Drawable? = null
        private val URL_HARAMBE = "https://avatars.example/files/avatar/harambe.jpg"
    }
}
