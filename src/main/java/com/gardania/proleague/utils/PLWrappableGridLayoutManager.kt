package com.gardania.proleague.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid whose list wraps its rows' height (a list inside a scrolling page); GridLayoutManager
 * measures wrap_content itself (auto-measure), so nothing is added.
 */
class PLWrappableGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
