/*
 * A text view that picks a medium-weight font from the stored language code: exactly "en" gets
 * NotoSans-Medium, and any other code gets Cairo-Regular under its own cache name. Every
 * constructor applies the choice through PLUtils.setCustomFont with Typeface.NORMAL.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

class PLBukraMediumTextView : AppCompatTextView {
    /**
     * Set by setFontStyleBasedOnLanguage in each constructor; being lateinit, they throw if read
     * before that.
     */
    private lateinit var fontName: String
    private lateinit var fontPath: String

    constructor(context: Context) : super(context){
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setFontStyleBasedOnLanguage()

    }

    private fun setFontStyleBasedOnLanguage() {
        // equals is case-sensitive, so a code such as "EN" takes the Cairo branch.
        if (PLPreferenceUtil.getLanguageCode(context).equals("en")) {
            fontName = "NotoSans-Medium"
            fontPath = "fonts/NotoSans-Medium.ttf"
        } else {
            fontName = "2Cairo-Regular"
            fontPath = "fonts/Cairo-Regular.ttf"
        }
        PLUtils.setCustomFont(context, this, fontName, fontPath, Typeface.NORMAL)
    }


    /**
     * Uses fixed NotoSans-Medium names rather than fontName and fontPath. It loads that face once
     * into the shared PLFontCache under the map's lock, then applies it with locale text direction
     * and no font padding.
     */
    private fun setCustomFont() {
        textDirection = View.TEXT_DIRECTION_LOCALE

        synchronized(PLFontCache.getSharedCache().fontCache) {
            if (!PLFontCache.getSharedCache().fontCache.containsKey("NotoSans-Medium")) {
                val typeface = Typeface.createFromAsset(getContext().assets, "fonts/NotoSans-Medium.ttf")
                PLFontCache.getSharedCache().setFontCache ("NotoSans-Medium",typeface)
            }
            setTypeface(PLFontCache.getSharedCache().fontCache["NotoSans-Medium"], Typeface.NORMAL)
            includeFontPadding = false
        }
    }
}
