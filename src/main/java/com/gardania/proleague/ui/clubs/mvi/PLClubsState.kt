/*
 * Holds the states the clubs controller emits: Loading before a request, Failure with error data
 * and a needToShow flag, and GetTeams with the raw response.
 */
package com.gardania.proleague.ui.clubs.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.register.PLTeamsResponse

sealed class PLClubsState : MviViewState {
    object Loading : PLClubsState()
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) : PLClubsState()
    data class GetTeams(val teamsResponse: PLTeamsResponse) : PLClubsState()
}
