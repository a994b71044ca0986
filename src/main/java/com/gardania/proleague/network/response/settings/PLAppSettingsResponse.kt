/*
 * App settings response whose data groups the competition list, the notification settings and the
 * app settings, each of them nullable.
 */
package com.gardania.proleague.network.response.settings

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLAppSettings
import com.gardania.proleague.models.PLDynamicSettings
import com.gardania.proleague.models.PLNotificationSettings
import com.gardania.proleague.network.response.PLBaseResponse

class PLAppSettingsResponse: PLBaseResponse() {
    @Json(name = "data")
    var data: Data? = null

    class Data {

        @Json(name = "competitions")
        var competitions : List<PLDynamicSettings>? = null

        @Json(name = "notificationSettings")
        var notificationSettings : PLNotificationSettings? = null

        @Json(name = "settings")
        var settings : PLAppSettings? = null

    }
}
