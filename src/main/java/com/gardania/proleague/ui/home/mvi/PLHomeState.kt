/*
 * Defines the closed set of view states as a sealed hierarchy implementing MviViewState, so a when
 * over PLHomeState can be exhaustive without an else branch. States that carry no data are
 * singleton objects, and each data class wraps exactly one response or error payload.
 */
package com.gardania.proleague.ui.home.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.team_standing.PlayOffStandingsResponse
import com.gardania.proleague.network.response.team_standing.TeamStandingResponse
import com.gardania.proleague.network.response.version.PLCheckVersionResponse

sealed class PLHomeState : MviViewState {
    /**
     * Object states are singletons, so every emission of Loading is the same instance and compares
     * equal.
     */
    object Loading : PLHomeState()
    object FailureData : PLHomeState()
    object UpdateDeviceId : PLHomeState()
    /**
     * needToShow is a var in the primary constructor, so changing it after creation also changes
     * equals and hashCode. It is false when omitted.
     */
    data class Failure(
        val errorData: PLAPIErrorData,
        var needToShow: Boolean = false
    ) : PLHomeState()


    data class SetMatchNotification(
        val enabled: Int,
        val matchId: String,
        val message: String
    ) : PLHomeState()

    /**
     * Logout, Settings and UserExpereiance all wrap PLBaseResponse, so only the subtype tells them
     * apart.
     */
    data class Logout(
        val response: PLBaseResponse
    ) : PLHomeState()

    data class Settings(
        val appSettingsResponse: PLBaseResponse
    ) : PLHomeState()

    data class GetTeams(
        val teamsResponse: PLTeamsResponse
    ) : PLHomeState()

    data class GetSeasonsData(
        val seasons: PLAppSeasonsResponse
    ) : PLHomeState()

    data class UserExpereiance(
        val userExpereianceResponse: PLBaseResponse
    ) : PLHomeState()

    data class CheckVersion(
        val versionResponse: PLCheckVersionResponse
    ) : PLHomeState()

    data class GetMatches(
        val matchesResponse: PLMatchesResponse
    ) : PLHomeState()

    data class BasicSetUp(
        val data: PLBasicDataResponse
    ) : PLHomeState()


    data class TeamStandings(
        val teamStandingResponse: TeamStandingResponse
    ) : PLHomeState()


    /**
     * TeamStandings and PlayOffStandings wrap different response types, and each needs its own
     * when branch.
     */
    data class PlayOffStandings(
        val playOffStandingsResponse: PlayOffStandingsResponse
    ) : PLHomeState()
}
