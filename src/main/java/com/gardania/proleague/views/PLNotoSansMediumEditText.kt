/*
 * An edit text whose constructors pick a font from the stored language preference and load it
 * through a shared typeface cache. It uses Noto Sans Medium for English and Cairo Regular
 * otherwise. setFontStyleBasedOnLanguage fills the two lateinit fields and then calls
 * setCustomFont, which reads them, so that order must hold.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil

class PLNotoSansMediumEditText : AppCompatEditText {

    private lateinit var fontPath: String

    private lateinit var fontName: String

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
        val languageCode = PLPreferenceUtil.getLanguageCode(context)
        // Only the exact code en selects Noto Sans; every other value takes Cairo.
        if (languageCode == "en") {
            fontName = "NotoSans-Medium"
            fontPath = "fonts/NotoSans-Medium.ttf"
        } else {
            fontName = "Cairo-Regular"
            fontPath = "fonts/Cairo-Regular.ttf"
        }
        setCustomFont()
    }

    private fun setCustomFont() {
        // Direction follows the locale, so right-to-left locales lay text out right to left.
        textDirection = TEXT_DIRECTION_LOCALE
        // Locking the shared map makes check, create and store one step, so each font name is read
        // from assets once and later views reuse the cached typeface.
        synchronized(
            PLFontCache.sharedCache.fontCache
        ) {
            if (!PLFontCache.sharedCache.fontCache.containsKey(fontName)) {
                val assets = context.assets
                val tf = Typeface.createFromAsset(assets, fontPath)
                PLFontCache.sharedCache.setFontCache(
                    fontName, tf
                )
            }
            setTypeface(
                PLFontCache.sharedCache.fontCache[fontName],
                Typeface.NORMAL
            )
            // Drops the font's extra top and bottom padding so the text box fits the glyphs.
            includeFontPadding = false
        }
    }
}
