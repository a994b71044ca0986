/*
 * Holds a country as Moshi reads it, with its dial code and flag; keys the reply lacks stay null.
 */
package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

class PLCountry : Serializable {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "name")
    var name: String? = null

    @Json(name = "dial_code")
    var dialCode: String? = null

    @Json(name = "flag")
    var flag: String? = null
}
