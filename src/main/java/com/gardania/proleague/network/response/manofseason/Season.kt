/*
 * Moshi maps a season's JSON object onto these nullable fields, and every date stays an unparsed
 * string.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

data class Season(
    @Json(name = "id")
    var id: String?,
    @Json(name = "name")
    var name: String?,
    @Json(name = "voting_end_dt")
    var votingEndDt: String?,
    @Json(name = "voting_start_dt")
    var votingStartDt: String?,
    @Json(name = "announcement_dt")
    var announcementDate: String?
)
