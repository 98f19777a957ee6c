/*
 * Loads fonts from the app's assets by numeric id and caches each one, so later requests for the
 * same id reuse the loaded Typeface.
 */
package org.ralnonor.hackthenorth.util

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray

object TypefaceManager {
    const val HINDSILIGURI = 1
    const val POPPINS_SEMIBOLD = 2

    private var typefaces = SparseArray<Typeface>(2)

    fun getTypeface(context: Context, typefaceId: Int): Typeface {
        var typeface = typefaces.get(typefaceId)

        if (typeface == null) {
            // Any id other than the two constants falls back to this font, and it is still cached
            // under its own id.
            var typefacePath =  "HindSiliguri-Regular.ttf"

            if (typefaceId == HINDSILIGURI) {
                typefacePath = "HindSiliguri-Regular.ttf"
            } else if (typefaceId == POPPINS_SEMIBOLD) {
                typefacePath = "Poppins-SemiBold.ttf"
            }

            typeface = Typeface.createFromAsset(context.assets, typefacePath)
            typefaces.put(typefaceId, typeface)
        }

        return typeface
    }
}
