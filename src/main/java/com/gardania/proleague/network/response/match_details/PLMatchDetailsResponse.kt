package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

/**
 * A Plain old kotlin data object (POKO)
 * To parse the PL API details of the match.
 *
 **/
data class PLMatchDetailsResponse(

	@Json(name="data")
	val data: MatchDetails? = null
) : PLBaseResponse()
