/*
 * Carries the device, locale, appearance and notification-preference fields that request bodies
 * share; subclasses add their own fields, and Moshi writes each one under its @Json name.
 */
package com.gardania.proleague.network.request

import com.squareup.moshi.Json

import java.io.Serializable

open class PLBaseRequest : Serializable {
    @Json(name = "deviceId")
    var deviceId: String? = null

    /**
     * This is the only field here with a default, so every request reports android unless a caller
     * overwrites it; the other fields stay null, and Moshi leaves nulls out by default.
     */
    @Json(name = "deviceType")
    var deviceType: String? = "android"

    @Json(name = "language")
    var language: String? = null

    @Json(name = "appearance")
    var appearance: String? = null

    @Json(name = "notiSound")
    var notiSound: Boolean? = null

    @Json(name = "bindingType")
    var bindingType: String? = null

    @Json(name = "notiClubUpcomGames")
    var notiClubUpcomGames: Boolean? = null

    @Json(name = "notiClubAvailTickets")
    var notiClubAvailTickets: Boolean? = null

    @Json(name = "kickOff")
    var kickOff: Boolean? = null

    @Json(name = "halfTime")
    var halfTime: Boolean? = null

    @Json(name = "fullTime")
    var fullTime: Boolean? = null

    @Json(name = "redCard")
    var redCard: Boolean? = null

    @Json(name = "goals")
    var goals: Boolean? = null

    @Json(name = "upcomingGamesForFavClub")
    var upcomingGamesForFavClub: Boolean? = null

    @Json(name = "availableTicketsForFavClub")
    var availableTicketsForFavClub: Boolean? = null

    @Json(name = "userCompetitions")
    var userCompetitions: String? = null
}
