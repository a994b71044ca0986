/*
 * Groups PlayerData into four position lists read by Moshi; each list defaults to null rather than
 * empty, so check before iterating.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json

import java.io.Serializable

data class Players(
    @field:Json(name = "attack")
    val attack: List<PlayerData>? = null,

    @field:Json(name = "defense")
    val defense: List<PlayerData>? = null,

    @field:Json(name = "goalkeeper")
    val goalkeeper: List<PlayerData>? = null,

    @field:Json(name = "middle")
    val middle: List<PlayerData>? = null
) : Serializable
