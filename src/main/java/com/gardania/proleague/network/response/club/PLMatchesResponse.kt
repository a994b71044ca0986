package com.gardania.proleague.network.response.club

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

/**
 * The matches of a season-competition, optionally of one club. matches is a var because the
 * home screen filters it in place.
 */
class PLMatchesResponse : PLBaseResponse() {

    @Json(name = "data")
    var matchesData: MatchesData? = null

    class MatchesData : Serializable {

        @Json(name = "matches")
        var matches: List<PLMatch>? = null
    }
}
