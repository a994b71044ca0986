/*
 * Turns player-profile intents into streams of screen states by sending each intent to a private
 * method that calls one backend endpoint through a freshly created API client. Every such method
 * follows the same pipeline: it maps the response into a matching state and turns any error into a
 * Failure state. It also prefixes the stream with Loading, so a subscriber sees Loading and then
 * exactly one result or Failure before completion. Network work is subscribed on the io scheduler
 * and later emissions are observed on the Android main thread. The class declares no fields, so
 * calls share nothing but the client factory.
 */
package com.gardania.proleague.ui.player_profile.mvi

import android.annotation.SuppressLint
import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.response.favorite.FollowPlayerRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Suppresses the lint check on ignored Rx return values for the whole class.
 */
@SuppressLint("CheckResult")
class PLPlayerProfileController : MviBaseController<PlayerProfileState>() {
    override fun execute(
        intent: MviIntent,
        application: Application
    ): Observable<PlayerProfileState> {
        // Wrapping the intent in a one-item Observable and flat-mapping it makes the chosen
        // pipeline's emissions, including its leading Loading, the returned stream.
        return Observable.just(intent)
            .flatMap {
                // Dispatch tests the captured intent parameter, which is the same object the
                // flatMap lambda receives, and forwards only the fields each endpoint needs.
                when (intent) {
                    is PlayerProfileIntent.GetPlayerOverview -> {
                        getPlayerProfile(
                            application, intent.playerId, intent.competitionId
                        )
                    }
                    is PlayerProfileIntent.GetPlayerNews -> {
                        getPlayerNews(application, intent.playerId)
                    }
                    is PlayerProfileIntent.FollowPlayer -> {
                        addFollowPlayer(application, intent.playerId)
                    }
                    is PlayerProfileIntent.DeleteFollowPlayer -> {
                        removeFollowPlayer(application, intent.playerId)
                    }
                    is PlayerProfileIntent.GetPlayerCompare -> {
                        playerCompare(
                            application,
                            intent.competitionId,
                            intent.playerId1,
                            intent.playerId2
                        )
                    }
                    is PlayerProfileIntent.GetTeams -> {
                        teams(application)
                    }
                    is PlayerProfileIntent.GetTeamSquad -> {
                        getSquadForTeam(application, intent.teamId, intent.seasonId)
                    }
                    is PlayerProfileIntent.StatsSummary -> {
                        getStatsSummary(application, intent.id)
                    }
                    else -> null
                }
            }
    }

    private fun getStatsSummary(
        application: Application,
        id: String
    ): Observable<PlayerProfileState> {
        // The second argument to create is passed as true in every pipeline here. map builds the
        // typed state, and cast widens it to PlayerProfileState so onErrorReturn can emit a
        // Failure of the same type.
        return PLAPIRetrofitClient.create(application, true).getPlayerStatsSummary(id)
            .doOnError {
            }.map {
                PlayerProfileState.StatsSummary(it)
            }.cast(
                PlayerProfileState::class.java
            )

            .onErrorReturn {
                // Errors end up as a regular Failure emission followed by completion, so
                // subscribers never receive onError from this pipeline.
                it.printStackTrace()
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }

    private fun getSquadForTeam(
        application: Application,
        teamId: String,
        seasonId: String
    ): Observable<PlayerProfileState> {
        // Squad lookups need both a team and a season id; the same team with a different season is
        // a separate request.
        return PLAPIRetrofitClient.create(application, true).getTeamPlayers(teamId, seasonId)
            .doOnError {

            }
            .map {
                PlayerProfileState.TeamSquad(it)
            }
            .cast(
                PlayerProfileState::class.java
            )

            .onErrorReturn {
                it.printStackTrace()
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }

    private fun teams(application: Application): Observable<PlayerProfileState> {
        // The teams endpoint takes no arguments, so every GetTeams intent repeats the same
        // request.
        return PLAPIRetrofitClient.create(application, true).teams()
            .doOnError {
            }
            .map {
                PlayerProfileState.GetTeams(it)
            }
            .cast(
                PlayerProfileState::class.java
            )

            .onErrorReturn {
                it.printStackTrace()
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }

    private fun getPlayerProfile(
        application: Application,
        playerId: String,
        competitionId: String
    ): Observable<PlayerProfileState> {
        // Overview data depends on the competition as well as the player, so both ids from the
        // intent are forwarded.
        return PLAPIRetrofitClient.create(application, true).getPlayerOverView(
            playerId, competitionId
        )
            .doOnError {

            }.map {
                PlayerProfileState.PlayerOverView(it)
            }.cast(
                PlayerProfileState::class.java
            )

            .onErrorReturn {
                it.printStackTrace()
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }

    private fun getPlayerNews(
        application: Application,
        playerId: String
    ): Observable<PlayerProfileState> {
        // getNews is called with the fixed arguments "players" and "all", so only the player id
        // varies between requests.
        return PLAPIRetrofitClient.create(application, true)
            .getNews("players", playerId, "all")
            .doOnError {

            }.map {
                PlayerProfileState.PlayerNews(it)
            }.cast(
                PlayerProfileState::class.java
            )

            .onErrorReturn {
                it.printStackTrace()
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }

    private fun addFollowPlayer(
        application: Application,
        playerId: String
    ): Observable<PlayerProfileState> {
        // Following sends the player id wrapped in a FollowPlayerRequest object, whereas
        // unfollowing in removeFollowPlayer passes the raw id.
        return PLAPIRetrofitClient.create(application, true)
            .followPlayer(FollowPlayerRequest(playerId))
            .doOnError {

            }.map {
                PlayerProfileState.PlayerFollowed(it)
            }.cast(
                PlayerProfileState::class.java
            )

            .onErrorReturn {
                // Unlike the read pipelines above, this error path does not print the stack trace
                // before emitting Failure.
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }

    private fun removeFollowPlayer(
        application: Application,
        playerId: String
    ): Observable<PlayerProfileState> {
        // A successful delete is reported as FollowedPlayerRemoved carrying the response, which
        // lets the screen tell it apart from a follow.
        return PLAPIRetrofitClient.create(application, true).deleteFollowPlayer(playerId)
            .doOnError {

            }.map {
                PlayerProfileState.FollowedPlayerRemoved(it)
            }.cast(
                PlayerProfileState::class.java
            )

            .onErrorReturn {
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }

    private fun playerCompare(
        application: Application,
        competitionId: String, playerId1: String, playerId2: String
    ): Observable<PlayerProfileState> {
        // Both ids travel in one comma-joined parameter when a second id is present: playerId1
        // "12" and playerId2 "34" send "12,34", while a blank playerId2 such as "" or " " sends
        // just "12".
        return PLAPIRetrofitClient.create(application, true)
            .getPlayerStatsCompare(
                competitionId, if (playerId2.isNotBlank()) "$playerId1,$playerId2" else playerId1
            )
            .doOnError {
            }.map {
                PlayerProfileState.PlayerCompared(
                    it
                )
            }.cast(
                PlayerProfileState::class.java
            )
            .onErrorReturn {
                PlayerProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PlayerProfileState.Loading)
    }
}
