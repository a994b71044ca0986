/*
 * Turns each intent into a stream of clubs states. GetTeams starts the teams request, which emits
 * Loading first and then either GetTeams holding the response or Failure.
 */
package com.gardania.proleague.ui.clubs.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PLClubsController : MviBaseController<PLClubsState>() {
    override fun execute(intent: MviIntent, application: Application): Observable<PLClubsState> = Observable.just(intent).flatMap {
        when (it) {
            is PLClubsIntent.GetTeams -> teams(application)
            else -> null
        }
    }

    //API call for club list
    private fun teams(application: Application): Observable<PLClubsState> {
        return PLAPIRetrofitClient.create(application, false).teams().doOnError {
        }.map {
            PLClubsState.GetTeams(teamsResponse = it)
        }.cast(PLClubsState::class.java).onErrorReturn {
            PLClubsState.Failure(PLNetworkUtils.getErrorData(application, it), true)
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(PLClubsState.Loading)
    }
}
