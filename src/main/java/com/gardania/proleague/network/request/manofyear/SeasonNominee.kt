/*
 * Moshi model for one vote nominee: an id and points.
 */
package com.gardania.proleague.network.request.manofyear

import com.squareup.moshi.Json

data class SeasonNominee(
        @Json(name = "id") var id: String?,
        @Json(name = "points") var points: Int?
)
