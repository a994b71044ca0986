/*
 * Gives empty bodies for all four Animator.AnimatorListener callbacks, so subclasses override only
 * the ones they need.
 */
package com.gardania.proleague.views.choreographer

import android.animation.Animator

abstract class AnimationListener : Animator.AnimatorListener {

    override fun onAnimationRepeat(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(p0: Animator) {
    }

}
