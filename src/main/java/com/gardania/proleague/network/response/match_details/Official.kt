/*
 * Describes one official as Moshi decodes it, with each snake_case key bound through a @field:Json
 * annotation.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

/**
 * All properties are read-only and default to null, so any missing key leaves its value null.
 */
data class Official(
    @field:Json(name = "id")
    val id:String? = null,
    @field:Json(name = "full_name")
    val fullName:String? = null,
    @field:Json(name = "nick_name")
    val nickName:String? = null,
    @field:Json(name = "small_image")
    val smallImage:String? = null,
    @field:Json(name = "county_name")
    val countyName:String? = null,
    @field:Json(name = "flag")
    val flag:String? = null,
    @field:Json(name = "heading")
    val heading:String? = null,
    @field:Json(name = "slug")
    val slug:String? = null

)
