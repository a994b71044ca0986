/*
 * Maps a per-club stats reply: data holds a teams list, each team giving id, image and name as
 * non-null strings and a single value that may be null.
 */
package com.gardania.proleague.network.response.stats

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PLClubStatsResponse(
    @Json(name = "data")
    val clubStatsData: ClubStatsData
) : PLBaseResponse() {

    data class ClubStatsData(
        @Json(name = "teams")
        val teams: List<StatsTeam>?
    )

    data class StatsTeam(
        @Json(name = "id")
        val id: String,
        @Json(name = "image")
        val image: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "value")
        val value: String?
    )
}
