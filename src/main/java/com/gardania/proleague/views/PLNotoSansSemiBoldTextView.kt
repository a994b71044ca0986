/*
 * Gives a text view a semi-bold font chosen by the app's stored language at construction time.
 * Each constructor calls setFontStyleBasedOnLanguage. That method reads the language code through
 * PLPreferenceUtil and sets a font name and asset path: Noto Sans semi-bold for "en", Cairo
 * semi-bold otherwise. It then passes both to PLUtils.setCustomFont.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

class PLNotoSansSemiBoldTextView : AppCompatTextView {
    /**
     * These are empty until a constructor runs setFontStyleBasedOnLanguage, and they are read only
     * by the call that applies the font.
     */
    private var fontPath = ""
    private var fontName = ""

    constructor(context: Context) : super(context) {
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setFontStyleBasedOnLanguage()
    }

    private fun setFontStyleBasedOnLanguage() {
        val context = context
        val languageCode = PLPreferenceUtil.getLanguageCode(context)
        // The comparison is exact, so a code such as "EN" or "en-US" takes the Cairo branch.
        if (languageCode == "en") {
            fontName = "NotoSans-SemiBoldr"
            fontPath = "fonts/NotoSans-SemiBold.ttf"
        } else {
            fontName = "Cairo-SemiBold"
            fontPath = "fonts/Cairo-SemiBold.ttf"
        }
        // The font is applied once, when the view is built, so a later language change reaches
        // only views created after it.
        PLUtils.setCustomFont(context, this, fontName, fontPath, Typeface.NORMAL)
    }

    private fun setCustomFont() {
        textDirection = TEXT_DIRECTION_LOCALE
        synchronized(PLFontCache.sharedCache.fontCache) {
            if (!PLFontCache.sharedCache.fontCache.containsKey("NotoSans-SemiBold")) {
                val myTypeface = Typeface.createFromAsset(context.assets, "fonts/NotoSans-SemiBold.ttf")
                PLFontCache.sharedCache.setFontCache("NotoSans-SemiBold", myTypeface)
            }
            setTypeface(PLFontCache.sharedCache.fontCache["NotoSans-SemiBold"], Typeface.NORMAL)
            includeFontPadding = false
        }
    }
}
