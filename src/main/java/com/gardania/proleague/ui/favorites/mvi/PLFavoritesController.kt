/*
 * Maps each favorites intent to one network call and wraps that call as a stream of
 * PLFavoritesState values. execute is the single entry point: it dispatches on the intent's type
 * to one private builder. Every builder follows the same chain, so a subscriber first receives
 * Loading and then either the state built from the response or a Failure built from the error.
 * Requests are subscribed on the io scheduler and their results are observed on the Android main
 * thread. The Application is used both to create the API client and to turn errors into failure
 * data.
 */
package com.gardania.proleague.ui.favorites.mvi

import android.app.Application

import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.register.PLAddTeamsRequest
import com.gardania.proleague.network.response.favorite.FollowPlayerRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Controller that turns favorites intents into API requests and emits the resulting states
 */
class PLFavoritesController : MviBaseController<PLFavoritesState>() {


    /**
     * Six intent subtypes are dispatched here, and the ids carried by each intent are passed to
     * its builder unchanged.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLFavoritesState> {

        // Wrapping the intent in just and flatMap defers the choice of builder, and the creation
        // of its API client, until the returned Observable is subscribed.
        return Observable.just(intent)
            .flatMap { incomingIntent ->
                when (incomingIntent) {
                    is PLFavoriteIntent.GetFavorites -> favorites(application)
                    is PLFavoriteIntent.FollowPlayer -> addFollowPlayer(application, incomingIntent.playerId)
                    is PLFavoriteIntent.DeleteFollowPlayer -> removeFollowPlayer(application, incomingIntent.playerId)
                    is PLFavoriteIntent.GetTeams -> teams(application)
                    is PLFavoriteIntent.DeleteFavorites -> deleteFavorites(application, incomingIntent.teamId, incomingIntent.teamRequest)
                    is PLFavoriteIntent.GetTeamSquad -> getSquadForTeam(application, incomingIntent.teamId, incomingIntent.seasonId)
                    else -> null
                }
            }
    }

    private fun favorites(application: Application): Observable<PLFavoritesState> {

        // The cast widens the stream from the GetFavorites subtype to PLFavoritesState, so
        // onErrorReturn can emit a Failure in the same stream. After onErrorReturn, any request
        // error becomes a normal item and the stream completes instead of erroring. Loading is
        // added by startWith after subscribeOn and observeOn, so it is emitted at once on the
        // subscribing thread, ahead of the request.
        return  PLAPIRetrofitClient.create(application, true).favorites()
            .doOnError { }
            .map { response -> PLFavoritesState.GetFavorites(response) }
            .cast(PLFavoritesState::class.java)
            .onErrorReturn { throwable -> PLFavoritesState.Failure(PLNetworkUtils.getErrorData(application, throwable), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFavoritesState.Loading)
    }

    private fun addFollowPlayer(application: Application, playerId: String): Observable<PLFavoritesState> {

        // playerId is wrapped in a FollowPlayerRequest before it is sent, and a success becomes
        // PlayerFollowed.
        return PLAPIRetrofitClient.create(application, true).followPlayer(FollowPlayerRequest(playerId))
            .doOnError { }
            .map { response -> PLFavoritesState.PlayerFollowed(response) }
            .cast(PLFavoritesState::class.java)
            .onErrorReturn { throwable -> PLFavoritesState.Failure(PLNetworkUtils.getErrorData(application, throwable), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFavoritesState.Loading)
    }

    private fun removeFollowPlayer(application: Application, playerId: String): Observable<PLFavoritesState> {

        // Unlike following, removal passes the bare playerId to deleteFollowPlayer, and a success
        // becomes FollowedPlayerRemoved.
        return PLAPIRetrofitClient.create(application, true).deleteFollowPlayer(playerId)
            .doOnError { }
            .map { response -> PLFavoritesState.FollowedPlayerRemoved(response) }
            .cast(PLFavoritesState::class.java)
            .onErrorReturn { throwable -> PLFavoritesState.Failure(PLNetworkUtils.getErrorData(application, throwable), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFavoritesState.Loading)
    }

    private fun deleteFavorites(application: Application, teamId: String, teamRequest: PLAddTeamsRequest): Observable<PLFavoritesState> {

        // teamId and the PLAddTeamsRequest are sent together, and a success becomes
        // DeleteFavorites.
        return  PLAPIRetrofitClient.create(application, true).deleteFavorites(teamId, teamRequest)
            .doOnError { }
            .map { response -> PLFavoritesState.DeleteFavorites(response) }
            .cast(PLFavoritesState::class.java)
            .onErrorReturn { throwable -> PLFavoritesState.Failure(PLNetworkUtils.getErrorData(application, throwable), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFavoritesState.Loading)
    }

    private fun teams(application: Application): Observable<PLFavoritesState> {

        // The response from teams() becomes GetTeams, with the same Loading first and Failure on
        // error.
        return  PLAPIRetrofitClient.create(application, true).teams()
            .doOnError { }
            .map { response -> PLFavoritesState.GetTeams(response) }
            .cast(PLFavoritesState::class.java)
            .onErrorReturn { throwable -> PLFavoritesState.Failure(PLNetworkUtils.getErrorData(application, throwable), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFavoritesState.Loading)
    }

    private fun getSquadForTeam(application: Application, teamId: String, seasonId :String): Observable<PLFavoritesState> {

        // teamId and seasonId go to getTeamPlayers in that order, and the response becomes
        // TeamSquad.
        return  PLAPIRetrofitClient.create(application, true).getTeamPlayers(teamId, seasonId)
            .doOnError { }
            .map { response -> PLFavoritesState.TeamSquad(response) }
            .cast(PLFavoritesState::class.java)
            .onErrorReturn { throwable -> PLFavoritesState.Failure(PLNetworkUtils.getErrorData(application, throwable), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFavoritesState.Loading)
    }
}
