/*
 * Moshi model pairing an id with a cname, both nullable and defaulting to null.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json

import java.io.Serializable

data class PlayerStatus(
    @field:Json(name = "id")
    val id: String? = null,

    @field:Json(name = "cname")
    val cname: String? = null
) : Serializable
