/*
 * Moshi model for the user's favorites reply: one favorite entry, a list of followed entries of
 * the same Favorites shape, and a list of players reusing the players response model. All parts
 * are nullable and serializable, so the whole response can be passed around intact.
 */
package com.gardania.proleague.network.response.favorite

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import java.io.Serializable

class PLMyFavoritesResponse : PLBaseResponse(), Serializable {
    @Json(name = "data")
    var data: Data? = null
        /**
         * The private setter lets callers read data but not replace it, so only deserialization
         * fills it.
         */
        private set

    data class Data(
        @Json(name = "favorites")
        val favorites: Favorites?,

        @Json(name = "followings")
        val followings: List<Favorites>?,

        @Json(name = "players")
        val players: List<PlPlayersResponse.Player>?
    ) : Serializable

    /**
     * The property team_id keeps the JSON's snake-case spelling, unlike the camel-case names
     * elsewhere.
     */
    data class Favorites(
        @Json(name = "id")
        val id: String?,

        @Json(name = "team_id")
        val team_id: String?,

        @Json(name = "name")
        val name: String?,

        @Json(name = "image")
        val image: String?
    ) : Serializable
}
