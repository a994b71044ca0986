/*
 * Rating request body: an overall score plus per-item id and value pairs, sent alongside the
 * shared base fields.
 */
package com.gardania.proleague.network.request.happymeater

import com.squareup.moshi.Json
import com.gardania.proleague.network.request.PLBaseRequest

import java.io.Serializable

class PLHappyMeaterRequest : PLBaseRequest() {
    @Json(name = "experiences")
    var experiences: MutableList<PLUserExperiance>? = null

    @Json(name = "overall")
    var overall: Int? = null

    @Json(name = "platform")
    var platform: String? = "android"

    /**
     * Serializable so that the list holding these items survives Java serialization of the
     * request.
     */
    class PLUserExperiance : Serializable {
        @Json(name = "id")
        var id: Int? = null

        @Json(name = "value")
        var value: Int? = null
    }
}
