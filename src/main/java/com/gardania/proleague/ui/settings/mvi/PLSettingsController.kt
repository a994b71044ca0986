/*
 * Turns settings intents into streams of PLSettingsState backed by network calls. execute wraps
 * the intent in an Observable and flatMaps it to one of three private pipelines. Each pipeline
 * emits Loading first, then either the mapped success state or a Failure built from the thrown
 * error. Because of this, errors from the API call reach subscribers as a state value rather than
 * as an error signal.
 */
package com.gardania.proleague.ui.settings.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.PLBaseRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PLSettingsController : MviBaseController<PLSettingsState>() {

    override fun execute(intent: MviIntent, application: Application): Observable<PLSettingsState> {
        // The intent is wrapped in a single-item Observable so that flatMap can swap it for
        // whichever request stream matches its subtype.
        return Observable.just(intent)
            .flatMap {
                return@flatMap when (it) {
                    is PLSettingsIntent.Settings -> {
                        appSettings(application, it.appSettingsRequest)
                    }
                    is PLSettingsIntent.SeasonListIntent -> {
                        seasonList(application)
                    }
                    is PLSettingsIntent.GetAppSettings -> {
                        getAppSettings(application)
                    }
                    else -> null
                }
            }
    }

    private fun seasonList(application: Application): Observable<PLSettingsState> {
        return PLAPIRetrofitClient.create(application, false).seasons()
            .doOnError { }
            .map { PLSettingsState.SeasonList(it) }
            .cast(PLSettingsState::class.java)
            .onErrorReturn {
                // PLNetworkUtils turns the Throwable into error data, and that data becomes the
                // last item emitted before the stream completes.
                val errData = PLNetworkUtils.getErrorData(application, it)
                PLSettingsState.Failure(errData, true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(PLSettingsState.Loading)
    }

    private fun appSettings(application: Application, request: PLBaseRequest): Observable<PLSettingsState> {

        // Here observeOn comes before subscribeOn, unlike in seasonList, but the effect is the
        // same. The request still runs on the io scheduler and its results are delivered on the
        // main thread.
        return PLAPIRetrofitClient.create(application, true).appSettings(request)
            .doOnError { }
            .map { PLSettingsState.Settings(it) }
            .cast(PLSettingsState::class.java)
            .onErrorReturn {
                val errData = PLNetworkUtils.getErrorData(application, it)
                PLSettingsState.Failure(errData, true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLSettingsState.Loading)
    }

    private fun getAppSettings(application: Application): Observable<PLSettingsState> {

        // This has the same shape as appSettings but takes no request body, and it maps to
        // GetAppSettings.
        return PLAPIRetrofitClient.create(application, true).getAppSettings()
            .doOnError { }
            .map { PLSettingsState.GetAppSettings(it) }
            .cast(PLSettingsState::class.java)
            .onErrorReturn {
                val errData = PLNetworkUtils.getErrorData(application, it)
                PLSettingsState.Failure(errData, true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLSettingsState.Loading)
    }
}
