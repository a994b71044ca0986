package com.gardania.proleague.network.response.club

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

/**
 * Stats of one or two clubs side by side, by category. The same Stats shape is used by the
 * head-to-head and match stats responses.
 */
class PLClubCompareResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: ClubCompareDataList? = null

    class ClubCompareDataList : Serializable {

        @Json(name = "categories")
        var categories: List<ClubCompareData>? = null
    }

    /**
     * Constructor vals, so callers can smart-cast stats after a null check.
     */
    data class ClubCompareData(
        @Json(name = "name")
        val name: String? = null,

        @Json(name = "stats")
        val stats: Stats? = null
    ) : Serializable

    /**
     * team1 is the first club's list and is never null; team2 is null when only one club is
     * compared.
     */
    data class Stats(
        @Json(name = "team1")
        val team1: List<TeamStats> = listOf(),

        @Json(name = "team2")
        val team2: List<TeamStats>? = null
    ) : Serializable

    data class TeamStats(
        @Json(name = "name")
        val name: String? = null,

        @Json(name = "value")
        val value: String? = null
    ) : Serializable
}
