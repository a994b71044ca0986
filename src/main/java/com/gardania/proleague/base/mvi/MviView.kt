/*
 * Contract for views that emit intents and render view states.
 */
package com.gardania.proleague.base.mvi

import io.reactivex.Observable

interface MviView<I : MviIntent, S : MviViewState> {
    fun intents(): Observable<I>
    fun render(state: S)
}
