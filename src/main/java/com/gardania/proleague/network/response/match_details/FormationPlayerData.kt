/*
 * Groups formation players into four lists under JSON keys a, d, g and m; each list stays null
 * when its key is absent.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

data class FormationPlayerData(
    @Json(name = "a") var a: List<FormationPlayer>? = null,
    @Json(name = "d") var d: List<FormationPlayer>? = null,
    @Json(name = "g") var g: List<FormationPlayer>? = null,
    @Json(name = "m") var m: List<FormationPlayer>? = null
)
