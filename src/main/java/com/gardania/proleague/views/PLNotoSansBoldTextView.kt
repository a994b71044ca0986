/*
 * A text view whose constructors each pick a bold font from the stored language preference and
 * hand it to PLUtils.setCustomFont with bold style. It uses Noto Sans bold for English and Cairo
 * bold for any other code.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

class PLNotoSansBoldTextView : AppCompatTextView {

    /**
     * Both names are assigned in setFontStyleBasedOnLanguage, which every constructor runs before
     * anything reads them.
     */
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
        // Only the exact code en selects the Latin font; any other value falls through to Cairo.
        if (languageCode == "en") {
            fontName = "nato_sans_bold"
            fontPath = "fonts/nato_sans_bold.ttf"
        } else {
            fontName = "Cairo-Bold"
            fontPath = "fonts/Cairo-Bold.ttf"
        }
        // The name and the asset path go together with the bold style.
        PLUtils.setCustomFont(context, this, fontName, fontPath, Typeface.BOLD)
    }

    private fun setCustomFont() {
        textDirection = TEXT_DIRECTION_LOCALE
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
                Typeface.BOLD
            )
            includeFontPadding = false
        }
    }
}
