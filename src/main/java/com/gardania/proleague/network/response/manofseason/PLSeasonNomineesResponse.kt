/*
 * Top-level envelope that reads SeasonNomineesData from the data key, extending PLBaseResponse.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PLSeasonNomineesResponse (
    @Json(name = "data")
    var data: SeasonNomineesData?

): PLBaseResponse()
