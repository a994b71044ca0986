/*
 * A text view whose constructors each choose a medium-weight font from the stored language
 * preference. It uses Noto Sans Medium for English and Cairo Regular for any other code. It hands
 * the font name and asset path to PLUtils.setCustomFont with normal style.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

class PLNotoSansMediumTextView : AppCompatTextView {

    /**
     * Set in setFontStyleBasedOnLanguage, which each constructor calls, before any read.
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
        // Exact match on en; every other code takes the Cairo branch.
        if (languageCode == "en") {
            fontName = "NotoSans-Medium"
            fontPath = "fonts/NotoSans-Medium.ttf"
        } else {
            fontName = "Cairo-Regular"
            fontPath = "fonts/Cairo-Regular.ttf"
        }
        // Normal style, whereas the bold text view passes bold for the same call.
        PLUtils.setCustomFont(context, this, fontName, fontPath, Typeface.NORMAL)
    }

    private fun setCustomFont() {
        textDirection = TEXT_DIRECTION_LOCALE
        synchronized(
            PLFontCache.sharedCache.fontCache
        ) {
            if (!PLFontCache.sharedCache.fontCache.containsKey("NotoSans-Medium")) {
                val assets = context.assets
                val tf = Typeface.createFromAsset(assets, "fonts/NotoSans-Medium.ttf")
                PLFontCache.sharedCache.setFontCache(
                    "NotoSans-Medium", tf
                )
            }
            setTypeface(
                PLFontCache.sharedCache.fontCache["NotoSans-Medium"],
                Typeface.NORMAL
            )
            includeFontPadding = false
        }
    }
}
