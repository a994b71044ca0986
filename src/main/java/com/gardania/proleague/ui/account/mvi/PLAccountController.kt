/*
 * Turns account intents into a stream of view states: a notification-list request yields Loading
 * first, then either the fetched list or a Failure built from the error. The request runs on the
 * IO scheduler, and its results are delivered on the Android main thread.
 */
package com.gardania.proleague.ui.account.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PLAccountController : MviBaseController<PLAccountState>() {

    override fun execute(intent: MviIntent, application: Application): Observable<PLAccountState> {
        // Each call wraps a single intent; only GetNotificationList is mapped to a request here.
        return Observable.just(intent).flatMap { intent ->
            when (intent) {
                is PLAccountIntent.GetNotificationList -> getNotifications(application)
                else -> null
            }
        }
    }

    private fun getNotifications(application: Application): Observable<PLAccountState> {
        return PLAPIRetrofitClient.create(application, true).getNotificationList()
            .doOnError {
            }
            .map { notifications -> PLAccountState.GetNotificationList(notifications) }
            .cast(PLAccountState::class.java)
            .onErrorReturn { throwable ->
                PLAccountState.Failure(
                    PLNetworkUtils.getErrorData(
                        application,
                        throwable
                    ), true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLAccountState.Loading)
    }
}
