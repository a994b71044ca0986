/*
 * Wraps a response whose single "match" key decodes into a PLMatch.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLMatch

data class MatchDetails(
    @field:Json(name = "match")
    val match: PLMatch? = null
)
