/*
 * A text view that picks its bold font from the stored language code: exactly "en" gets one bold
 * asset, and any other code gets the Cairo bold one. Each constructor runs
 * setFontStyleBasedOnLanguage, which hands the cache name, asset path and Typeface.BOLD to
 * PLUtils.setCustomFont.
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

class PLBukraBoldTextView : AppCompatTextView {

    /**
     * These are lateinit and set in every constructor; reading them before that throws.
     */
    private lateinit var fontName: String
    private lateinit var fontPath: String

    constructor(context: Context) : super(context) {
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setFontStyleBasedOnLanguage()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setFontStyleBasedOnLanguage()
    }

    private fun setFontStyleBasedOnLanguage() {
        if (PLPreferenceUtil.getLanguageCode(context).equals("en")) {
            fontName = "nato_sans_bold"
            fontPath = "fonts/nato_sans_bold.ttf"
        } else {
            fontName = "Cairo-Bold"
            fontPath = "fonts/Cairo-Bold.ttf"
        }
        PLUtils.setCustomFont(context, this, fontName, fontPath,Typeface.BOLD)
    }

    /**
     * Loads the asset into the shared PLFontCache only when fontName is not yet a key, holding the
     * map's lock so two views cannot both create it. It then applies the cached face in bold, with
     * locale text direction and no extra font padding. fontName and fontPath must be set before it
     * runs.
     */
    private fun setCustomFont() {
        textDirection = View.TEXT_DIRECTION_LOCALE

        synchronized(PLFontCache.getSharedCache().fontCache) {
            if (!PLFontCache.getSharedCache().fontCache.containsKey(fontName)) {
                val typeface = Typeface.createFromAsset(context.assets, fontPath)
                PLFontCache.getSharedCache().setFontCache(fontName,typeface)
            }
            setTypeface(PLFontCache.getSharedCache().fontCache[fontName], Typeface.BOLD)
            includeFontPadding = false
        }
    }
}
