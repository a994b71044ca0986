/*
 * Defines the closed set of requests the club profile screen can send. Objects carry no data, and
 * data classes carry the IDs and filters each request needs. Because the class is sealed, an
 * exhaustive when over it has to handle every subtype.
 */
package com.gardania.proleague.ui.clubprofile.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.register.PLAddTeamsRequest

sealed class PLClubProfileIntent : MviIntent {
    object GetStadiumActions : PLClubProfileIntent()

    object GetSeasons : PLClubProfileIntent()
    data class GetStadiumDetails(
        val stadiumID: String?
    ) : PLClubProfileIntent()

    data class GetTeamDetails(
        val teamID: String?,
        val seasonCompetitonId: String?
    ) : PLClubProfileIntent()

    data class FollowTeam(val followTeanRequest: PLAddTeamsRequest) : PLClubProfileIntent()

    data class UnFollow(val teamRequest: PLAddTeamsRequest) : PLClubProfileIntent()

    data class GetClubNews(
        val module: String?,
        val team_id: String?,
        val type: String?
    ) : PLClubProfileIntent()

    object GetTeams : PLClubProfileIntent()

    /**
     * seasonId is the only non-nullable field here, so a matches request can't be built without a
     * season.
     */
    data class GetMatches(
        val team_id: String?,
        val type: String?,
        val seasonId: String
    ) : PLClubProfileIntent()

    /**
     * teamid2 defaults to null, so a compare request can be built with only the first team.
     */
    data class GetCompareStats(
        val teamid1: String?,
        val competitionId: String,
        val type: String?,
        val teamid2: String? = null
    ) : PLClubProfileIntent()

    data class GetTeamSquad(
        val teamId: String,
        val competitionId: String,
        val selectedPlayerId: String?
    ) : PLClubProfileIntent()
}
