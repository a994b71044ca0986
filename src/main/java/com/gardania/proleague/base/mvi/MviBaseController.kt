/*
 * Base for controllers that turn an intent into an observable stream of states.
 */
package com.gardania.proleague.base.mvi

import android.app.Application

import io.reactivex.Observable

abstract class MviBaseController<S: MviViewState> {
    abstract fun execute(intent: MviIntent, application: Application) : Observable<S>
}
