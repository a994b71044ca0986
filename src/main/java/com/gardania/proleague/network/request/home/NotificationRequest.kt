/*
 * JSON body naming one match under the match_id key.
 */
package com.gardania.proleague.network.request.home

import com.squareup.moshi.Json

data class NotificationRequest(
    @field:Json(name = "match_id")
    val matchId: String
)
