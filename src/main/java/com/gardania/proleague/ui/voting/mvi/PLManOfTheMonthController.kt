/*
 * Turns man-of-the-month and man-of-the-season voting intents into streams of PLManOfTheMonthState
 * for an MVI screen. execute wraps each incoming intent, picks a private method by its subtype and
 * flattens that method's stream into its result. Each private method makes one PLAPIRetrofitClient
 * call, maps what it emits into a matching response state, and turns any error into a Failure
 * built by PLNetworkUtils.getErrorData. Every such stream starts with Loading, runs the call on
 * the io scheduler and delivers later states on the Android main thread. The methods share no
 * state between them.
 */
package com.gardania.proleague.ui.voting.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.manofmonth.VoteManOfTheMonthRequest
import com.gardania.proleague.network.request.manofyear.VoteManOfTheYearRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Declares no fields of its own, so all per-request work lives in the Observables that execute
 * builds.
 */
class PLManOfTheMonthController : MviBaseController<PLManOfTheMonthState>() {

    /**
     * For example, GetNominees with momCompetitionId "42" yields Loading, then a NomineeResponse
     * for each item getNominees("42") emits, or a Failure if that call errors.
     */
    override fun execute(
        intent: MviIntent,
        application: Application
    ): Observable<PLManOfTheMonthState> {

        // Observable.just plus flatMap lets the intent be matched inside the stream, so the chosen
        // method's Loading, response and Failure states all come out of one Observable. Smart
        // casts in the when branches give access to each intent's fields.
        return Observable.just(intent)
            .flatMap { incomingIntent ->
                when (incomingIntent) {
                    is PLManOfTheMonthIntent.GetWinners ->
                        getWinners(application = application)

                    is PLManOfTheMonthIntent.GetNominees ->
                        getNominees(application = application, momCompetitionId = incomingIntent.momCompetitionId)

                    is PLManOfTheMonthIntent.GetMyVote ->
                        getMyVote(application = application, momCompetitionId = incomingIntent.momCompetitionId)

                    is PLManOfTheMonthIntent.VoteManOfTheMonth ->
                        submitVote(application = application, request = incomingIntent.request)

                    is PLManOfTheMonthIntent.GetManOfSeason ->
                        getManOfSeason(application = application)

                    is PLManOfTheMonthIntent.GetSeasonNominees ->
                        getSeasonNominees(application = application, id = incomingIntent.id)

                    is PLManOfTheMonthIntent.GetMySeasonNominees ->
                        getMySeasonNominees(application = application, id = incomingIntent.id)

                    is PLManOfTheMonthIntent.VoteManOfTheYear ->
                        submitManOfYearVote(application = application, request = incomingIntent.request)

                    else -> null
                }
            }
    }

    /**
     * Fetches the vote for the given competition id and wraps it as MyVoteResponse. The return
     * type is nullable, but this method returns the result of the chain below.
     */
    private fun getMyVote(application: Application, momCompetitionId: String): Observable<PLManOfTheMonthState>? {
        // Operator order matters here and in every method below. cast widens the response state to
        // the base type, so onErrorReturn can hand back a Failure and startWith can prepend
        // Loading. Because onErrorReturn replaces the error with a Failure and completes, this
        // chain does not pass the API error on as onError.
        return PLAPIRetrofitClient.create(application, true).getMyVote(momCompetitionId)
            .doOnError { }
            .map { myVoteModel ->
                PLManOfTheMonthState.MyVoteResponse(myVoteModel)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                // Of all the methods in this class, only this one prints the stack trace before
                // converting the error.
                throwable.printStackTrace()
                // subscribeOn runs the API call on io, and observeOn moves the response or Failure
                // to the main thread. startWith sits after both, so Loading is emitted at once on
                // whichever thread subscribes.
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }

    /**
     * Posts a month vote that the caller built as a VoteManOfTheMonthRequest and reports the reply
     * as VoteCompleteResponse.
     */
    private fun submitVote(application: Application, request: VoteManOfTheMonthRequest): Observable<PLManOfTheMonthState> {
        return PLAPIRetrofitClient.create(application, true).voteManOfTheMonth(request)
            .doOnError { }
            .map { response ->
                PLManOfTheMonthState.VoteCompleteResponse(response)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }

    /**
     * Loads the nominees for one month competition and wraps them as NomineeResponse.
     */
    private fun getNominees(application: Application, momCompetitionId: String): Observable<PLManOfTheMonthState>? {
        // This is the only method that passes false as the second argument to
        // PLAPIRetrofitClient.create; every other method passes true. Keep that difference if
        // these chains are ever merged.
        return PLAPIRetrofitClient.create(application, false).getNominees(momCompetitionId)
            .doOnError { }
            .map { momNominees ->
                PLManOfTheMonthState.NomineeResponse(momNominees)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }

    /**
     * Takes no id, so every GetWinners intent makes the same getMOMWinners request and yields a
     * WinnerResponse.
     */
    private fun getWinners(application: Application): Observable<PLManOfTheMonthState> {
        return PLAPIRetrofitClient.create(application, true).getMOMWinners()
            .doOnError { }
            .map { momWinners ->
                PLManOfTheMonthState.WinnerResponse(momWinners)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }

    /**
     * Calls getManOFSeason and wraps its result as ManOfSeasonResponse. Like getWinners, it needs
     * nothing from the intent.
     */
    private fun getManOfSeason(application: Application): Observable<PLManOfTheMonthState> {
        return PLAPIRetrofitClient.create(application, true).getManOFSeason()
            .doOnError { }
            .map { manOfSeason ->
                PLManOfTheMonthState.ManOfSeasonResponse(manOfSeason)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }

    /**
     * Loads nominees for the season id carried by the GetSeasonNominees intent.
     */
    private fun getSeasonNominees(application: Application, id: String): Observable<PLManOfTheMonthState> {
        return PLAPIRetrofitClient.create(application, true).getSeasonNominees(id)
            .doOnError { }
            .map { nominees ->
                PLManOfTheMonthState.SeasonNomineesResponse(nominees)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }

    /**
     * Has the same shape as getSeasonNominees but calls getMySeasonNominees and emits
     * MySeasonNomineesResponse, so the screen tells the two answers apart by state type.
     */
    private fun getMySeasonNominees(application: Application, id: String): Observable<PLManOfTheMonthState> {
        return PLAPIRetrofitClient.create(application, true).getMySeasonNominees(id)
            .doOnError { }
            .map { mySeasonNominees ->
                PLManOfTheMonthState.MySeasonNomineesResponse(mySeasonNominees)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }

    /**
     * Sends a VoteManOfTheYearRequest through voteManOfSeason and reports the reply as
     * VoteManOfYearResponse.
     */
    private fun submitManOfYearVote(application: Application, request: VoteManOfTheYearRequest): Observable<PLManOfTheMonthState> {
        return PLAPIRetrofitClient.create(application, true).voteManOfSeason(request)
            .doOnError { }
            .map { response ->
                PLManOfTheMonthState.VoteManOfYearResponse(response)
            }.cast(PLManOfTheMonthState::class.java).onErrorReturn { throwable: Throwable ->
                val errorData: PLAPIErrorData = PLNetworkUtils.getErrorData(application, throwable)
                // The Failure here is built exactly as in every other method, so a Failure does
                // not by itself say which request produced it.
                PLManOfTheMonthState.Failure(errorData, true)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).startWith(
                PLManOfTheMonthState.Loading
            )
    }
}
