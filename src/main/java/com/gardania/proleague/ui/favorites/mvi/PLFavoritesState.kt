/*
 * Sealed set of MviViewState values: Loading and Failure, plus one data class for each success
 * case wrapping its network response, so a `when` over PLFavoritesState can be exhaustive.
 */
package com.gardania.proleague.ui.favorites.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.favorite.PLMyFavoritesResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse

sealed class PLFavoritesState : MviViewState {
    object Loading : PLFavoritesState()
    /**
     * needToShow is a var in the primary constructor, so it can be changed on the same instance
     * and also takes part in equals and hashCode; it defaults to false.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) : PLFavoritesState()
    data class GetFavorites(val myFavorites: PLMyFavoritesResponse) : PLFavoritesState()
    data class DeleteFavorites(val data: PLBaseResponse) : PLFavoritesState()
    data class TeamSquad(val plSquadResponse: PlPlayersResponse) : PLFavoritesState()
    data class GetTeams(val teams: PLTeamsResponse) : PLFavoritesState()
    data class PlayerFollowed(val data: PLBaseResponse) : PLFavoritesState()
    data class FollowedPlayerRemoved(val data: PLBaseResponse) : PLFavoritesState()
}
