/*
 * Fades a weakly held view from its current alpha to a target alpha over duration. The returned
 * Completable finishes when the AnimatorSet reports its end.
 */
package com.gardania.proleague.views.choreographer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import io.reactivex.Completable
import java.lang.ref.WeakReference

class FadeAnimation internal constructor(
    view: View,
    private val alpha: Float, duration: Long
) : Animation(duration) {

    private val viewWeak = WeakReference(view)

    override fun animate(): Completable {

        // The animator is created only when the Completable is subscribed. The fade therefore
        // starts from the alpha the view has at that moment, for example going from 1f to a target
        // of 0.3f.
        return Completable.create { emitter ->

            val objectAnimationAlpha =
                ObjectAnimator.ofFloat(
                    viewWeak.get(),
                    "alpha",
                    alpha
                )
            val animatorSet = AnimatorSet()
            animatorSet.duration = duration
            animatorSet.playTogether(objectAnimationAlpha)
            animatorSet.addListener(object : AnimationListener() {
                override fun onAnimationEnd(p0: Animator) {
                    emitter.onComplete()
                }
            })

            animatorSet.start()
        }
    }
}
