/*
 * A clickable link span drawn without an underline.
 */
package org.ralnonor.hackthenorth.util

import android.text.TextPaint
import android.text.style.URLSpan

class UrlSpanNoUnderline : URLSpan {

    constructor(url: String) : super(url)

    override fun updateDrawState(drawState: TextPaint) {
        super.updateDrawState(drawState)
        // Set after the superclass call, which turns underlining on.
        drawState.isUnderlineText = false
    }
}
