/*
 * Top-level envelope that reads MySeasonNomineesData from the data key, extending PLBaseResponse.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PLMyNomineesResponse (
    @Json(name = "data")
    var data: MySeasonNomineesData?

): PLBaseResponse()
