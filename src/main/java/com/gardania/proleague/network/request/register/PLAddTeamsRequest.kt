/*
 * Request body extending PLBaseRequest with a following flag and the team_id it applies to.
 */
package com.gardania.proleague.network.request.register

import com.squareup.moshi.Json
import com.gardania.proleague.network.request.PLBaseRequest

class PLAddTeamsRequest : PLBaseRequest() {

    @Json(name = "following")
    var following: Boolean? = null

    @Json(name = "team_id")
    var team_id: String? = null
}
