package com.gardania.proleague.widget.view.library

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The floating widget's dice: one face (a MyView) shows a match, and with several matches the dice
 * rolls over to the next one every few seconds.
 */
class DiceLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val face = MyView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var models: List<DiceModel> = emptyList()
    private var index = 0

    private val roll = object : Runnable {
        override fun run() {
            if (models.size < 2) return
            index = (index + 1) % models.size
            face.animate().rotationX(90f).setDuration(ROLL_DURATION / 2).withEndAction {
                models.getOrNull(index)?.let { face.setMatchData(it) }
                face.rotationX = -90f
                face.animate().rotationX(0f).setDuration(ROLL_DURATION / 2).start()
            }.start()
            handler.postDelayed(this, SHOW_DURATION)
        }
    }

    init {
        addView(face, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the first match (live ones come first) and rolls through the rest. */
    fun setWidgetData(list: List<DiceModel>) {
        handler.removeCallbacks(roll)
        models = list
        index = 0
        models.firstOrNull()?.let { face.setMatchData(it) }
        if (models.size > 1) handler.postDelayed(roll, SHOW_DURATION)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(roll)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val SHOW_DURATION = 4000L
        const val ROLL_DURATION = 400L
    }
}
