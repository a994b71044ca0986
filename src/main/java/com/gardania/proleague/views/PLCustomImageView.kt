/*
 * An image view that clips everything drawn in its onDraw to a view-sized rectangle with rounded
 * corners of size radius.
 */
package com.gardania.proleague.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class PLCustomImageView : AppCompatImageView {
    /**
     * The radius is in pixels, not dp; setting it does not invalidate, so a new value shows only
     * on the next redraw.
     */
    var radius = 10f

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        val rect = RectF(0f, 0f, this.width.toFloat(), this.height.toFloat())
        // Clip the drawing to a rounded rectangle with corner radius `radius`
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        // Runs after clipPath so the image is drawn inside the rounded shape. The background is
        // drawn by View.draw before onDraw and is not clipped.
        super.onDraw(canvas)
    }
}
