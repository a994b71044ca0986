/*
 * Moshi binds a city's id and name, both nullable and null by default.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

data class City(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "name")
    val name: String? = null,
)
