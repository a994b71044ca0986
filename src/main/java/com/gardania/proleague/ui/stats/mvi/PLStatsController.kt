/*
 * Turns stats-screen intents into streams of PLStatsState built from remote API calls. execute
 * matches each intent type to one private loader. Each loader creates its own Retrofit client,
 * calls a single endpoint, wraps the response in a matching state, and turns any error into a
 * Failure state. It then emits Loading ahead of that result. The network call runs on the io
 * scheduler and the result is delivered on the Android main thread. Most loaders report failures
 * with the flag true, but the recently-compared, standing-history and head-to-head loaders produce
 * a Failure with needToShow cleared and the flag false.
 */
package com.gardania.proleague.ui.stats.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest
import com.gardania.proleague.network.request.stats.SeasonCompetitionRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds no fields, so separate intents share no state and each call to execute starts an
 * independent request stream.
 */
class PLStatsController : MviBaseController<PLStatsState>() {

    override fun execute(intent: MviIntent, application: Application): Observable<PLStatsState> {
        // Wrapping the intent in Observable.just lets the dispatch happen inside the stream, so
        // whatever the subscriber does with the returned Observable also covers the chosen loader.
        return Observable.just(intent).flatMap {
            return@flatMap when (intent) {
                is PLStatIntent.GetStats -> {
                    allTeamStats(application, intent.stateId, intent.competitionId)
                }
                is PLStatIntent.GetOverAllClubRanking -> {
                    allClubRankingStats(application, intent.stateId, intent.competitionId)
                }
                is PLStatIntent.GetPlayerStats -> {
                    allPlayersStats(application, intent.stateId, intent.competitionId)
                }
                is PLStatIntent.GetOverAllAllPlayerStats -> {
                    overAllPlayersStats(application, intent.stateId, intent.competitionId, intent.page)
                }
                is PLStatIntent.GetTeams -> {
                    teams(application, intent.competitionId)
                }
                is PLStatIntent.GetCompareStats -> {
                    // Null first team id or type become empty strings, while teamid2 is passed
                    // through as is because compareTeams decides from it whether to send one id or
                    // two.
                    compareTeams(application, intent.teamid1 ?: "", intent.type ?: "", intent.competitionId, intent.teamid2)
                }
                is PLStatIntent.GetPlayerCompare -> {
                    playerCompare(application, intent.competitionId, intent.playerId1, intent.playerId2)
                }
                is PLStatIntent.GetTeamSquad -> {
                    getSquadForTeam(application, intent.teamId, intent.seasonId)
                }
                is PLStatIntent.GetOverAllStats -> {
                    getOverAllStats(application, intent.competitionId)
                }
                is PLStatIntent.GetRecentlyComparedList -> {
                    getRecentlyComparedList(application, intent.seasonId)
                }
                is PLStatIntent.GetStandingHistory -> {
                    standingHistory(application, intent.historyRequest)
                }
                is PLStatIntent.GetHeadToHead -> {
                    // Null season-competition id or team ids are sent as empty strings instead of
                    // stopping the request.
                    getHeadToHead(application, intent.seasonCompetitionId ?: "", intent.teamIds ?: "")
                }
                else -> null
            }
        }
    }

