/*
 * Draws a horizontal line under each attached RecyclerView child, using a color resolved from a
 * resource id. The line spans the width inside the parent's padding and is 1dp tall.
 */
package com.gardania.proleague.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class SimpleDividerItemDecoration
constructor(context: Context, color: Int, var hideLastItemDivider: Boolean = false)
    : RecyclerView.ItemDecoration() {

    // color is a color resource id, resolved once when the decoration is built.
    private val mDivider: Drawable = ColorDrawable(ContextCompat.getColor(context, color))

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Example: width 1080 with 16px padding on each side gives left 16 and right 1064.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        var childCount = parent.childCount
        // This skips the last attached child, which is the last visible row and not always the
        // adapter's last item. With no children the count becomes -1, so the loop does not run.
        if (hideLastItemDivider) {
            childCount -= 1
        }
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            // The line starts at the child's bottom margin and extends down by PLUtils' pixel
            // value for 1dp, truncated to Int.
            val bottom = top + PLUtils.convertDpToPixel(1, parent.context).toInt()

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }
    }

}
