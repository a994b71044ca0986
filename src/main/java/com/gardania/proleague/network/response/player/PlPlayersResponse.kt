/*
 * Holds the team players payload mapped by Moshi from JSON, where the "data" object carries the
 * player list and one Url with a small_image value that is shared by the whole team.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

/*
Data class representing the team players response
 */
data class PlPlayersResponse(
    @Json(name = "data")
    val teamPlayerData: TeamPlayerData
):PLBaseResponse() {
    data class TeamPlayerData(
        @Json(name = "players")
        val players: List<Player>,
        @Json(name = "url")
        val url: Url
    )

    data class Url(
        @Json(name = "small_image")
        val smallImage: String
    )

    data class Player(
        @Json(name = "full_name")
        val fullName: String,
        @Json(name = "id")
        val id: String,
        @Json(name = "jersey_no")
        val jerseyNo: String,
        @Json(name = "nick_name")
        val nickName: String,
        @Json(name = "position")
        val position: String,
        @Json(name = "small_image")
        val smallImage: String?
    ) {
        /**
         * Declared outside the constructor, so it starts null; nothing in this file copies
         * TeamPlayerData.url into it.
         */
        var url:Url?=null
    }
}
