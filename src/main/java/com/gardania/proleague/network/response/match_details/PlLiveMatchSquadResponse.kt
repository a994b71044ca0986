/*
 * Moshi maps a live match's squad into separate home and away lists of players.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PlLiveMatchSquadResponse(

	@Json(name="data")
	val data: LiveMatchSquadData
) : PLBaseResponse() {


	/**
	 * Unlike the live match list, both squad lists are declared non-nullable.
	 */
	data class LiveMatchSquadData(

		@Json(name="away")
		val away: List<LiveMatchSquadPlayer>,

		@Json(name="home")
		val home: List<LiveMatchSquadPlayer>
	)


	/**
	 * isSubstitute is an Int, not a Boolean, and only optaPersonId and smallImage are nullable.
	 */
	data class LiveMatchSquadPlayer(

		@Json(name="fa_person_id")
		val faPersonId: Int,

		@Json(name="full_name")
		val fullName: String,

		@Json(name="id")
		val id: String,

		@Json(name="is_substitute")
		val isSubstitute: Int,

		@Json(name="nick_name")
		val nickName: String,

		@Json(name="opta_person_id")
		val optaPersonId: String?,

		@Json(name="small_image")
		val smallImage: String?
	)

}
