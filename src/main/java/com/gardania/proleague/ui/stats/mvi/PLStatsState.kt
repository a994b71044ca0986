/*
 * A closed set of view states for the stats flow, built on an MVI pattern: a payload-free loading
 * state, a failure carrying error data, and one data state for each kind of network response.
 * Because the class is sealed, a `when` over it can be exhaustive without an else branch.
 */
package com.gardania.proleague.ui.stats.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.standinghistory.PLStandingHistoryResponse
import com.gardania.proleague.network.response.stats.PLAllClubRankingStatsResponse
import com.gardania.proleague.network.response.stats.PLClubStatsResponse
import com.gardania.proleague.network.response.stats.PLPlayerStatsResponse
import com.gardania.proleague.network.response.stats.PLRecentComparePlayers
import com.gardania.proleague.network.response.stats.StatsOverviewResponse

sealed class PLStatsState : MviViewState {

    /**
     * A singleton, so every loading emission is the same instance and carries no data.
     */
    object Loading : PLStatsState()

    /**
     * `needToShow` is a mutable constructor property, so it is part of `equals` and `hashCode`.
     * Changing it after creation changes how this instance compares.
     */
    data class Failure(
        val errorData: PLAPIErrorData,
        var needToShow: Boolean = false
    ) : PLStatsState()

    /**
     * The payload is typed as `Any`, so receivers must check its type or cast it before use.
     */
    data class Stats(val statsResponse: Any) : PLStatsState()
    data class  GetTeams(val teamsResponse: PLTeamsResponse) : PLStatsState()
    data class CompareStats(val compareStateResponse: PLClubCompareResponse) : PLStatsState()
    data class AllTeamStats(val statsResponse: PLClubStatsResponse) : PLStatsState()
    data class AllPlayerStats(val statsResponse: PLPlayerStatsResponse) : PLStatsState()
    data class PlayerCompared(val data: PlayerStatsCompareResponse) : PLStatsState()
    data class TeamSquad(val plSquadResponse: PlPlayersResponse) : PLStatsState()
    data class RecentlyCompared(val recentlyComparedPlayersPL: PLRecentComparePlayers) : PLStatsState()
    data class OverviewStats(val statsOverviewResponse: StatsOverviewResponse) : PLStatsState()
    data class GetStandingHistory(val historyResponse: PLStandingHistoryResponse):PLStatsState()
    data class GetHeadToHead(val headToHeadResponse: PLHeadToHeadResponse):PLStatsState()
    data class AllClubRankingStats(val allClubRankingStatsResponse: PLAllClubRankingStatsResponse) :PLStatsState()


}
