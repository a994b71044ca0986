/*
 * Maps a player comparison reply. data holds a list of categories, and each category has an id, a
 * name and a Stats pair, so the two players' named stat values sit side by side per category.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PlayerStatsCompareResponse(
    @field:Json(name = "data")
    val playerCompareData: PlayerCompareData
) : PLBaseResponse() {

    data class PlayerCompareData(
        @field:Json(name = "categories")
        val playerCompareCategories: List<PlayerCompareCategory>
    )

    data class PlayerCompareCategory(
        @field:Json(name = "id")
        val id: Int,
        @field:Json(name = "name")
        val name: String,
        @field:Json(name = "stats")
        val stats: Stats
    )

    /**
     * Either list may be null, for example when the JSON sends null, so readers must handle a
     * category where one side has no stats.
     */
    data class Stats(
        @field:Json(name = "player_1")
        val player1: List<PlayerStats>?,
        @field:Json(name = "player_2")
        val player2: List<PlayerStats>?
    )

    data class PlayerStats(
        @field:Json(name = "id")
        val id: Int,
        @field:Json(name = "name")
        val name: String,
        @field:Json(name = "value")
        val value: String
    )
}
