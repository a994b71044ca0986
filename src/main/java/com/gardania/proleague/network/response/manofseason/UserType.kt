/*
 * Binds one user type from JSON; the open-vote flag is a nullable Int rather than a Boolean.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

data class UserType(
    @Json(name = "id")
    var id: String?,
    @Json(name = "is_open_vote")
    var isOpenVote: Int?,
    @Json(name = "name")
    var name: String?
)
