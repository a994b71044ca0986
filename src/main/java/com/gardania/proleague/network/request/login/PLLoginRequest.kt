package com.gardania.proleague.network.request.login

import com.squareup.moshi.Json
import com.gardania.proleague.network.request.PLBaseRequest

/**
 * Login, email-status and forgot-password body; type is "normal" for e-mail or the social
 * provider's name, with socialId then set instead of the password.
 */
class PLLoginRequest : PLBaseRequest() {
    @Json(name = "email")
    var email: String? = null

    @Json(name = "password")
    var password: String? = null

    @Json(name = "type")
    var type: String? = null

    @Json(name = "social_id")
    var socialId: String? = null
}
