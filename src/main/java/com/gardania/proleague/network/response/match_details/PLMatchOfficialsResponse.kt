package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

/**
 * Extension of parent response body.
 *
 **/

data class PLMatchOfficialsResponse(

	@Json(name="data")
	val data: PLMatchOfficials? = null
) : PLBaseResponse()
