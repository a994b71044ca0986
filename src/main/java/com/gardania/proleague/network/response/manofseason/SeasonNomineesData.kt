/*
 * Moshi binds the nominees payload: its category list, its season and its user types, all
 * nullable.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

data class SeasonNomineesData(
    @Json(name = "categories")
    var categories: List<Category>?,
    @Json(name = "season")
    var season: Season?,
    @Json(name = "user_types")
    var userTypes: List<UserType>?
)
