/*
 * Describes the squad payload under the "data" key; each field defaults to null, so keys missing
 * from the JSON leave it empty.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

data class PlSquadResponse(
@Json(name = "data")
 val squadData: SquadData? = null) : PLBaseResponse(), Serializable {

    /**
     * The manager's JSON key is hyphenated, unlike the underscored keys elsewhere.
     */
    data class SquadData(
        @Json(name = "player_status")
        val playerStatusList: List<PlayerStatus>? = null,
        @Json(name = "players")
        val players: Players? = null,
        @Json(name = "team-manager")
        val teamManager: TeamManager? = null,
        @Json(name = "url")
        val url: Url? = null
    ) : Serializable
}
