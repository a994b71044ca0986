/*
 * View states emitted by the stadium controller: Loading first, then Stadium or Failure.
 */
package com.gardania.proleague.ui.stadiums.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.stadium.PLStadiumListResponse

sealed class PLStadiumState : MviViewState {

    object Loading : PLStadiumState()

    data class Stadium(val stadiumListResponse: PLStadiumListResponse) : PLStadiumState()

    /**
     * needToShow defaults to false; the controller builds its failures with it set to true.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLStadiumState()
}
