/*
 * Lists the view states for month and season voting: one shared Loading, one shared Failure, and
 * one wrapper per kind of server reply. A screen tells replies apart by their subclass alone.
 */
package com.gardania.proleague.ui.voting.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.manofmonth.PLMyVoteResponse
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.network.response.manofmonth.PLWinnerListResponse
import com.gardania.proleague.network.response.manofseason.PLManOfSeasonResponse
import com.gardania.proleague.network.response.manofseason.PLMyNomineesResponse
import com.gardania.proleague.network.response.manofseason.PLSeasonNomineesResponse

sealed class PLManOfTheMonthState : MviViewState {

    object Loading : PLManOfTheMonthState()
    /**
     * needToShow is a var that defaults to false, so a receiver can change it after the state is
     * emitted. As a data class, two failures with equal fields compare equal.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLManOfTheMonthState()

    /**
     * These wrappers are plain classes, so equality is by identity, and two emissions of the same
     * response still count as different states.
     */
    class WinnerResponse(val response: PLWinnerListResponse) : PLManOfTheMonthState()

    class NomineeResponse(val response: PLNomineesResponse) : PLManOfTheMonthState()

    class VoteCompleteResponse(val response: PLBaseResponse) : PLManOfTheMonthState()

    class MyVoteResponse(val response: PLMyVoteResponse) : PLManOfTheMonthState()

    class ManOfSeasonResponse(val response: PLManOfSeasonResponse) : PLManOfTheMonthState()

    class MySeasonNomineesResponse(val response: PLMyNomineesResponse) : PLManOfTheMonthState()

    class SeasonNomineesResponse(val response: PLSeasonNomineesResponse) : PLManOfTheMonthState()

    /**
     * This shares PLBaseResponse with VoteCompleteResponse; only the subclass tells a year vote
     * from a month vote.
     */
    class VoteManOfYearResponse(val response: PLBaseResponse) : PLManOfTheMonthState()
}
