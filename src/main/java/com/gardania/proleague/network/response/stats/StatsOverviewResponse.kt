/*
 * Describes the stats overview reply as nested data classes whose fields Moshi maps from JSON keys
 * by their @Json names. The root wraps a single data object. That object holds player and team
 * stat groups, each listing its entries, plus an optional summary of totals and a url object. Only
 * the root extends PLBaseResponse.
 */
package com.gardania.proleague.network.response.stats

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class StatsOverviewResponse(
    @Json(name = "data")
    val overviewData: StatsOverviewResponseData
) : PLBaseResponse() {
    /**
     * playerStats is a var, so it can be replaced after parsing while the other fields stay fixed;
     * summary may be null.
     */
    data class StatsOverviewResponseData(
        @Json(name = "player_stats")
        var playerStats: List<PlayerStat>,
        @Json(name = "team_stats")
        val teamStats: List<TeamStat>,
        @Json(name = "summary")
        val summary: Summary?,
        @Json(name = "url")
        val url: Url
    )

    /**
     * Each count is nullable on its own, so any single total can be missing.
     */
    data class Summary(
        @Json(name = "goals")
        val goals: Int?,
        @Json(name = "games_played")
        val gamesPlayed: Int?,
        @Json(name = "yellow_cards")
        val yellowCards: Int?,
        @Json(name = "red_cards")
        val redCards: Int?,
        @Json(name = "clean_sheets")
        val cleanSheets: Int?,
        @Json(name = "penalties")
        val penalties: Int?
    )

    data class PlayerStat(
        @Json(name = "id")
        val id: Int,
        @Json(name = "name")
        val name: String,
        @Json(name = "players")
        val players: List<Player>
    )

    data class TeamStat(
        @Json(name = "id")
        val id: Int,
        @Json(name = "name")
        val name: String,
        @Json(name = "teams")
        val teams: List<Team>
    )

    /**
     * Here id and value are Strings, while the group ids in PlayerStat and TeamStat are Ints.
     */
    data class Player(
        @Json(name = "full_name")
        val fullName: String,
        @Json(name = "id")
        val id: String,
        @Json(name = "nick_name")
        val nickName: String,
        @Json(name = "small_image")
        val smallImage: String?,
        @Json(name = "team_image")
        val teamImage: String,
        @Json(name = "value")
        val value: String
    ) {
        // Declared in the body rather than the constructor, these start as null and are left out
        // of equals, hashCode, toString and copy.
        var smallImageUrl: String? = null
     var teamImageUrl: String? = null
    }

    data class Team(
        @Json(name = "id")
        val id: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "team_image")
        val teamImage: String,
        @Json(name = "value")
        val value: String
    ) {
        /**
         * Like the player image vars, this starts as null and stays out of equality and copy.
         */
        var teamImageUrl: String? = null
    }

    data class Url(
        @Json(name = "small_image")
        val smallImage: String,
        @Json(name = "team_image")
        val teamImage: String
    )
}
