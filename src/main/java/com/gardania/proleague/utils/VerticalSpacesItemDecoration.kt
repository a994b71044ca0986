package com.gardania.proleague.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list spacing: initialPadding above the first item, space above every other one.
 */
class VerticalSpacesItemDecoration(private val space: Int, private val initialPadding: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) initialPadding else space
    }
}
