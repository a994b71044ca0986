/*
 * Moves a weakly held view to absolute x and/or y coordinates over duration. A null coordinate
 * leaves that axis untouched. The Completable finishes when the AnimatorSet ends.
 */
package com.gardania.proleague.views.choreographer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import io.reactivex.Completable
import java.lang.ref.WeakReference

class MoveAnimation internal constructor(
    view: View,
    private val x: Int?,
    private val y: Int?,
    duration: Long
) : Animation(duration) {

    private val viewWeak = WeakReference(view)

    override fun animate(): Completable = Completable.create { emitter ->
        val entityList: MutableList<Animator> = mutableListOf()

        // With x = 50 and y = null, only an x animator to 50f is added.
        x?.let {
            entityList.add(ObjectAnimator.ofFloat(viewWeak.get(), "x", it.toFloat()))
        }

        y?.let {
            entityList.add(ObjectAnimator.ofFloat(viewWeak.get(), "y", it.toFloat()))
        }

        // When both coordinates are null, the Completable completes at once without building an
        // AnimatorSet.
        if (entityList.isEmpty()) {
            emitter.onComplete()
            return@create
        }

        val animatorSet = AnimatorSet()
        animatorSet.duration = duration
        animatorSet.removeAllListeners()
        animatorSet.playTogether(entityList)
        animatorSet.addListener(object : AnimationListener() {
            override fun onAnimationEnd(p0: Animator) {
                emitter.onComplete()
            }
        })

        animatorSet.start()
    }

}
