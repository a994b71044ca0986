package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A competition the user can follow in the app settings; isActive is toggled on the client.
 */
class PLDynamicSettings : Serializable {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "name")
    var name: String? = null

    @Json(name = "is_active")
    var isActive: Boolean? = null
}
