/*
 * Same MVI wiring as the activity base, but for fragments: the view model is scoped to the
 * fragment, binding happens in onViewCreated and unBind in onDestroyView, so each new view gets a
 * fresh intent subject and states subscription. onBack attaches back navigation to an optional
 * back view.
 */
package com.gardania.proleague.base.mvi

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProviders

import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * Base class using MVI architecture approach. Extends [PLBaseFragment] so that all
 * the basic properties are inherited.
 *
 */
abstract class PLPLBaseViewModelFragment<I : MviIntent, S : MviViewState, C : MviBaseController<S>>(
    private var controllerClass: Class<C>,
) : PLBaseFragment() {

    private lateinit var publishSubject: PublishSubject<I>
    private lateinit var viewModel: MviAndroidViewModel<I, S, C>

    // all child classes will override this
    abstract fun onViewModelReady()

    // all child classes will override this
    abstract fun processState(state: S)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
    }

    private fun bindViewModel() {
        publishSubject = PublishSubject.create<I>()
        viewModel = ViewModelProviders.of(
            this,
            CustomViewModelFactory<I, S, C>(getActivityContext().application, controllerClass)
        ).get(MviAndroidViewModel::class.java) as MviAndroidViewModel<I, S, C>
        val compositeDisposable: Disposable = viewModel.states().subscribe { state ->
            processState(state)
        }
        viewModel.addToDisposable(compositeDisposable)
        viewModel.processIntents(getIntents())
        onViewModelReady()
    }

    private fun getIntents(): Observable<I> {
        return publishSubject
    }

    /**
     * Only valid after onViewCreated, since the subject is created there.
     */
    fun invokeIntent(intent: I) {
        publishSubject.onNext(intent)
    }

    /**
     * Pairs with the binding in onViewCreated, so a recreated view binds again.
     */
    override fun onDestroyView() {
        viewModel.unBind()
        super.onDestroyView()
    }


    /**
     * common back button functionality
     */
    fun onBack() {
        // view!! throws if called outside the view's lifetime; a layout without a back view gets
        // no listener.
        val relative: RelativeLayout? = view!!.findViewById(R.id.back)
        if (relative != null) {
            relative.setOnClickListener {
                // Delegates to the host activity's back handling.
                getActivityContext().onBackPressed()
            }
        }
    }
}
