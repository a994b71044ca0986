/*
 * Gives a show/hide password field a font chosen by the stored language and loads the font through
 * a process-wide cache. Each constructor calls setFontStyleBasedOnLanguage. That method picks Noto
 * Sans medium for "en" and Cairo regular for any other code, then calls setCustomFont.
 * setCustomFont reads or fills PLFontCache's shared map under a lock and applies the cached
 * typeface.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText
import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil

class PLPasswordEditText : ShowHidePasswordEditText {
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
        if (PLPreferenceUtil.getLanguageCode(context) == "en") {
            fontName = "NotoSans-Medium"
            fontPath = "fonts/NotoSans-Medium.ttf"
        } else {
            fontName = "Cairo-Regular"
            fontPath = "fonts/Cairo-Regular.ttf"
        }
        // This must run after fontName and fontPath are set, because setCustomFont uses them as
        // the cache key and the asset path.
        setCustomFont()
    }

    private fun setCustomFont() {
        textDirection = TEXT_DIRECTION_LOCALE

        // Locking on the shared map makes the check and the insert one step, so two fields built
        // at the same time do not both load the same asset.
        synchronized(PLFontCache.sharedCache.fontCache) {
            // The font name is the key, so each font file is read from assets only once, and later
            // fields reuse the stored Typeface.
            if (!PLFontCache.sharedCache.fontCache.containsKey(fontName)) {
                val myTypeface =
                    Typeface.createFromAsset(context.assets, fontPath)
                PLFontCache.sharedCache.setFontCache(fontName, myTypeface)
            }
            setTypeface(PLFontCache.sharedCache.fontCache[fontName], Typeface.NORMAL)
            // This drops the extra top and bottom font padding, so the field's height follows the
            // text more closely.
            includeFontPadding = false
        }
    }
}
