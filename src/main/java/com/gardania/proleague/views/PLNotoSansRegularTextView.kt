/*
 * Gives a text view a font chosen by the app's stored language at construction time. Each of the
 * three constructors ends by calling setFontStyleBasedOnLanguage, which reads the language code
 * through PLPreferenceUtil, picks a Noto Sans or Cairo regular font name and asset path, and hands
 * both to PLUtils.setCustomFont. The class is open, so subclasses get the same font choice through
 * these constructors.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

open class PLNotoSansRegularTextView : AppCompatTextView {
    /**
     * Both stay empty until setFontStyleBasedOnLanguage runs, which every constructor does before
     * returning.
     */
    private var fontPath = ""
    private var fontName = ""

    constructor(context: Context) : super(context) {
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setFontStyleBasedOnLanguage()
    }

    private fun setFontStyleBasedOnLanguage() {
        val context: Context = context
        // Only the exact code "en" selects Noto Sans; every other value, including a missing one,
        // selects Cairo.
        if (PLPreferenceUtil.getLanguageCode(context) == "en") {
            fontName = "NotoSans-Regular"
            fontPath = "fonts/NotoSans-Regular.ttf"
        } else {
            fontName = "Cairo-Regular"
            fontPath = "fonts/Cairo-Regular.ttf"
        }
        PLUtils.setCustomFont(context, this, fontName, fontPath, Typeface.NORMAL)
    }

    private fun setCustomFont() {
        textDirection = TEXT_DIRECTION_LOCALE
        synchronized(PLFontCache.sharedCache.fontCache) {
            if (!PLFontCache.sharedCache.fontCache.containsKey(fontName)) {
                val myTypeface =
                    Typeface.createFromAsset(context.assets, fontPath)
                PLFontCache.sharedCache.setFontCache(fontName, myTypeface)
            }
            setTypeface(PLFontCache.sharedCache.fontCache[fontName], Typeface.NORMAL)
            includeFontPadding = false
        }
    }
}
