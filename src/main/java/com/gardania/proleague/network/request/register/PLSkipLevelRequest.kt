/*
 * Request body extending PLBaseRequest with one level number to skip.
 */
package com.gardania.proleague.network.request.register

import com.squareup.moshi.Json
import com.gardania.proleague.network.request.PLBaseRequest

class PLSkipLevelRequest : PLBaseRequest() {

    @Json(name = "level")
    var level: Int? = null
}
