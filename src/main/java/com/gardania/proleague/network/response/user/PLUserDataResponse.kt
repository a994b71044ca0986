/*
 * Moshi-decoded response that adds a nullable user object, read from the JSON key "data", to the
 * base response fields.
 */
package com.gardania.proleague.network.response.user

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLUserData
import com.gardania.proleague.network.response.PLBaseResponse

class PLUserDataResponse : PLBaseResponse() {
    @Json(name = "data")
    var data: PLUserData? = null
}
