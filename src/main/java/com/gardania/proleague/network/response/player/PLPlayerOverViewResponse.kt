/*
 * Models the JSON payload of a player overview as Kotlin data classes that Moshi fills by matching
 * each @field:Json key to a field. The outer response wraps one optional PlayerOverviewData, which
 * links the nested Player, Team, Country, stats and season entries, and reuses news types from
 * PLClubDetailsResponse. Every class implements java.io.Serializable, so the tree can go through
 * Java serialization only if each value it holds is serializable too.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import java.io.Serializable

/**
 * The whole payload sits under the "data" key and is null when that key holds JSON null.
 */
data class PLPlayerOverViewResponse(
    @field:Json(name = "data") val playerOverviewData: PlayerOverviewData? = null
) : PLBaseResponse(), Serializable {
    data class PlayerOverviewData(
        @field:Json(name = "all_time_stats") val allTimeStats: AllTimesStats?,
        @field:Json(name = "country") val country: Country?,
        @field:Json(name = "latest_news") val latestNews: List<PLClubDetailsResponse.Latest>,
        @field:Json(name = "player") val player: Player? = null,
        @field:Json(name = "season_performance") val seasonPerformance: List<SeasonPerformance>?,
        @field:Json(name = "team") val team: Team? = null,
        @field:Json(name = "trait_cards") val traitCards: List<Any>,
        @field:Json(name = "url") val url: Url
    ) : Serializable

    /**
     * isFollowing is the only var here, so the follow state can be changed on the decoded object
     * without copying it.
     */
    data class Player(
        @field:Json(name = "age") val age: Int,
        @field:Json(name = "big_image") val bigImage: String? = null,
        @field:Json(name = "dob") val dob: String,
        @field:Json(name = "full_name") val fullName: String,
        @field:Json(name = "height") val height: Int,
        @field:Json(name = "id") val id: String,
        @field:Json(name = "is_following") var isFollowing: Boolean,
        @field:Json(name = "share_url") val shareUrl: String? = null,
        @field:Json(name = "jersey_no") val jerseyNo: String?,
        @field:Json(name = "nick_name") val nickName: String?,
        @field:Json(name = "person_category") val personCategory: String,
        @field:Json(name = "position") val position: String,
        @field:Json(name = "small_image") val smallImage: String?,
        @field:Json(name = "weight") val weight: Int
    ) : Serializable

    /**
     * Each entry is a label with its value kept as nullable text, so no number is parsed here.
     */
    data class SeasonPerformance(
        @field:Json(name = "name") val name: String,
        @field:Json(name = "value") val value: String?
    ) : Serializable

    data class Team(
        @field:Json(name = "id") val id: String,
        @field:Json(name = "image") val image: String? = null,
        @field:Json(name = "name") val name: String
    ) : Serializable

    /**
     * Country ids are Int, while Player and Team ids are String.
     */
    data class Country(
        @field:Json(name = "flag") val flag: String?, @field:Json(name = "id") val id: Int,
        @field:Json(name = "name") val name: String?
    ) : Serializable

    data class Url(@field:Json(name = "news") val news: PLClubDetailsResponse.News) : Serializable {
        data class News(@field:Json(name = "cover_image") val coverImage: String) : Serializable
    }

    /**
     * Of these counts only matches is nullable, so a JSON null for goals, playtime, red or yellow
     * cannot be stored in its Int field.
     */
    data class AllTimesStats(
        @field:Json(name = "goals") val goals: Int,
        @field:Json(name = "matches") val matches: Int?,
        @field:Json(name = "playtime") val playtime: Int,
        @field:Json(name = "red") val red: Int,
        @field:Json(name = "yellow") val yellow: Int,
    ) : Serializable
}
