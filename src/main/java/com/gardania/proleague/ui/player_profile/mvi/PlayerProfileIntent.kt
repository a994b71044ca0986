/*
 * Defines the requests that the player-profile screens can send to their controller, each carrying
 * the ids it needs. Because the hierarchy is sealed, a when over these intents can cover every
 * case without an else branch.
 */
package com.gardania.proleague.ui.player_profile.mvi

import com.gardania.proleague.base.mvi.MviIntent

sealed class PlayerProfileIntent : MviIntent {

    data class GetPlayerOverview(val playerId:String,val competitionId:String) : PlayerProfileIntent()

    data class GetPlayerNews(val playerId:String) : PlayerProfileIntent()

    data class FollowPlayer(val playerId:String) : PlayerProfileIntent()

    data class DeleteFollowPlayer(val playerId:String) : PlayerProfileIntent()

    data class GetPlayerCompare(val competitionId:String,val playerId1:String,val playerId2:String) : PlayerProfileIntent()

    /**
     * It takes no parameters, so a single object instance serves every request.
     */
    object GetTeams : PlayerProfileIntent()

    data class GetTeamSquad(val teamId: String, val seasonId: String) : PlayerProfileIntent()

    /**
     * The stats summary screen sends this with the player id from its arguments.
     */
    data class StatsSummary(val id:String) : PlayerProfileIntent()

}
