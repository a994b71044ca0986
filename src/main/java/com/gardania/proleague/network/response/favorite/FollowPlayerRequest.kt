/*
 * Request body that sends a single non-null player id under player_id.
 */
package com.gardania.proleague.network.response.favorite

import com.squareup.moshi.Json

data class FollowPlayerRequest(
    @field:Json(name = "player_id")
    val playerId: String
)
