/*
 * Moshi model of a match statistics reply, with a data block wrapped in a message and status code
 * envelope. The data block reuses club-compare category entries and head-to-head scorer entries
 * instead of defining its own types.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse
import java.io.Serializable

data class PlMatchStatsResponse(
    @field:Json(name = "data") val matchStatsData: MatchStatsData,
    @field:Json(name = "message") val message: String,
    @field:Json(name = "statusCode") val statusCode: Int
) {
    /**
     * Only categories is non-nullable, so callers must handle null assists, scorers and
     * possession.
     */
    data class MatchStatsData(
        @field:Json(name = "categories") val categories: List<PLClubCompareResponse.ClubCompareData>,
        @field:Json(name = "most_assists") val mostAssists: List<PLHeadToHeadResponse.TopScorer>?,
        @field:Json(name = "top_scorers") val topScorers: List<PLHeadToHeadResponse.TopScorer>?,
        @field:Json(name = "possession") val possession: Possession?,
    )

    /**
     * Each side's possession is kept as an optional string, and the class is Serializable so it
     * can go through Java serialization.
     */
    data class Possession(
        @field:Json(name = "team_1") var team1: String? = null,
        @field:Json(name = "team_2") var team2: String? = null,
    ) : Serializable
}
