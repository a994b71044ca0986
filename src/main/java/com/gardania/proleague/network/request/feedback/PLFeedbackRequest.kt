/*
 * Feedback request body: the sender's contact details and the feedback text with its category and
 * subcategory, plus optional match, media and feedback ids, on top of the shared base fields.
 */
package com.gardania.proleague.network.request.feedback

import com.squareup.moshi.Json
import com.gardania.proleague.network.request.PLBaseRequest

class PLFeedbackRequest : PLBaseRequest() {
    @Json(name = "name")
    var name: String? = null

    @Json(name = "mobile")
    var mobile: String? = null

    @Json(name = "email")
    var email: String? = null

    @Json(name = "feedback")
    var feedback: String? = null

    @Json(name = "category")
    var category: String? = null

    @Json(name = "subcategory")
    var subcategory: String? = null

    @Json(name = "feedbackId")
    var feedbackId: String? = null

    @Json(name = "matchId")
    var matchId: String? = null

    @Json(name = "media")
    var media: String? = null

    @Json(name = "type")
    var type: String? = null

    /**
     * Defaults to android, like the base deviceType, but is sent under its own key.
     */
    @Json(name = "platform")
    var platform: String? = "android"

}
