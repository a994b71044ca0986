/*
 * Response body for app seasons, whose data holds the seasons, the stat and player stat lists and
 * the active competition. SeasonData takes the season whose current flag is 1, then picks from it
 * the competition matching the active competition id and falls back to its first one. Seasons and
 * Competition name their JSON keys with Gson's SerializedName, while the other classes use Moshi's
 * Json.
 */
package com.gardania.proleague.network.response.settings

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

class PLAppSeasonsResponse : PLBaseResponse() {

    @field:Json(name = "data")
    var data: SeasonData? = null

    data class SeasonData(
        @field:Json(name = "seasons")
        var seasons: List<Seasons>? = null,
        @field:Json(name = "stats")
        var stats: List<Stats>? = null,
        @field:Json(name = "player_stats")
        var playerStats: List<Stats>? = null,
        @field:Json(name = "active_competetion")
        var activeCompetition: ActiveCompetition? = null
    ) {

        /**
         * This is the first season whose current equals 1. It is null if the list is null or
         * empty, or if no season has that flag; values such as 0 or 2 do not count.
         */
        val currentSeason: Seasons?
            get() = seasons?.firstOrNull { it.current == 1 }

        /**
         * Prefers the current season's competition whose id matches the active competition.
         * Otherwise it falls back to that season's first competition. It returns null when there
         * is no current season or its list is empty. Callers read it both as this function and
         * as the property currentCompetition.
         */
        val currentCompetition: Competition?
            @JvmName("currentCompetitionValue") get() = getCurrentCompetition()

        fun getCurrentCompetition(): Competition? {
            // Example: with competitions "a" and "b" and an active id of "b", this returns "b".
            // With an active id of "x", or a null activeCompetition, it returns "a".
            return currentSeason?.competition?.firstOrNull { competition ->
                competition.id == activeCompetition?.seasonCompetitionId
            } ?: currentSeason?.competition?.firstOrNull()
        }
    }

    data class ActiveCompetition(
        @field:Json(name = "season_competition_id")
        val seasonCompetitionId: String,
        @field:Json(name = "week_number")
        val weekNumber: Int,
    )

    data class Seasons(
        @SerializedName("current")
        val current: Int,
        @SerializedName("end_date")
        val endDate: String,
        @SerializedName("fa_season_id")
        val faSeasonId: String,
        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("start_date")
        val startDate: String
    ) {
        /**
         * Declared in the body, so it is outside the constructor and is left out of the data
         * class's equals, hashCode, toString and copy. It defaults to an empty list.
         */
        @SerializedName("competition")
        var competition: List<Competition> = emptyList()
    }

    data class Competition(
        @SerializedName("id")
        val id: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("season_id")
        val seasonId: Int,
        @SerializedName("type")
        val type: Int,
        @SerializedName("fanet_only")
        val fanet_only: Int,
        @SerializedName("display_order")
        val display_order: Int,
        @SerializedName("dark_image")
        val dark_image: String
    )

    data class Stats(
        @field:Json(name = "id")
        val id: Int,
        @field:Json(name = "name")
        val name: String
    )
}
