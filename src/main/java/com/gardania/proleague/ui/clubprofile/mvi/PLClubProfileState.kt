/*
 * Defines every view state the club profile screen can receive: a data-less loading marker, a
 * failure carrying error data, and one wrapper per network response. Because the class is sealed,
 * a `when` over these states can be exhaustive without an else branch.
 */
package com.gardania.proleague.ui.clubprofile.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.network.response.club.PLStadiumDetailsResponse
import com.gardania.proleague.network.response.faq.PLFAQResponse
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.network.response.player.PlSquadResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse

sealed class PLClubProfileState : MviViewState {
    /**
     * A single shared instance with no payload, so every loading emission compares equal.
     */
    object Loading : PLClubProfileState()
    /**
     * needToShow defaults to false and, as a constructor var, can be changed after creation; it
     * still takes part in equals, hashCode and copy.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLClubProfileState()

    data class GetTeams(val teamsResponse: PLTeamsResponse) : PLClubProfileState()
    data class GetTeamSquad(val squadResponse: PlSquadResponse) : PLClubProfileState()
    /**
     * GetNews and GetClubNews carry the same response type, so consumers must tell them apart by
     * subclass, not payload.
     */
    data class GetNews(val newsResponse: PLNewsResponse) : PLClubProfileState()
    data class GetStadiumActionsState(val faqResponse: PLFAQResponse) : PLClubProfileState()
    data class GetTeamDetails(val teamDetailResponse: PLClubDetailsResponse) : PLClubProfileState()
    data class GetStadiumDetails(val stadiumDetailResponse: PLStadiumDetailsResponse) : PLClubProfileState()
    /**
     * FollowTeam and UnFollowTeam both wrap PLBaseResponse; only the subclass records which action
     * produced it.
     */
    data class FollowTeam(val followTeamResponse: PLBaseResponse) : PLClubProfileState()
    data class UnFollowTeam(val data: PLBaseResponse) : PLClubProfileState()
    data class GetClubNews(val newsResponse: PLNewsResponse) : PLClubProfileState()
    data class GetSeasonsData(val sessions: PLAppSeasonsResponse) : PLClubProfileState()
    data class GetMatches(val matchesResponse: PLMatchesResponse) : PLClubProfileState()
    data class CompareStats(val compareStateResponse: PLClubCompareResponse) : PLClubProfileState()
}
