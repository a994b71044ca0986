/*
 * Wires an activity to an MviAndroidViewModel from CustomViewModelFactory. onCreate creates a
 * PublishSubject of intents, feeds the view model's states to processState, hands the view model
 * the subject, then calls onViewModelReady; subclasses send intents through invokeIntent. The view
 * model keeps the subscriptions and is unbound in onDestroy. manageError logs the user out on
 * expired sessions and otherwise may show the error message.
 */
package com.gardania.proleague.base.mvi

import android.app.Dialog
import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders

import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.utils.PLUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * Base class using MVI architecture approach. Extends [PLBaseActivity] so that all
 * the basic properties are inherited.
 *
 */


abstract class PLBaseViewModelActivity<I : MviIntent, S : MviViewState, C : MviBaseController<S>>(
    private var controllerClass: Class<C>,
) : PLBaseActivity() {

    /**
     * Recreated in each bindViewModel, so invokeIntent works only after onCreate has run.
     */
    private lateinit var publishSubject: PublishSubject<I>
    private lateinit var viewModel: MviAndroidViewModel<I, S, C>
    private var forceUpdateDialog: Dialog? = null

    // all child classes will override this
    abstract fun onViewModelReady()

    // all child classes will override this
    abstract fun processState(state: S)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel()
    }

    private fun bindViewModel() {
        publishSubject = PublishSubject.create<I>()
        // The factory builds an MviAndroidViewModel whatever class is asked for, hence the
        // unchecked cast.
        viewModel = ViewModelProviders.of(
            this,
            CustomViewModelFactory<I, S, C>(application, controllerClass)
        ).get(MviAndroidViewModel::class.java) as MviAndroidViewModel<I, S, C>
        val compositeDisposable: Disposable = viewModel.states().subscribe { state ->
            processState(state)
        }
        viewModel.addToDisposable(compositeDisposable)
        viewModel.processIntents(getIntents())
        // Called last, so subclasses can send intents here once the subject has been handed to the
        // view model.
        onViewModelReady()
    }

    private fun getIntents(): Observable<I> {
        return publishSubject
    }

    fun invokeIntent(intent: I) {
        publishSubject.onNext(intent)
    }

    override fun onDestroy() {
        viewModel.unBind()
        super.onDestroy()
    }

    /**
     * Puts extra subscriptions in the same store as the states subscription.
     */
    fun addDisposable(disposable: Disposable) {
        viewModel.addToDisposable(disposable)
    }

    fun manageError(errorData: PLAPIErrorData) {
        requestDidFinish()
        when (errorData.errorCode) {
            // Either expiry code clears user data, opens the home activity flagged
            // FROM_TOKEN_SESSION_EXPIRE and finishes every activity in this task's affinity, so
            // back cannot return here.
            PLAPIConstants.TOKEN_EXPIRED,
            PLAPIConstants.STATUS_CODE_SESSION_EXPIRED -> {
                PLUtils.clearUserData(getActivityContext())
                showToast(message = "Session Expired", type = PLConstants.TOAST_TYPE_ERROR)
                val loginIntent =
                    Intent(getActivityContext(), PLHomeActivity::class.java)
                loginIntent.putExtra("FROM_TOKEN_SESSION_EXPIRE", true)
                startActivity(loginIntent)
                ActivityCompat.finishAffinity(getActivityContext())
            }
            else -> {
                // needToShow is nullable; null suppresses the toast just like false.
                if (errorData.needToShow == true) {
                    showToast(message = errorData.errorMessage, type = PLConstants.TOAST_TYPE_ERROR)
                }
            }
        }
    }
}
