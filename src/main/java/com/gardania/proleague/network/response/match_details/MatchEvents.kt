/*
 * Wraps a response whose "events" key decodes into a LiveMatchFirebaseModel, or null when absent.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.models.LiveMatchFirebaseModel

data class MatchEvents(
    @field:Json(name = "events")
    val events:LiveMatchFirebaseModel? = null
)
