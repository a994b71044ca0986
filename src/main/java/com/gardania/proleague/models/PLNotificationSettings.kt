/*
 * Holds a user's notification preferences as nullable flags plus a competitions string; Moshi maps
 * each property to the JSON key in its annotation. The class implements Serializable, so it can be
 * written out with Java serialization.
 */
package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

class PLNotificationSettings : Serializable {

    @Json(name = "upcomingGamesForFavClub")
    var upcomingGamesForFavClub: Boolean? = null

    @Json(name = "availableTicketsForFavClub")
    var availableTicketsForFavClub: Boolean? = null

    @Json(name = "goals")
    var goals: Boolean? = null

    @Json(name = "redCard")
    var redCard: Boolean? = null

    @Json(name = "halfTime")
    var halfTime: Boolean? = null

    @Json(name = "fullTime")
    var fullTime: Boolean? = null

    @Json(name = "kickOff")
    var kickOff: Boolean? = null

    /**
     * Kept as one raw string rather than a list, and nothing here parses its format.
     */
    @Json(name = "userCompetitions")
    var userCompetitions: String? = null

}
