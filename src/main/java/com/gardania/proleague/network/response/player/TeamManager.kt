/*
 * Moshi model of a team manager holding an id, full and nick names, small and big images, country,
 * flag, heading and slug, all nullable.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json

data class TeamManager(
    @field:Json(name = "id")
    val id: String? = null,

    @field:Json(name = "full_name")
    val fullName: String? = null,

    @field:Json(name = "nick_name")
    val nickName: String? = null,

    @field:Json(name = "small_image")
    val smallImage: String? = null,

    @field:Json(name = "big_image")
    val bigImage: String? = null,

    @field:Json(name = "county_name")
    val countyName: String? = null,

    @field:Json(name = "flag")
    val flag: String? = null,

    @field:Json(name = "heading")
    val heading: String? = null,

    @field:Json(name = "slug")
    val slug: String? = null
)
