/*
 * Moshi response body for a profile picture update, whose optional data object carries the new
 * image string.
 */
package com.gardania.proleague.network.response.profile

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

class PLProfilePicUpdateResponse : PLBaseResponse() {
    @field:Json(name = "data")
    var data: ProfilePicData? = null

    class ProfilePicData {
        @field:Json(name = "image")
        var image: String? = null
    }
}
