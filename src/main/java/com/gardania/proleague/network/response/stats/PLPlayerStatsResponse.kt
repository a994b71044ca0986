package com.gardania.proleague.network.response.stats

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.PLBaseResponse

/**
 * Players ranked by one stat in a season-competition; an empty players list ends paging.
 */
data class PLPlayerStatsResponse(
    @Json(name = "data")
    val statsData: StatsData = StatsData()
) : PLBaseResponse() {

    data class StatsData(
        @Json(name = "players")
        val players: List<StatsPlayer>? = null
    )

    /**
     * value is the stat as a numeric string, e.g. "12" or "2.5".
     */
    data class StatsPlayer(
        @Json(name = "id")
        val id: String,
        @Json(name = "nick_name")
        val nickName: String? = null,
        @Json(name = "position")
        val position: String? = null,
        @Json(name = "value")
        val value: String = "0",
        @Json(name = "club_id")
        val clubId: String = "",
        @Json(name = "team")
        val team: PLTeam? = null
    )
}
