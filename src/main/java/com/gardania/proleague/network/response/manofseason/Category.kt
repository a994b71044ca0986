/*
 * Moshi model of one poll category with its nominees, option count and winner, shared by
 * MySeasonNomineesData and PrevPoll.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse

/**
 * Only personType is declared non-null.
 */
data class Category(

    @Json(name = "id")
    var id: String?,

    @Json(name = "name")
    var name: String?,

    @Json(name = "winner")
    var winner: PLWinner?,

    @Json(name = "option_count")
    var optionCount: Int?,

    @Json(name = "nominees")
    var nominees: List<PLNomineesResponse.Nominee>?,

    @Json(name = "person_type")
    var personType: String
)
