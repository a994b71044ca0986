/*
 * Registration response whose data field maps to PLUserData and stays null when the JSON lacks it.
 */
package com.gardania.proleague.network.response.register

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLUserData
import com.gardania.proleague.network.response.PLBaseResponse

class PLRegisterResponse : PLBaseResponse() {
    @field:Json(name = "data")
    var data: PLUserData? = null
}
