package com.gardania.proleague.utils

import android.graphics.Typeface

/**
 * One shared map of the typefaces loaded from assets, keyed by font name, so each font file is
 * read once. Callers lock on fontCache while they check and fill it.
 */
class PLFontCache private constructor() {

    val fontCache: MutableMap<String, Typeface> = HashMap()

    fun setFontCache(fontName: String, typeface: Typeface) {
        fontCache[fontName] = typeface
    }

    companion object {
        @JvmField
        val sharedCache = PLFontCache()

        fun getSharedCache(): PLFontCache = sharedCache
    }
}
