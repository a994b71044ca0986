/*
 * Defines the closed set of view states the player profile screen can render. There is a loading
 * marker, one result state per kind of response (overview, news, squad, teams, follow, unfollow,
 * comparison, stats summary), and a failure. Each result state wraps its response object as
 * received.
 */
package com.gardania.proleague.ui.player_profile.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.network.response.player.PLPlayerOverViewResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.network.response.player.PlayerStatsSummaryResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse

sealed class PlayerProfileState: MviViewState {
    /**
     * Singleton, so every Loading emission is the same instance.
     */
    object Loading : PlayerProfileState()
    class PlayerOverView(val pLPlayerOverViewResponse: PLPlayerOverViewResponse) : PlayerProfileState()
    class PlayerNews(val plNewsResponse: PLNewsResponse) : PlayerProfileState()
    data class TeamSquad(val plSquadResponse: PlPlayersResponse) : PlayerProfileState()
    data class GetTeams(val teams: PLTeamsResponse) : PlayerProfileState()

    data class PlayerFollowed(val data: PLBaseResponse): PlayerProfileState()
    data class FollowedPlayerRemoved(val data: PLBaseResponse): PlayerProfileState()
    data class PlayerCompared(val data: PlayerStatsCompareResponse): PlayerProfileState()
    data class StatsSummary(val playerStatsSummaryResponse: PlayerStatsSummaryResponse): PlayerProfileState()

    /**
     * Carries the error data plus a showError flag for the consumer. PlayerOverView, PlayerNews
     * and Failure are plain classes, so two instances compare equal only when they are the same
     * object.
     */
    class Failure(val error: PLAPIErrorData, val showError: Boolean) : PlayerProfileState()
}
