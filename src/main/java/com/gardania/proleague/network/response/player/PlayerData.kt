/*
 * Holds one player's details that Moshi reads from the JSON keys named in each annotation. Every
 * constructor field is nullable. The four body fields start as false or empty text and are set in
 * code rather than read from the constructor. Serializable lets the object go through Java
 * serialization.
 */
package com.gardania.proleague.network.response.player

import com.squareup.moshi.Json

import java.io.Serializable

data class PlayerData(
    @field:Json(name = "age") val age: Int? = null,
    @field:Json(name = "appearances") val appearances: String?,
    @field:Json(name = "county_name") val countyName: String?,
    @field:Json(name = "flag") val flag: String?,
    @field:Json(name = "games_played") val gamesPlayed: String?,
    @field:Json(name = "id") val id: String? = null,
    @field:Json(name = "jersey_no") val jerseyNo: String? = null,
    @field:Json(name = "player_name") val playerName: String? = null,
    @field:Json(name = "slug") val slug: String? = null,
    @field:Json(name = "position") val position: String? = null,
    @field:Json(name = "small_image") val smallImage: String?,
    @field:Json(name = "time_played") val timePlayed: String?,
    @field:Json(name = "full_name") var fullName: String? = null,
    @field:Json(name = "person_category") var personCategory: String? = null,
    @field:Json(name = "nick_name") var nickName: String? = null,
    @field:Json(name = "is_substitute") var isSubstitute: Int? = null,
) : Serializable {
    /**
     * These four properties sit outside the primary constructor, so equals, hashCode, toString and
     * copy ignore them, and a copy gets the defaults back.
     */
    var isTeam1 = false
    var clubImage: String = ""
    var clubName: String = ""
    var smallImageUrl: String = ""
}
