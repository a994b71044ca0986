/*
 * Moshi model pairing the current season poll with its is_voted flag.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

data class ActivePoll(

    @Json(name = "is_voted")
    var isVoted: Boolean?,

    @Json(name = "season")
    var season: Season?
)
