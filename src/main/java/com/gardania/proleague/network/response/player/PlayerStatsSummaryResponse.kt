/*
 * Describes the JSON body of a player's statistics summary for Moshi: one data object wraps a list
 * of competitions, each giving a logo, a name and its seasons.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PlayerStatsSummaryResponse(
    @field:Json(name = "data")
    val `data`: PlayerStatsSummaryData
) : PLBaseResponse() {
    data class PlayerStatsSummaryData(
        @field:Json(name = "competition")
        val competition: List<Competition>
    )

    data class Competition(
        @field:Json(name = "logo")
        val logo: String,
        @field:Json(name = "name")
        val name: String,
        @field:Json(name = "season")
        val season: List<Season>
    )

    /**
     * All season values, counts and play time included, are nullable strings, so callers must
     * handle null and parse the text before doing any arithmetic.
     */
    data class Season(
        @field:Json(name = "goals_count")
        val goalsCount: String?,
        @field:Json(name = "matches_listed")
        val matchesListed: String?,
        @field:Json(name = "matches_played")
        val matchesPlayed: String?,
        @field:Json(name = "name")
        val name: String?,
        @field:Json(name = "play_time")
        val playTime: String?,
        @field:Json(name = "r_count")
        val rCount: String?,
        @field:Json(name = "y_count")
        val yCount: String?
    )
}
