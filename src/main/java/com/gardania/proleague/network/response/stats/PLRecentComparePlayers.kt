/*
 * Moshi maps the recent-comparison JSON onto these data classes: data wraps the compared players
 * and one url object shared by the whole list. Every field is nullable except clubId, a non-null
 * String with an empty default, so code that reads a player must handle a null id, names and team
 * but can compare clubId directly.
 */
package com.gardania.proleague.network.response.stats

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.PLBaseResponse

/**
 * The players the signed-in user compared lately, newest first. Images are file names under
 * url.smallImage.
 */
data class PLRecentComparePlayers(
    @Json(name = "data")
    val recentlyComparedData: RecentlyComparedData? = null
) : PLBaseResponse() {

    data class RecentlyComparedData(
        @Json(name = "compared_players")
        val comparedPlayers: List<ComparedPlayer>? = null,
        @Json(name = "url")
        val url: Url? = null
    )

    data class Url(
        @Json(name = "small_image")
        val smallImage: String? = null
    )

    data class ComparedPlayer(
        @Json(name = "id")
        val id: String? = null,
        @Json(name = "nick_name")
        val nickName: String? = null,
        @Json(name = "position")
        val position: String? = null,
        @Json(name = "small_image")
        val smallImage: String? = null,
        @Json(name = "club_id")
        val clubId: String = "",
        @Json(name = "team")
        val team: PLTeam? = null
    )
}
