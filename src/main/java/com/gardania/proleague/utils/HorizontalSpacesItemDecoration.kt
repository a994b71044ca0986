package com.gardania.proleague.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal list spacing: initialPadding before the first item, space before every other one, on
 * the left, or on the right when the layout is Arabic (right to left).
 */
class HorizontalSpacesItemDecoration(
    private val space: Int,
    private val initialPadding: Int,
    private val isArabic: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val offset = if (parent.getChildAdapterPosition(view) == 0) initialPadding else space
        if (isArabic) outRect.right = offset else outRect.left = offset
    }
}
