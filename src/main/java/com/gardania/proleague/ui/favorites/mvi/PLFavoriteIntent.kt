/*
 * Sealed set of MviIntent requests: the ones with no arguments are singleton objects and the ones
 * carrying ids or a request body are data classes, so a `when` over PLFavoriteIntent can be
 * exhaustive.
 */
package com.gardania.proleague.ui.favorites.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.register.PLAddTeamsRequest

sealed class PLFavoriteIntent : MviIntent {
    object GetFavorites : PLFavoriteIntent()
    object GetTeams : PLFavoriteIntent()
    data class DeleteFavorites(val teamId: String,val teamRequest: PLAddTeamsRequest) : PLFavoriteIntent()
    data class GetTeamSquad(val teamId: String,val seasonId: String) : PLFavoriteIntent()
    data class FollowPlayer(val playerId: String) : PLFavoriteIntent()
    data class DeleteFollowPlayer(val playerId: String) : PLFavoriteIntent()
}
