package com.gardania.proleague.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose end drawable sits beside the first line of text (at the top) instead of being
 * centred on the whole, possibly multi-line, text.
 */
class DrawableEndTopTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        val end = compoundDrawablesRelative[2] ?: compoundDrawables[2]
        if (end != null) {
            val drawableHeight = end.intrinsicHeight
            // TextView centres the drawable vertically; move it up to the first line.
            val offset = -(height - compoundPaddingTop - compoundPaddingBottom - drawableHeight) / 2 +
                    (lineHeight - drawableHeight) / 2
            end.setBounds(0, offset, end.intrinsicWidth, offset + drawableHeight)
        }
        super.onDraw(canvas)
    }
}
