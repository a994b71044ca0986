package com.gardania.proleague.models

import android.graphics.drawable.Drawable

/**
 * A tile of the stats menu; id is the tile's 1-based position.
 */
class PLStatsCategory {
    var id: Int? = null
    var title: String? = null
    var drawable: Drawable? = null
    var isSelected: Boolean = false
}
