/*
 * Vote body with separate coach, goalkeeper and player lists; each Choice pairs a candidate id
 * with an integer choice value.
 */
package com.gardania.proleague.network.request.manofmonth

import com.squareup.moshi.Json

data class VoteManOfTheMonthRequest(
    @field:Json(name = "coach")
    val coach: List<Choice>,
    @field:Json(name = "goalkeeper")
    val goalkeeper: List<Choice>,
    @field:Json(name = "player")
    val player: List<Choice>
) {
    data class Choice(
        @field:Json(name = "choice")
        val choice: Int,
        @field:Json(name = "id")
        val id: String
    )
}
