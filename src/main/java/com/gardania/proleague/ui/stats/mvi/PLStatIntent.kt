/*
 * Defines the closed set of statistics requests a stats screen can send as MVI intents. Each
 * subtype carries only the ids and parameters for one kind of query. Because the class is sealed,
 * a `when` over PLStatIntent can be checked for exhaustiveness.
 */
package com.gardania.proleague.ui.stats.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest

sealed class PLStatIntent : MviIntent {
    data class GetOverAllStats(
        val competitionId: String) : PLStatIntent()

    data class GetOverAllClubRanking(
        val stateId: String,
        val competitionId: String) : PLStatIntent()
    /**
     * The page number is passed as a String, like the ids.
     */
    data class GetOverAllAllPlayerStats (
        val stateId: String,
        val competitionId: String,
        val page: String) : PLStatIntent()
    /**
     * competitionId defaults to null, so GetTeams() can be built without any competition.
     */
    data class GetTeams(
        val competitionId: String? = null) : PLStatIntent()
    data class GetStats(
        val stateId: String,
        val competitionId: String
    ) : PLStatIntent()

    /**
     * A plain class rather than a data class, so two instances with equal fields are not equal and
     * get no generated copy or toString.
     */
    class GetCompareStats (
        val teamid1: String?,
        val competitionId: String,
        val type: String?,
        val teamid2: String? = null) : PLStatIntent()

    data class GetPlayerCompare (
        val competitionId: String,
        val playerId1: String,
        val playerId2: String) : PLStatIntent()

    data class GetTeamSquad (
        val teamId: String,
        val seasonId: String) : PLStatIntent()

    data class GetPlayerStats(
        val stateId: String,
        val competitionId: String
    ) : PLStatIntent()

    data class GetRecentlyComparedList(
        val seasonId: String
    ) : PLStatIntent()

    /**
     * Wraps a prebuilt request object instead of separate id fields.
     */
    data class GetStandingHistory(
        val historyRequest: PLStandingHistoryRequest
    ) : PLStatIntent()

    data class GetHeadToHead(
        val seasonCompetitionId: String?,
        val teamIds: String?
    ) : PLStatIntent()
}
