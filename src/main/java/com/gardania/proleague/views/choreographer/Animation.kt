/*
 * Base class for view animations. Each subclass builds its animator in animate() and returns a
 * Completable that completes when the animator ends. getAnimation adds the optional wait delay in
 * front of that. Subclasses that need a view's resting position call getViewPosition early, and it
 * publishes the position through viewPositionSingle for animate to read later. wait must be set
 * before getAnimation is called, because it is read there.
 */
package com.gardania.proleague.views.choreographer

import android.graphics.Point
import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

abstract class Animation internal constructor(val duration: Long) {

    /**
     * A SingleSubject keeps its one value and replays it to later subscribers, so animate can
     * subscribe after the position was already found. Any later onSuccess calls are ignored.
     */
    internal val viewPositionSingle: SingleSubject<Point> = SingleSubject.create()

    internal var wait: Long? = null
    internal var async = false

    internal abstract fun animate(): Completable

    /**
     * Integer coordinates are truncated by toInt, so a view at x = 120.7 gives Point(120, y).
     */
    internal fun getViewPosition(viewWeak: WeakReference<View>) {

        // A view at (0, 0) may not be laid out yet, so wait for the next layout pass
        if (viewWeak.get()?.x?.toInt() == 0 && viewWeak.get()?.y?.toInt() == 0 && viewWeak.get()?.isLaidOut != true) {

            val viewTreeObserver = viewWeak.get()?.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on the first layout callback, so the position is
                    // taken from that pass only.
                    viewWeak.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    viewPositionSingle.onSuccess(
                        Point(
                            viewWeak.get()?.x?.toInt()!!,
                            viewWeak.get()?.y?.toInt()!!
                        )
                    )
                }
            })

        } else viewPositionSingle.onSuccess(
            Point(
                viewWeak.get()?.x?.toInt()!!,
                viewWeak.get()?.y?.toInt()!!
            )
        )
    }

    /**
     * With no wait, this returns animate() directly. With wait = 300, a 300 ms timer runs first,
     * and defer builds animate() only after the timer has fired.
     */
    internal fun getAnimation(): Completable {

        var completable: Completable? = null

        // wait is in milliseconds. timer completes on the computation scheduler, so observeOn moves
        // back to the main thread, where animators have to start.
        wait?.let {
            completable = Completable.timer(it, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .andThen(Completable.defer { animate() })
        }

        if (completable == null) {
            completable = animate()
        }

        return completable!!
    }
}
