/*
 * A radio button whose font follows the stored language code: exactly "en" gets NotoSans-Regular,
 * and any other code gets Cairo-Regular, both at normal weight. Each constructor runs
 * setFontStyleBasedOnLanguage, which passes the cache name, asset path and style to
 * PLUtils.setCustomFont.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatRadioButton

import com.gardania.proleague.utils.PLFontCache
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

class PLBukraRegularRadioButton : AppCompatRadioButton {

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
        // equals is case-sensitive, so a code such as "EN" takes the Cairo branch.
        if (PLPreferenceUtil.getLanguageCode(context).equals("en")) {
            fontName = "NotoSans-Regular"
            fontPath = "fonts/NotoSans-Regular.ttf"
        } else {
            fontName = "Cairo-Regular"
            fontPath = "fonts/Cairo-Regular.ttf"
        }
        PLUtils.setCustomFont(context, this, fontName, fontPath, Typeface.NORMAL)
    }

    private fun setCustomFont() {
        textDirection = View.TEXT_DIRECTION_LOCALE

        // Locks the shared cache map so the NotoSans-Regular face is created from assets at most
        // once across views; later views find the key and skip the load.
        synchronized(PLFontCache.getSharedCache().fontCache) {
            if (!PLFontCache.getSharedCache().fontCache.containsKey("NotoSans-Regular")) {
                val typeface = Typeface.createFromAsset(context.assets, "fonts/NotoSans-Regular.ttf")
                PLFontCache.getSharedCache().setFontCache("NotoSans-Regular",typeface)
            }
            setTypeface(PLFontCache.getSharedCache().fontCache["29ltbukraregular"], Typeface.NORMAL)
            includeFontPadding = false
        }
    }
}
