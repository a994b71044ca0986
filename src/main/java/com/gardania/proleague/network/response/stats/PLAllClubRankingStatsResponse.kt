/*
 * Maps a ranking reply covering all clubs: data carries a standing list whose entries give a
 * club's id, image and name, plus rank, points, match counts, goal difference and a value.
 */
package com.gardania.proleague.network.response.stats

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PLAllClubRankingStatsResponse(
    @Json(name = "data")
    val clubRankingStatsData: ClubRankingStatsData
) : PLBaseResponse() {

    data class ClubRankingStatsData(
        @Json(name = "standing")
        val standingList: List<Standing>?
    )

    /**
     * The id, image and name are declared non-null, while every statistic is a nullable String, so
     * callers must handle absent values and convert numbers themselves.
     */
    data class Standing(
        @Json(name = "id")
        val id: String,
        @Json(name = "image")
        val image: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "rank")
        val rank: String?,
        @Json(name = "points")
        val points: String?,
        @Json(name = "matches_played")
        val matchesPlayed: String?,
        @Json(name = "matches_won")
        val matchesWon: String?,
        @Json(name = "matches_lost")
        val matchesLost: String?,
        @Json(name = "matches_drawn")
        val matchesDrawn: String?,
        @Json(name = "goal_difference")
        val goalDifference: String?,
        @Json(name = "value")
        val value: String?
    )
}
