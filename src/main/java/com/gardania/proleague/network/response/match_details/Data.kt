/*
 * Moshi binds the match-details payload, reusing Url and Players from the player package beside
 * the formation and the officials list; all fields are mutable and default to null.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.player.Players
import com.gardania.proleague.network.response.player.Url

data class Data(
    @Json(name = "url")
    var url: Url? = null,
    @Json(name = "formation")
    var formation: FormationData? = null,
    @Json(name = "officials")
    var officials: List<Official>? = null,
    @Json(name = "players")
    var players: Players? = null,
)
