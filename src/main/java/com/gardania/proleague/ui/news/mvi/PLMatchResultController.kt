/*
 * Turns match-screen intents into streams of UI states by sending each intent to one REST call on
 * PLAPIRetrofitClient. Every request method builds the same pipeline: it emits Loading first, runs
 * the call on the io scheduler, maps the response to a matching state and delivers it on the main
 * thread. An error does not end the stream as an error; it is turned into a Failure state holding
 * error data from PLNetworkUtils. Null ids from intents are turned into empty strings before they
 * reach the client.
 */
package com.gardania.proleague.ui.news.mvi

import android.app.Application

import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PLMatchResultController :
    MviBaseController<PLMatchResultState>() {

    private val TAG = "PLClubProfileController"

    /**
     * Wraps the single intent with just and flatMaps it into the chosen request stream, so for
     * each intent the caller gets Loading followed by either a result state or a Failure.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLMatchResultState> {
        return Observable.just(intent)
            .flatMap {
                when (it) {
                    is PLMatchResultIntent.GetMatchDetails -> {
                        // orEmpty turns a null match_id into an empty string, so the request is
                        // still built and sent with "" as the id.
                        getMatchDetails(application, it.match_id.orEmpty())
                    }

                    is PLMatchResultIntent.GetMatchStats -> {
                        getMatchStats(application, it.match_id.orEmpty())
                    }

                    is PLMatchResultIntent.GetMatchOfficials -> {
                        getMatchOfficials(application, it.match_id.orEmpty())
                    }

                    is PLMatchResultIntent.GetLiveSquad -> {
                        getLiveSquad(application, it.match_id.orEmpty())
                    }

                    is PLMatchResultIntent.GetTeamFormation -> {
                        getTeamFormation(application, it.matchId.orEmpty(), it.teamId.orEmpty())
                    }

                    is PLMatchResultIntent.GetMatchNews -> {
                        getClubNews(application, it.match_id.orEmpty())
                    }
                    is PLMatchResultIntent.GetPlayerCompare -> {
                        // The ids are passed without orEmpty, unlike the other branches.
                        playerCompare(application,it.matchId,it.player1Id,it.player2Id)
                    }

                    is PLMatchResultIntent.GetHeadToHead -> {
                        getHeadToHead(application,it.seasonCompetitionId.orEmpty(),it.teamIds.orEmpty())
                    }

                    else -> {
                        null
                    }
                }
            }
    }


    /**
     * Joins both ids into one comma-separated argument, adding the second only when it is not
     * blank. For example, "12" and "34" give "12,34", while "12" and " " give just "12". The
     * return type is inferred from the chain as an Observable of PLMatchResultState.
     */
    private fun playerCompare(
        application: Application,
        matchId: String,
        playerId1: String,
        playerId2: String) = PLAPIRetrofitClient
      .create(application, true)
      .getMatchPlayerStatsCompare(
          matchId,
          playerId1 + if (playerId2.isNotBlank()) ",${playerId2}" else ""
      )
      .doOnError {
      }
      .map {
          // The following cast widens the stream to the base state type, so that onErrorReturn can
          // emit Failure and startWith can emit Loading in the same stream.
          PLMatchResultState.PlayerCompared(it)
      }
      .cast(PLMatchResultState::class.java)
      .onErrorReturn {
          // onErrorReturn replaces the error with one Failure state and then completes, so
          // subscribers never receive onError from this request.
          val errorData = PLNetworkUtils.getErrorData(application, it)
          // Passes true as the second argument, the same as every other request except
          // getHeadToHead, which passes false.
          PLMatchResultState.Failure(errorData, true)
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .startWith(PLMatchResultState.Loading)

    /**
     * The order of observeOn and subscribeOn does not change where the call runs: the request is
     * still subscribed on io. startWith emits Loading on the subscribing thread before the io
     * subscription begins.
     */
    private fun getMatchDetails(
        application: Application,
        matchId: String
    ): Observable<PLMatchResultState> = PLAPIRetrofitClient
        .create(application, true)
        .getMatchDetails(matchId)
        .doOnError {
        }
        .map {
            PLMatchResultState.GetMatchDetails(it)
        }
        .cast(PLMatchResultState::class.java)
        .onErrorReturn {
            // Prints the stack trace and then turns the error into a Failure, so the stream ends
            // normally.
            it.printStackTrace()
            val errorData = PLNetworkUtils.getErrorData(application, it)
            PLMatchResultState.Failure(errorData, true)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .startWith(PLMatchResultState.Loading)

    /**
     * Same pipeline as getMatchDetails, but the response becomes a GetMatchStats state.
     */
    private fun getMatchStats(
        application: Application,
        matchId: String
    ): Observable<PLMatchResultState> = PLAPIRetrofitClient
        .create(application, true)
        .getMatchStats(matchId)
        .doOnError {
        }
        .map {
            PLMatchResultState.GetMatchStats(it)
        }
        .cast(PLMatchResultState::class.java)
        .onErrorReturn {
            it.printStackTrace()
            val errorData = PLNetworkUtils.getErrorData(application, it)
            PLMatchResultState.Failure(errorData, true)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .startWith(PLMatchResultState.Loading)

    /**
     * Same pipeline, with the officials response wrapped in a GetMatchOfficials state.
     */
    private fun getMatchOfficials(
        application: Application,
        matchId: String
    ): Observable<PLMatchResultState> = PLAPIRetrofitClient
        .create(application, true)
        .getMatchOfficials(matchId)
        .doOnError {
        }
        .map {
            PLMatchResultState.GetMatchOfficials(it)
        }
        .cast(PLMatchResultState::class.java)
        .onErrorReturn {
            it.printStackTrace()
            val errorData = PLNetworkUtils.getErrorData(application, it)
            PLMatchResultState.Failure(errorData, true)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .startWith(PLMatchResultState.Loading)

    /**
     * Same pipeline, with the squad response wrapped in a GetLiveSquad state.
     */
    private fun getLiveSquad(
        application: Application,
        matchId: String
    ): Observable<PLMatchResultState> = PLAPIRetrofitClient
        .create(application, true)
        .getLiveSquad(matchId)
        .doOnError {
        }
        .map {
            PLMatchResultState.GetLiveSquad(it)
        }
        .cast(PLMatchResultState::class.java)
        .onErrorReturn {
            it.printStackTrace()
            val errorData = PLNetworkUtils.getErrorData(application, it)
            PLMatchResultState.Failure(errorData, true)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .startWith(PLMatchResultState.Loading)

    /**
     * Sends both matchId and teamId to getMatchFormation. Either one may be "" when the intent's
     * field was null.
     */
    private fun getTeamFormation(
        application: Application,
        matchId: String,
        teamId: String
    ): Observable<PLMatchResultState> = PLAPIRetrofitClient
        .create(application, true)
        .getMatchFormation(matchId, teamId)
        .doOnError {
        }
        .map {
            PLMatchResultState.GetTeamFormation(it)
        }
        .cast(PLMatchResultState::class.java)
        .onErrorReturn {
            it.printStackTrace()
            val errorData = PLNetworkUtils.getErrorData(application, it)
            PLMatchResultState.Failure(errorData, true)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .startWith(PLMatchResultState.Loading)

    /**
     * Calls getMatchNews and emits a GetMatchNews state, whatever the method's own name.
     */
    private fun getClubNews(
        application: Application,
        matchId: String
    ): Observable<PLMatchResultState> = PLAPIRetrofitClient
        .create(application, true)
        .getMatchNews(matchId)
        .doOnError {
        }
        .map {
            PLMatchResultState.GetMatchNews(it)
        }
        .cast(PLMatchResultState::class.java)
        .onErrorReturn {
            it.printStackTrace()
            val errorData = PLNetworkUtils.getErrorData(application, it)
            PLMatchResultState.Failure(errorData, true)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .startWith(PLMatchResultState.Loading)

    /**
     * teamIds is passed to getHeadToHeadMatch as a single string, as received.
     */
    private fun getHeadToHead(
        application: Application,
        seasonCompetitionId: String,
        teamIds: String
    ): Observable<PLMatchResultState> = PLAPIRetrofitClient
        .create(application, true)
        .getHeadToHeadMatch(seasonCompetitionId,teamIds)
        .doOnError {
        }
        .map {
            PLMatchResultState.GetHeadToHead(it)
        }
        .cast(PLMatchResultState::class.java)
        .onErrorReturn {
            it.printStackTrace()
            val errorData = PLNetworkUtils.getErrorData(application, it)
            // Sets needToShow to false on the error data before wrapping it, and passes false as
            // the Failure flag. This is the only request here that does this.
            errorData.needToShow = false
            PLMatchResultState.Failure(errorData,false)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .startWith(PLMatchResultState.Loading)

}
