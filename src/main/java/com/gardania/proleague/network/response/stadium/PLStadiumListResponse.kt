/*
 * Moshi maps the reply's "data" object onto StadiumData, whose "stadium" array becomes PLStadium
 * entries; either level stays null when the JSON lacks it.
 */
package com.gardania.proleague.network.response.stadium

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLStadium
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLStadiumListResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: StadiumData? = null

    class StadiumData : Serializable {

        @Json(name = "stadium")
        var stadium: MutableList<PLStadium>? = null
    }
}
