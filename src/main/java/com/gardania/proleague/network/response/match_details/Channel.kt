/*
 * Moshi binds a channel's title, logo and url plus a nested pivot object, and every field defaults
 * to null.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

data class Channel(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "logo")
    val logo: String? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "pivot")
    val pivot: Pivot? = null,
)
