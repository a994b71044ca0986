/*
 * Maps JSON match_id and channel_id into nullable, null-defaulted fields.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

data class Pivot(

	@Json(name="match_id")
	val matchId: String? = null,

	@Json(name="channel_id")
	val channelId: Int? = null
)
