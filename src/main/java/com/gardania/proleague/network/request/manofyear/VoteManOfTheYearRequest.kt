/*
 * Moshi body for a man-of-the-year vote: SeasonNominee entries plus password and user_type_id
 * fields.
 */
package com.gardania.proleague.network.request.manofyear

import com.squareup.moshi.Json

data class VoteManOfTheYearRequest(
        @field:Json(name = "nominees") var nominees: List<SeasonNominee>?,
        @field:Json(name = "password") var password: String?,
        @field:Json(name = "user_type_id") var userTypeId: String?
)
