package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * The signed-in user as the login, register, email-status and profile calls return it.
 */
class PLUserData : Serializable {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "name")
    var name: String? = null

    @Json(name = "email")
    var email: String? = null

    @Json(name = "mobile")
    var mobile: String? = null

    @Json(name = "mobile_code")
    var mobileCode: String? = null

    @Json(name = "image")
    var image: String? = null

    @Json(name = "dob")
    var dob: String? = null

    @Json(name = "gender")
    var gender: String? = null

    @Json(name = "access_token")
    var accessToken: String? = null

    @Json(name = "verification_token")
    var verificationToken: String? = null

    @Json(name = "completed_level")
    var completedLevel: Int? = null

    /**
     * 1 when the profile picture is a club crest rather than a photo.
     */
    @Json(name = "is_from_team_crest")
    var isFromTeamCrest: Int? = null

    @Json(name = "emirates_id")
    var emiratesId: Int? = null

    @Json(name = "country_id")
    var countryId: String? = null

    /**
     * Ids of the social accounts the user signed up with; null for an e-mail account.
     */
    @Json(name = "social_ids")
    var socialIds: List<String>? = null

    @Json(name = "app_settings")
    var appSettings: PLAppSettings? = null

    /**
     * True when a social sign-up met an existing account.
     */
    @Json(name = "is_login")
    var isLogin: Boolean = false
}
