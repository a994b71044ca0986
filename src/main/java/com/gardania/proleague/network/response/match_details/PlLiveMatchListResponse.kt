/*
 * Moshi maps this response's data object into two lists of PLMatch: live and upcoming.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.PLBaseResponse

data class PlLiveMatchListResponse(

	@Json(name="data")
	val data: LiveMatchesListData
) : PLBaseResponse() {

	/**
	 * Both lists are nullable, so callers must handle null.
	 */
	data class LiveMatchesListData(

		@Json(name="live")
		val live: List<PLMatch>?,

		@Json(name="upcoming")
		val upcoming: List<PLMatch>?

	)
}
