/*
 * Binds a formation's name and nested players object, both mutable and null by default.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

data class FormationData(
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "players")
    var players: FormationPlayerData? = null,
)
