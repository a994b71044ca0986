package com.gardania.proleague.base.mvi

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * View model of the MVI screens: every intent the view sends goes through one instance of
 * controllerClass, and each state the controller emits is handed on through states().
 */
class MviAndroidViewModel<I : MviIntent, S : MviViewState, C : MviBaseController<S>>(
    application: Application,
    controllerClass: Class<C>
) : AndroidViewModel(application) {

    private val controller: C = controllerClass.newInstance()
    private val statesSubject: Subject<S> = PublishSubject.create<S>().toSerialized()
    private val compositeDisposable = CompositeDisposable()

    fun states(): Observable<S> = statesSubject

    /**
     * Intents run side by side (flatMap), so a slow request does not hold back the next one.
     */
    fun processIntents(intents: Observable<I>) {
        addToDisposable(
            intents.flatMap { intent -> controller.execute(intent, getApplication()) }
                .subscribe({ state -> statesSubject.onNext(state) },
                    { e -> Log.e(javaClass.simpleName, e.message ?: "", e) })
        )
    }

    fun addToDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Drops the view's subscriptions; the view model stays usable for the next bind.
     */
    fun unBind() {
        compositeDisposable.clear()
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
