/*
 * Holds the Moshi-parsed standing history: data lists clubs, each with an id, a color string and a
 * list of weekly rank entries. Every field is nullable, so readers must handle missing values.
 */
package com.gardania.proleague.network.response.standinghistory

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLStandingHistoryResponse : PLBaseResponse() {
    @Json(name = "data")
    var data: StandingHistoryData? = null

    class StandingHistoryData : Serializable {

        @Json(name = "clubs")
        var clubs: List<Club>? = null

    }

    class Club : Serializable {
        @Json(name = "club_id")
        var clubId: String? = null

        @Json(name = "color")
        var color: String? = null

        @Json(name = "standing")
        var standing: List<Standing>? = null
    }

    /**
     * One point in a club's history: the rank it held in a given week.
     */
    class Standing : Serializable {
        @Json(name = "rank")
        var rank: Int? = null

        @Json(name = "week")
        var week: Int? = null
    }
}
