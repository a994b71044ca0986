/*
 * Turns each club-profile intent into a stream of PLClubProfileState values by calling one backend
 * endpoint through PLAPIRetrofitClient. execute picks one private loader by the intent's type,
 * filling in empty strings for some missing ids. Each loader follows the same pipeline: it emits
 * Loading first, then the response wrapped in a matching state, or, if the request errors, a
 * Failure built by PLNetworkUtils.getErrorData. Because errors become a Failure value, the stream
 * completes instead of ending in an error. The request runs on the io scheduler and results are
 * delivered on the Android main thread, and the class keeps no state beyond its log tag.
 */
package com.gardania.proleague.ui.clubprofile.mvi

import android.app.Application
import android.util.Log

import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.register.PLAddTeamsRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each execute call builds a new, independent request stream, so intents can be sent in any order
 * and several can be in flight at once.
 */
class PLClubProfileController : MviBaseController<PLClubProfileState>() {

    private val TAG = "PLClubProfileController"

    /**
     * Wraps the intent in a one-item Observable and flatMaps it, so whatever the chosen loader
     * emits (Loading, then a result or a Failure) becomes the returned stream.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLClubProfileState> {
        return Observable.just(intent).flatMap {
            when (it) {
                is PLClubProfileIntent.GetStadiumActions -> {
                    getStadiumActions(application)
                }
                is PLClubProfileIntent.GetSeasons ->{
                    seasons(application=application)
                }
                is PLClubProfileIntent.GetTeamDetails ->{
                    // A null teamID or season competition id is sent to the API as an empty
                    // string, not rejected.
                    getTeamDetails(application=application,teamID = it.teamID ?: "",sessionCompetitonId =it.seasonCompetitonId ?: "")
                }
                is PLClubProfileIntent.GetStadiumDetails ->{
                    getStadiumDetails(application, stadiumID = it.stadiumID ?: "")
                }
                is PLClubProfileIntent.GetTeams ->{
                    getTeams(application)
                }
                is PLClubProfileIntent.FollowTeam ->{
                    followTeam(application,it.followTeanRequest)
                }
                is PLClubProfileIntent.UnFollow ->{
                    unFollowTeam(application=application,addTeamsRequest = it.teamRequest)
                }
                is PLClubProfileIntent.GetClubNews ->{
                    // module, team_id and type each fall back to an empty string when null.
                    getClubNews(application, module = it.module ?: "", teamId = it.team_id ?: "", type = it.type ?: "")
                }
                is PLClubProfileIntent.GetMatches ->{
                    getMatches(application, type = it.type ?: "", seasonId = it.seasonId,teamId = it.team_id ?: "")
                }
                is PLClubProfileIntent.GetCompareStats ->{
                    // Only teamid1 is defaulted here; teamid2 stays nullable because compareTeams
                    // decides whether to append it.
                    compareTeams(application,type = it.type ?: "", competitionId = it.competitionId,teamId1 = it.teamid1 ?: "", teamId2 = it.teamid2)
                }
                is PLClubProfileIntent.GetTeamSquad ->{
                    getTeamSquad(application,it.teamId,it.competitionId,it.selectedPlayerId ?: "")
                }

                else -> null
            }
        }
    }

    /**
     * Unlike every other loader, this one passes false as the second argument to
     * PLAPIRetrofitClient.create.
     */
    private fun getTeamSquad(application: Application, teamId: String, competitionId: String,selected_player_id: String):
            Observable<PLClubProfileState> {
        // cast widens the concrete state to PLClubProfileState. This lets onErrorReturn emit a
        // Failure and startWith prepend Loading on the same stream type. Without it, those two
        // operators would not match the mapped type.
        return PLAPIRetrofitClient
                .create(application, false).getTeamSquad(teamId,competitionId,selected_player_id)
                .doOnError {

                }
                .map { PLClubProfileState.GetTeamSquad(it) }
                .cast(PLClubProfileState::class.java)
                .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLClubProfileState.Loading)
    }

    /**
     * Fetches the team list and wraps the response in GetTeams, with the same Loading and Failure
     * handling as the other loaders.
     */
    private fun getTeams(application: Application): Observable<PLClubProfileState>{
        return PLAPIRetrofitClient
                .create(application, true).teams()
                .doOnError {

                }
                .map { PLClubProfileState.GetTeams(it) }
                .cast(PLClubProfileState::class.java)
                .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLClubProfileState.Loading)
    }

    /**
     * The team ids are joined into one comma-separated argument. For example, teamId1 "12" with
     * teamId2 "34" sends "12,34". With teamId2 null, empty or blank, only "12" is sent.
     */
    private fun compareTeams(application: Application, type:String, competitionId: String,teamId1:String,teamId2:String?): Observable<PLClubProfileState>{
        return PLAPIRetrofitClient
                .create(application, true).getCompareTeamStats(type,competitionId,if (teamId2.isNullOrBlank()) teamId1 else teamId1+","+teamId2)
                .doOnError {
                    // doOnError sees the original throwable before onErrorReturn replaces it with
                    // a Failure, so the log records the raw cause.
                    Log.e(TAG, "compareTeams: ",it )
                }
                .map { PLClubProfileState.CompareStats(it) }
                .cast(PLClubProfileState::class.java)
                .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLClubProfileState.Loading)
    }

    private fun getMatches(application: Application, type:String, seasonId:String,teamId:String): Observable<PLClubProfileState>{
        // getTeamMatches receives seasonId, type, teamId in that order, which is not the order of
        // this method's own parameters, so keep the positions aligned when editing.
        return PLAPIRetrofitClient
                .create(application, true).getTeamMatches(seasonId,type,teamId)
                .doOnError {
                    Log.e(TAG, "getMatches: ",it )
                }
                .map { PLClubProfileState.GetMatches(it) }
                .cast(PLClubProfileState::class.java)
                .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLClubProfileState.Loading)
    }

    /**
     * Sends the request object to saveTeam and wraps the reply in FollowTeam.
     */
    private fun followTeam(application: Application, addTeamsRequest: PLAddTeamsRequest): Observable<PLClubProfileState>{
        return PLAPIRetrofitClient
                .create(application, true).saveTeam(addTeamsRequest = addTeamsRequest)
                .doOnError {

                }
                .map { PLClubProfileState.FollowTeam(it) }
                .cast(PLClubProfileState::class.java)
                .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLClubProfileState.Loading)
    }

    private fun unFollowTeam(application: Application, addTeamsRequest: PLAddTeamsRequest): Observable<PLClubProfileState>{
        // The team id is read from the request itself, or "" when null, and sent along with the
        // whole request object.
        return PLAPIRetrofitClient
                .create(application, true).deleteFavorites(addTeamsRequest.team_id ?: "",addTeamsRequest)
                .doOnError {

                }
                .map { PLClubProfileState.UnFollowTeam(it) }
                .cast(PLClubProfileState::class.java)
                .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLClubProfileState.Loading)
    }

    // Actions
    private fun getStadiumActions(application: Application): Observable<PLClubProfileState> {
        // The faq endpoint's response is what gets wrapped in GetStadiumActionsState.
        return PLAPIRetrofitClient.create(application, true).faq()
            .doOnError {

            }
            .map { PLClubProfileState.GetStadiumActionsState(it) }
            .cast(PLClubProfileState::class.java)
            .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLClubProfileState.Loading)
    }

    private fun seasons(application: Application): Observable<PLClubProfileState> {
        // Here doOnError prints the stack trace, but the error is still turned into a Failure
        // further down, so subscribers never receive it as an error.
        return PLAPIRetrofitClient.create(application, true).seasons()
            .doOnError {
                it.printStackTrace()
            }
            .map { PLClubProfileState.GetSeasonsData(it) }
            .cast(PLClubProfileState::class.java)
            .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLClubProfileState.Loading)
    }

    // Team details
    private fun getTeamDetails(application: Application,teamID:String,sessionCompetitonId:String): Observable<PLClubProfileState> {
        // The team-details response is keyed by both the team id and the season competition id.
        return PLAPIRetrofitClient.create(application, true).getTeamDetails(teamID,sessionCompetitonId)
            .doOnError {

            }
            .map { PLClubProfileState.GetTeamDetails(it) }
            .cast(PLClubProfileState::class.java)
            .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLClubProfileState.Loading)
    }

    // Stadium details
    private fun getStadiumDetails(application: Application,stadiumID:String): Observable<PLClubProfileState> {
        // A missing stadium id reaches this call as an empty string.
        return PLAPIRetrofitClient.create(application, true).getStadiumDetails(stadiumID)
            .doOnError {

            }
            .map { PLClubProfileState.GetStadiumDetails(it) }
            .cast(PLClubProfileState::class.java)
            .onErrorReturn { PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLClubProfileState.Loading)
    }

    private fun getClubNews(application: Application, module:String, teamId: String,type:String): Observable<PLClubProfileState> {
        // Named arguments map the news filters to the API's module, team_id and type parameters.
        return PLAPIRetrofitClient.create(application, true).getNews(module = module,team_id = teamId,type = type)
            .doOnError {

            }
            .map { PLClubProfileState.GetClubNews(it) }
            .cast(PLClubProfileState::class.java)
            .onErrorReturn {
                // The trace is printed inside onErrorReturn, once per failed request, just before
                // the error is converted into a Failure state.
                it.printStackTrace()
                PLClubProfileState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLClubProfileState.Loading)
    }
}
