/*
 * Slides a weakly held view in from one screen edge back to the position it had when this object
 * was built. The init block records that resting position through getViewPosition, waiting for
 * layout if needed. Later, animate waits for that position and puts the view just off screen on
 * the chosen side. It then makes the view visible and animates x and y back to the recorded point,
 * completing when the AnimatorSet ends.
 */
package com.gardania.proleague.views.choreographer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class EnterAnimation internal constructor(
    view: View,
    private val direction: Direction, duration: Long
) : Animation(duration) {

    private var viewWeak: WeakReference<View>

    /**
     * The resting position has to be captured here, before setStartingPosition moves the view off
     * screen. Otherwise the target would be the off-screen point.
     */
    init {
        viewWeak = WeakReference(view)
        getViewPosition(viewWeak)
    }

    override fun animate(): Completable {

        // observeOn moves the create body onto the main thread, because that body changes view
        // properties and starts animators.
        val single = viewPositionSingle.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())

        return single.flatMapCompletable { point ->
            Completable.create { emitter ->

                Log.d("TAG", "animate: ")

                if (viewWeak.get() == null) {
                    emitter.onComplete()
                }

                setStartingPosition()

                viewWeak.get()?.visibility = View.VISIBLE

                // Both axes animate toward the recorded point, but setStartingPosition shifts only
                // one of them, so only that axis visibly moves.
                val objectAnimationX =
                    ObjectAnimator.ofFloat(
                        viewWeak.get(),
                        "x",
                        point.x.toFloat()
                    )
                val objectAnimationY =
                    ObjectAnimator.ofFloat(
                        viewWeak.get(),
                        "y",
                        point.y.toFloat()
                    )
                val animatorSet = AnimatorSet()
                animatorSet.duration = duration
                animatorSet.removeAllListeners()
                animatorSet.playTogether(objectAnimationX, objectAnimationY)
                animatorSet.addListener(object : AnimationListener() {
                    override fun onAnimationEnd(p0: Animator) {
                        emitter.onComplete()
                    }

                    override fun onAnimationCancel(p0: Animator) {
                        super.onAnimationCancel(p0)

                        Log.d("TAG", "onAnimationCancel() called with: p0 = $p0")
                    }
                })

                animatorSet.start()
            }
        }
    }

    /**
     * TOP with height 200 sets y = -200. RIGHT with a screen width of 1080 and a view width of 300
     * sets x = 1080 + 300 = 1380. LEFT uses -width, and BOTTOM uses screen height plus view
     * height.
     */
    private fun setStartingPosition() {

        val metrics = viewWeak.get()?.resources?.displayMetrics

        when (direction) {
            Direction.TOP -> {
                viewWeak.get()?.y = 0f - viewWeak.get()?.height!!
            }

            Direction.RIGHT -> {
                viewWeak.get()?.x = metrics!!.widthPixels.toFloat() + viewWeak.get()?.width!!
            }

            Direction.BOTTOM -> {
                viewWeak.get()?.y =
                    metrics!!.heightPixels.toFloat() + viewWeak.get()?.height!!
            }

            Direction.LEFT -> {
                viewWeak.get()?.x = 0f - viewWeak.get()?.width!!
            }
        }
    }
}
