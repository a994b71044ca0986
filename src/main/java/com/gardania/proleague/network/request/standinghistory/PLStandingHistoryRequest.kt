/*
 * Request body extending PLBaseRequest that asks for standing history of the listed club ids in
 * one season competition.
 */
package com.gardania.proleague.network.request.standinghistory

import com.squareup.moshi.Json
import com.gardania.proleague.network.request.PLBaseRequest

class PLStandingHistoryRequest : PLBaseRequest() {
    @field:Json(name = "club_ids")
    var clubIds: List<String?>? = null

    @field:Json(name = "season_competition_id")
    var seasonCompetitionId: String? = null
}
