/*
 * Serializable pair of flag and small image strings, both required with no defaults.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json

import java.io.Serializable

data class Url(
    @field:Json(name = "flag")
    val flag: String,

    @field:Json(name = "small_image")
    val smallImage: String,
) : Serializable
