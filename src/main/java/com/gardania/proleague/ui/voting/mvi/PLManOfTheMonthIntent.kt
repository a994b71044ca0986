/*
 * Lists the requests the voting screens send for month and season voting: loading winners and
 * nominees, reading the user's own vote, and casting a vote.
 */
package com.gardania.proleague.ui.voting.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.manofmonth.VoteManOfTheMonthRequest
import com.gardania.proleague.network.request.manofyear.VoteManOfTheYearRequest

sealed class PLManOfTheMonthIntent : MviIntent {

    object GetWinners : PLManOfTheMonthIntent()


    /**
     * Month requests are keyed by a competition id, and season requests by a plain id.
     */
    data class GetNominees(val momCompetitionId: String) : PLManOfTheMonthIntent()

    data class GetMyVote(val momCompetitionId: String) : PLManOfTheMonthIntent()

    data class VoteManOfTheMonth(val request: VoteManOfTheMonthRequest) : PLManOfTheMonthIntent()

    /**
     * Objects carry no data, so each use is the same single instance.
     */
    object GetManOfSeason : PLManOfTheMonthIntent()

    data class GetMySeasonNominees(val id: String) : PLManOfTheMonthIntent()

    data class GetSeasonNominees(val id: String) : PLManOfTheMonthIntent()

    data class VoteManOfTheYear(val request:VoteManOfTheYearRequest) : PLManOfTheMonthIntent()

}
