/*
 * Maps the man-of-the-month nominees payload with Moshi. The top-level "data" object holds three
 * nominee lists (coach, goalkeeper and player) plus the poll's start and end date strings. Each
 * Nominee carries display fields and a client-side selection flag.
 */
package com.gardania.proleague.network.response.manofmonth

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PLNomineesResponse(
    @Json(name = "data")
    val nomineesData: NomineesData
) : PLBaseResponse() {
    data class NomineesData(
        @Json(name = "best_coach")
        val bestCoach: List<Nominee>,
        @Json(name = "best_goalkeeper")
        val bestGoalkeeper: List<Nominee>,
        @Json(name = "best_player")
        val bestPlayer: List<Nominee>,
        @Json(name = "end_date")
        val endDate: String,
        @Json(name = "start_date")
        val startDate: String
    )

    data class Nominee(
        @Json(name = "big_image")
        val bigImage: Any,
        @Json(name = "club_image")
        val clubImage: String,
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
        @Json(name = "small_image")
        val smallImage: String?,
        @Json(name = "full_name")
        var fullName: String?,
        @Json(name = "points")
        var points: Int?
    ) {
        /**
         * Because this is declared in the class body, the data-class equals, hashCode, copy and
         * toString ignore it. It starts false for every parsed nominee.
         */
        var selected: Boolean = false

    }

}
