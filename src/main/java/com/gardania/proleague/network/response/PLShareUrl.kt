package com.gardania.proleague.network.response

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * The dynamic link to share for a news item, match, club or player. data defaults to an empty
 * object, so callers read data.url without a null check on data.
 */
class PLShareUrl : PLBaseResponse() {

    @Json(name = "data")
    var data: ShareUrlData = ShareUrlData()

    class ShareUrlData : Serializable {

        @Json(name = "url")
        var url: String? = null
    }
}
