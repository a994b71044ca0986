/*
 * Response model that adds one data object to PLBaseResponse's message and status fields. The
 * object holds about and mission text, counts of clubs, yearly matches and associated players, and
 * a list of partners.
 */
package com.gardania.proleague.network.response.about

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLAboutUPLResponse : PLBaseResponse() {

    @field:Json(name = "data")
    var data: AboutUPLData? = null

    /**
     * Implements Serializable because Java serialization of the response fails if any field value
     * is not serializable.
     */
    class AboutUPLData : Serializable {

        @field:Json(name = "aboutText")
        var aboutText: String? = null

        @field:Json(name = "clubs")
        var clubs: Int? = null

        @field:Json(name = "id")
        var id: Int? = null

        @field:Json(name = "matches_per_year")
        var matchesPerYear: Int? = null

        @field:Json(name = "ourMission")
        var ourMission: String? = null

        @field:Json(name = "partners")
        var partners: List<String>? = null

        @field:Json(name = "players_associated")
        var playersAssociated: Int? = null
    }

}
