/*
 * Models every state a match-result screen can show: a loading marker, a failure holding API error
 * data, and one variant per fetched payload such as details, stats, officials, formation, live
 * squad, news, head-to-head and a player comparison. Each data variant wraps one response, so a
 * renderer can branch exhaustively with a when over this sealed hierarchy.
 */
package com.gardania.proleague.ui.news.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse
import com.gardania.proleague.network.response.match_details.PLMatchDetailsResponse
import com.gardania.proleague.network.response.match_details.PLMatchOfficialsResponse
import com.gardania.proleague.network.response.match_details.PLTeamFormationResponse
import com.gardania.proleague.network.response.match_details.PlLiveMatchSquadResponse
import com.gardania.proleague.network.response.match_details.PlMatchStatsResponse
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse

sealed class PLMatchResultState : MviViewState {
    /**
     * A singleton, so every Loading emission is the same, equal instance.
     */
    object Loading: PLMatchResultState()
    /**
     * needToShow is a mutable constructor property, so it counts in equals and hashCode, and
     * changing it after emission changes how this state compares.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false): PLMatchResultState()

    data class GetMatchDetails(val matchDetailResponse: PLMatchDetailsResponse): PLMatchResultState()
    data class GetMatchStats(val matchDetailResponse: PlMatchStatsResponse): PLMatchResultState()
    data class GetMatchOfficials(val matchOfficialsResponse: PLMatchOfficialsResponse): PLMatchResultState()
    data class GetTeamFormation(val teamFormationResponse: PLTeamFormationResponse): PLMatchResultState()
    data class GetLiveSquad(val teamFormationResponse: PlLiveMatchSquadResponse): PLMatchResultState()
    data class GetMatchNews(val newsResponse: PLNewsResponse): PLMatchResultState()
    data class GetHeadToHead(val headToHeadResponse: PLHeadToHeadResponse): PLMatchResultState()

    data class PlayerCompared(val response: PlayerStatsCompareResponse): PLMatchResultState()
}
