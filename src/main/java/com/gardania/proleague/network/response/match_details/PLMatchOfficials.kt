/*
 * Moshi maps this payload into an optional Url and an optional list of Official entries.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.player.Url

data class PLMatchOfficials(

	@Json(name="url")
	val url: Url? = null,

	@Json(name="officials")
	val officials: List<Official>? = null
)
