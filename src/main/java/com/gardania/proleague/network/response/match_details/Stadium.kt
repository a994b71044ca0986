/*
 * Moshi model of a stadium whose fields are all optional and default to null. It holds both a
 * cityId string and a nested City object.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

data class Stadium(
    @field:Json(name = "id") val id: String? = null,
    @field:Json(name = "city_id") val cityId: String? = null,
    @field:Json(name = "stadium_name") val stadiumName: String? = null,
    @field:Json(name = "city") val city: City? = null,
)
