/*
 * Moshi-decoded version-check response: the base response fields plus an optional data block with
 * an app URL, version string, check flag and message, each left null when absent from the JSON.
 */
package com.gardania.proleague.network.response.version

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLCheckVersionResponse : PLBaseResponse() {
    @Json(name = "data")
    var data: VersionData? = null

    class VersionData : Serializable {

        @Json(name = "app_url")
        var appUrl: String? = null

        @Json(name = "version")
        var version: String? = null

        @Json(name = "check_version")
        var checkVersion: Boolean? = null

        @Json(name = "message")
        var message: String? = null
    }
}
