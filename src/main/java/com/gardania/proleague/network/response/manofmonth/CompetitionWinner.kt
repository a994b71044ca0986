/*
 * Holds one nominee in an award vote, built through Moshi's Kotlin support, which fails the parse
 * with JsonDataException when a non-null property's key is missing or null.
 */
package com.gardania.proleague.network.response.manofmonth

import com.squareup.moshi.Json

/**
 * bigImage is typed Any, so it accepts any JSON value Moshi decodes but still rejects null.
 */
data class CompetitionWinner(
    @Json(name = "big_image")
    val bigImage: Any,
    @Json(name = "country_name")
    val countryName: String,
    @Json(name = "flag")
    val flag: String,
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "person_id")
    val personId: String,
    @Json(name = "position")
    val position: String,
    @Json(name = "small_image")
    val smallImage: String?,
    @Json(name = "status")
    val status: String,
    @Json (name = "percentage")
    val percentage: Double?
)
