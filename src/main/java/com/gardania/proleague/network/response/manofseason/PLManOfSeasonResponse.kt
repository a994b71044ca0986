/*
 * Top-level envelope that reads ManOfSeasonData from the data key and extends PLBaseResponse.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PLManOfSeasonResponse(

    @Json(name = "data")
    var data: ManOfSeasonData?

) : PLBaseResponse()
