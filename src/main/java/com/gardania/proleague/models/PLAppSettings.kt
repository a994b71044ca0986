/*
 * User settings mapped by Moshi from JSON keys of the same names: language, appearance and three
 * notification toggles, each null when its key is absent or null. Being Serializable lets it
 * travel in Intents or Bundles.
 */
package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

class PLAppSettings : Serializable {
    @Json(name = "language")
    var language: String? = null

    @Json(name = "appearance")
    var appearance: String? = null

    @Json(name = "notiClubUpcomGames")
    var notiClubUpcomGames: Boolean? = null

    @Json(name = "notiClubAvailTickets")
    var notiClubAvailTickets: Boolean? = null

    @Json(name = "notiSound")
    var notiSound: Boolean? = null

}
