/*
 * Models one formation player, mapping snake_case JSON keys to properties through Moshi's Json
 * annotations.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

/**
 * Every field defaults to null, so absent JSON keys stay null.
 */
data class FormationPlayer(
    @Json(name = "id") var id: String? = null,
    @Json(name = "full_name") var fullName: String? = null,
    @Json(name = "nick_name") var nickName: String? = null,
    @Json(name = "small_image") var smallImage: String? = null,
    @Json(name = "type") var type: String? = null,
    @Json(name = "player_order") var playerOrder: Int? = null,
    @Json(name = "jersey_no") var jerseyNo: Int? = null
)
