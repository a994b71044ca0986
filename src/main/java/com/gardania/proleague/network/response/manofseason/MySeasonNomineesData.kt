/*
 * Payload body pairing a season with its list of Category entries.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

data class MySeasonNomineesData(

    @Json(name = "categories")
    var categories: List<Category>?,

    @Json(name = "season")
    var season: Season?
)
