/*
 * Moshi model of a team's id, name and image, all optional strings defaulting to null.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

data class TeamDetails(
    @field:Json(name = "id") val id: String? = null,
    @field:Json(name = "name") val name: String? = null,
    @field:Json(name = "image") val image: String? = null,
)
