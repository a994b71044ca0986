/*
 * Turns stadium intents into a stream of stadium view states. execute wraps the intent and routes
 * GetStadium to getStadium, which fetches the stadium list on the io scheduler and delivers
 * results on the main thread. The stream emits Loading first, then either a Stadium state or a
 * Failure, so request errors reach the subscriber as a state rather than an error signal.
 */
package com.gardania.proleague.ui.stadiums.mvi

import android.app.Application

import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PLStadiumController : MviBaseController<PLStadiumState>() {

    override fun execute(
        intent: MviIntent,
        application: Application
    ): Observable<PLStadiumState> {
        return Observable.just(intent)
            .flatMap { incomingIntent ->
                when (incomingIntent) {
                    is PLStadiumIntent.GetStadium -> {
                        getStadium(application)
                    }
                    else -> {
                        null
                    }
                }
            }
    }

    private fun getStadium(application: Application): Observable<PLStadiumState> {
        return PLAPIRetrofitClient.create(application, true).getStadium()
            .doOnError {

            }.map { PLStadiumState.Stadium(it) }
            .cast(PLStadiumState::class.java)
            .onErrorReturn { throwable ->
                val errorData = PLNetworkUtils.getErrorData(application, throwable)
                return@onErrorReturn PLStadiumState.Failure(errorData, true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLStadiumState.Loading)
    }
}
