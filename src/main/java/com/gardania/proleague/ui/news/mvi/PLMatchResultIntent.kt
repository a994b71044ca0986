/*
 * Lists the requests a match result screen can send, each carrying the ids it needs, with nullable
 * ids passed through as given.
 */
package com.gardania.proleague.ui.news.mvi

import com.gardania.proleague.base.mvi.MviIntent

sealed class PLMatchResultIntent : MviIntent {
    data class GetMatchDetails(val match_id: String?) : PLMatchResultIntent()
    data class GetLiveSquad(val match_id: String?) : PLMatchResultIntent()
    data class GetMatchOfficials(val match_id: String?) : PLMatchResultIntent()
    data class GetMatchStats(val match_id: String?) : PLMatchResultIntent()
    data class GetTeamFormation(val matchId: String?, val teamId: String?) : PLMatchResultIntent()
    data class GetMatchNews(val match_id: String?) : PLMatchResultIntent()
    data class GetHeadToHead(val seasonCompetitionId: String?, val teamIds: String?) : PLMatchResultIntent()


    /**
     * Unlike the other cases, this is a plain class with non-null ids, so two instances holding
     * equal ids are not equal to each other.
     */
    class GetPlayerCompare(
        val matchId: String,
        val player1Id: String,
        val player2Id: String
    ) : PLMatchResultIntent()


}
