package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A stadium of the stadiums map, with the club that plays there.
 */
class PLStadium : Serializable {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "stadium_name")
    var stadiumName: String? = null

    @Json(name = "location")
    var location: String? = null

    @Json(name = "latitude")
    var latitude: Double? = null

    @Json(name = "longitude")
    var longitude: Double? = null

    @Json(name = "team")
    var team: PLTeam? = null
}