    /**
     * Chooses the endpoint from competitionId: a null or blank id calls teams(), and anything else
     * calls teamsByCompetition with that id.
     */
    private fun teams(application: Application, competitionId: String?): Observable<PLStatsState> {
        val client = PLAPIRetrofitClient.create(application, true)
        // A blank competition id loads every team
        return (if (competitionId.isNullOrBlank()) client.teams() else client.teamsByCompetition(competitionId))
                .doOnError {
                }
                .map {
                    // The response is wrapped unchanged, so the observer receives whatever list or
                    // body the endpoint returned.
                    PLStatsState.GetTeams(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    // getErrorData converts the throwable into the app's error model, so the
                    // stream ends normally with a Failure state rather than an onError.
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    // The true flag marks this failure for display, unlike the quiet failures of
                    // the last three loaders.
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Joins the two team ids with a comma when teamId2 has text. For example, "12" and "34" send
     * "12,34", while a null or blank teamId2 sends just "12".
     */
    private fun compareTeams(application: Application, teamId1: String, type: String, competitionId: String, teamId2: String?): Observable<PLStatsState> {
        // The chain below follows the same steps as every loader here. Because startWith sits
        // after observeOn, Loading is emitted on the subscribing thread as soon as the stream is
        // subscribed, and only the API result or Failure comes through the main thread.
        return PLAPIRetrofitClient.create(application, true)
                .getCompareTeamStats(type, competitionId, if (teamId2.isNullOrBlank().not()) "$teamId1,$teamId2" else teamId1)
                .doOnError {
                }
                .map {
                    PLStatsState.CompareStats(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Passes competitionId first and stateId second to getAllTeamStats, so the argument order
     * differs from this method's own parameters.
     */
    private fun allTeamStats(application: Application, stateId: String, competitionId: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getAllTeamStats(competitionId, stateId)
                .doOnError {
                }
                .map {
                    PLStatsState.AllTeamStats(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Sends the ids as a SeasonCompetitionRequest object, competition id first, instead of as
     * separate arguments like the other stats loaders.
     */
    private fun allClubRankingStats(application: Application, stateId: String, competitionId: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getAllClubRankingStats(SeasonCompetitionRequest(competitionId, stateId))
                .doOnError {
                }
                .map {
                    PLStatsState.AllClubRankingStats(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Loads player stats for one competition and state without a page number, in contrast to
     * overAllPlayersStats below.
     */
    private fun allPlayersStats(application: Application, stateId: String, competitionId: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getAllPlayerStats(competitionId, stateId)
                .doOnError {
                }
                .map {
                    PLStatsState.AllPlayerStats(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Adds a page string to the request but emits the same AllPlayerStats state as
     * allPlayersStats, so an observer cannot tell the two results apart by state type alone.
     */
    private fun overAllPlayersStats(application: Application, stateId: String, competitionId: String, page: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getOverAllPlayerStats(competitionId, stateId, page)
                .doOnError {
                }
                .map {
                    // Reuses AllPlayerStats, so whatever renders that state handles both the paged
                    // and the unpaged response.
                    PLStatsState.AllPlayerStats(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * playerId2 is non-null here, so only blankness matters. For example, "7" and "" send just
     * "7", while "7" and "9" send "7,9".
     */
    private fun playerCompare(application: Application, competitionId: String, playerId1: String, playerId2: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getPlayerStatsCompare(competitionId, if (playerId2.isBlank().not()) "$playerId1,$playerId2" else playerId1)
                .doOnError {
                }
                .map {
                    PLStatsState.PlayerCompared(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Fetches the players of one team for a given season, passing teamId then seasonId.
     */
    private fun getSquadForTeam(application: Application, teamId: String, seasonId: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getTeamPlayers(teamId, seasonId)
                .doOnError {
                }
                .map {
                    PLStatsState.TeamSquad(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    // Prints the stack trace before the throwable is converted, so the raw error
                    // still shows in the log even though the stream only carries the Failure
                    // state.
                    it.printStackTrace()
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Loads the overview stats for a competition. Like the squad loader, it logs the stack trace
     * before turning the error into a visible Failure.
     */
    private fun getOverAllStats(application: Application, competitionId: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getAllStats(competitionId)
                .doOnError {
                }
                .map {
                    PLStatsState.OverviewStats(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    it.printStackTrace()
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    PLStatsState.Failure(errorData, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Fetches the recently compared players for a season. A failure here is treated as
     * non-blocking.
     */
    private fun getRecentlyComparedList(application: Application, seasonId: String): Observable<PLStatsState> {

        return PLAPIRetrofitClient.create(application, true)
                .getRecentlyComparedPlayers(seasonId)
                .doOnError {
                }
                .map {
                    PLStatsState.RecentlyCompared(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    it.printStackTrace()
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    // Clears needToShow and passes false, so a failed recently-compared lookup
                    // produces a Failure that is marked not to be shown, unlike the earlier
                    // loaders.
                    errorData.needToShow = false
                    PLStatsState.Failure(errorData, false)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Sends the caller-built PLStandingHistoryRequest unchanged and wraps the reply in
     * GetStandingHistory.
     */
    private fun standingHistory(application: Application, historyRequest: PLStandingHistoryRequest): Observable<PLStatsState> {
        return PLAPIRetrofitClient.create(application, true)
                .standingHistory(historyRequest)
                .doOnError {
                }
                .map {
                    PLStatsState.GetStandingHistory(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    it.printStackTrace()
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    // As with the recently-compared list, an error is logged and returned as a
                    // hidden Failure rather than one marked for display.
                    errorData.needToShow = false
                    PLStatsState.Failure(errorData,false)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }

    /**
     * Calls getHeadToHead with named arguments, mapping teamIds to the team_ids parameter so the
     * order of the two strings cannot be swapped by mistake.
     */
    private fun getHeadToHead(application: Application, seasonCompetitionId: String,teamIds : String): Observable<PLStatsState> {
        return PLAPIRetrofitClient.create(application, true)
                .getHeadToHead(seasonCompetitionId = seasonCompetitionId,team_ids = teamIds)
                .doOnError {
                }
                .map {
                    PLStatsState.GetHeadToHead(it)
                }
                .cast(PLStatsState::class.java)
                .onErrorReturn {
                    it.printStackTrace()
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    // Head-to-head errors are logged and returned as a Failure marked not to be
                    // shown. Loading is still emitted first, as in every other loader.
                    errorData.needToShow = false
                    PLStatsState.Failure(errorData,false)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .startWith(PLStatsState.Loading)
    }
}
