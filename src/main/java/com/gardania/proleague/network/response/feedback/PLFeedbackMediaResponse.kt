/*
 * Moshi model for the reply to a feedback media upload, giving the feedback id it belongs to, the
 * media value, its URL and its type.
 */
package com.gardania.proleague.network.response.feedback

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLFeedbackMediaResponse : PLBaseResponse() {
    @Json(name = "data")
    var data: FeedbackMediaData? = null

    /**
     * All four values are nullable strings, so type is not limited to any set of values here.
     */
    class FeedbackMediaData : Serializable {
        @Json(name = "feedbackId")
        var feedbackId: String? = null

        @Json(name = "media")
        var media: String? = null

        @Json(name = "mediaUrl")
        var mediaUrl: String? = null

        @Json(name = "type")
        var type: String? = null
    }
}
