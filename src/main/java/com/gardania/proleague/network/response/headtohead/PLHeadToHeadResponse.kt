/*
 * Describes the head-to-head JSON payload for two clubs, read by Moshi through the @Json key
 * names. The response wraps one Data object holding recent matches, wins, standings, form lists,
 * player leader lists and shared stats, and the paired classes split values into team_1 and
 * team_2. Every property is nullable and starts as null, so an absent key stays null and readers
 * must check each level.
 */
package com.gardania.proleague.network.response.headtohead

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import java.io.Serializable

class PLHeadToHeadResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: Data? = null

    /**
     * Java serialization of a Data instance also needs the runtime PLMatch, PLTeam and
     * PLClubCompareResponse.Stats objects to be serializable, or it throws
     * NotSerializableException.
     */
    class Data : Serializable {

        /**
         * Assist leaders reuse the TopScorer shape, so what value means depends on which list the
         * entry came from.
         */
        @Json(name = "most_assists")
        var mostAssists: List<TopScorer>? = null

        @Json(name = "recent_matches")
        var recentMatches: List<PLMatch>? = null

        @Json(name = "wins")
        var wins: Wins? = null

        @Json(name = "stats")
        var stats: PLClubCompareResponse.Stats? = null

        @Json(name = "top_scorers")
        var topScorers: List<TopScorer>? = null

        @Json(name = "standings")
        var standings: Standings? = null

        @Json(name = "form_guide")
        var formGuide: FormGuide? = null

        /**
         * Boxed Int, so a missing count stays null instead of reading as 0.
         */
        @Json(name = "total_played")
        var totalPlayed: Int? = null

    }

    class AwayTeam : Serializable {
        @Json(name = "image")
        var image: String? = null

        @Json(name = "id")
        var id: String? = null

        @Json(name = "name")
        var name: String? = null

    }

    class TopScorer : Serializable {
        @Json(name = "jersey_no")
        var jerseyNo: String? = null

        @Json(name = "team_name")
        var teamName: String? = null

        @Json(name = "team_image")
        var teamImage: String? = null

        @Json(name = "full_name")
        var fullName: String? = null

        @Json(name = "nick_name")
        var nickName: String? = null

        @Json(name = "small_image")
        var smallImage: String? = null

        /**
         * The figure arrives as a string, so sorting or arithmetic needs parsing first.
         */
        @Json(name = "value")
        var value: String? = null

        @Json(name = "id")
        var id: String? = null

    }

    class City : Serializable {
        @Json(name = "name")
        var name: String? = null

        @Json(name = "id")
        var id: String? = null

    }

    /**
     * Holds a list of entries per side, unlike Standings and Wins, which hold a single PLTeam per
     * side.
     */
    class FormGuide : Serializable {

        @Json(name = "team_1")
        var team1: List<PLTeam>? = null

        @Json(name = "team_2")
        var team2: List<PLTeam>? = null

    }

    class Standings : Serializable {

        @Json(name = "team_1")
        var team1: PLTeam? = null

        @Json(name = "team_2")
        var team2: PLTeam? = null

    }

    class Wins : Serializable {

        @Json(name = "team_1")
        var team1: PLTeam? = null

        @Json(name = "team_2")
        var team2: PLTeam? = null

    }

}
