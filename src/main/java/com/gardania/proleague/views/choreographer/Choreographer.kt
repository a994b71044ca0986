package com.gardania.proleague.views.choreographer

import android.util.Log
import io.reactivex.Completable

/**
 * Plays a list of animations: each one added with addAnimation starts when the ones before it
 * have ended; one added with addAnimationAsync plays together with the one before it.
 */
class Choreographer {

    private val animations = mutableListOf<Animation>()

    fun addAnimation(animation: Animation): Choreographer {
        animations.add(animation)
        return this
    }

    fun addAnimationAsync(animation: Animation): Choreographer {
        animation.async = true
        animations.add(animation)
        return this
    }

    /** Starts the animations; onComplete runs once all have ended. */
    fun animate(onComplete: () -> Unit = {}) {
        val steps = mutableListOf<MutableList<Completable>>()
        animations.forEach { animation ->
            if (animation.async && steps.isNotEmpty()) steps.last().add(animation.getAnimation())
            else steps.add(mutableListOf(animation.getAnimation()))
        }
        steps.fold(Completable.complete()) { chain, step -> chain.andThen(Completable.merge(step)) }
            .subscribe({ onComplete() }, { e -> Log.e("Choreographer", e.message ?: "", e) })
    }
}
