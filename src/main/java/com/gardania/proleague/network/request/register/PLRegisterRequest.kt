package com.gardania.proleague.network.request.register

import com.squareup.moshi.Json
import com.gardania.proleague.network.request.PLBaseRequest

/**
 * One body for sign-up (e-mail or social), complete-profile, profile and picture updates,
 * password and e-mail changes; null properties are left out of the JSON.
 */
class PLRegisterRequest : PLBaseRequest() {
    @Json(name = "name")
    var name: String? = null

    @Json(name = "email")
    var email: String? = null

    @Json(name = "password")
    var password: String? = null

    @Json(name = "type")
    var type: String? = null

    @Json(name = "social_id")
    var socialId: String? = null

    @Json(name = "image")
    var image: String? = null

    @Json(name = "mobile")
    var mobile: String? = null

    @Json(name = "mobile_code")
    var mobileCode: String? = null

    @Json(name = "gender")
    var gender: String? = null

    @Json(name = "dob")
    var dob: String? = null

    @Json(name = "nationality")
    var nationality: String? = null

    @Json(name = "emirate")
    var emirate: Int? = null

    @Json(name = "old_password")
    var oldPassword: String? = null

    @Json(name = "new_password")
    var newPassword: String? = null
}
