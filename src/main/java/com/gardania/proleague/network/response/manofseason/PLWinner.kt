/*
 * Moshi model of a category's winner, mapping snake_case JSON keys to read-only properties.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

/**
 * bigImage is typed Any, and smallImage is the only nullable field.
 */
data class PLWinner(
    @Json(name = "big_image")
    val bigImage: Any,
    @Json(name = "country_name")
    val countryName: String,
    @Json(name = "flag")
    val flag: String,
    @Json(name = "id")
    val id: String,
    @Json(name = "full_name")
    val fullName: String,
    @Json(name = "person_id")
    val personId: String,
    @Json(name = "small_image")
    val smallImage: String?
)
