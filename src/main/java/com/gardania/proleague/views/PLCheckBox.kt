/*
 * A check box whose every constructor sets its text direction to follow the locale; it sets no
 * typeface.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox

class PLCheckBox : AppCompatCheckBox {

    constructor(context: Context) : super(context) {
        setCustomFont()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setCustomFont()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setCustomFont()
    }

    /**
     * TEXT_DIRECTION_LOCALE takes direction from the view's locale rather than from the text, so
     * labels lay out right to left under right-to-left locales.
     */
    private fun setCustomFont() {
        textDirection = View.TEXT_DIRECTION_LOCALE
    }
}
