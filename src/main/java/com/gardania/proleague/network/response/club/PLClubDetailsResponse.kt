/*
 * Maps the club-details reply onto nested Serializable classes for Moshi to fill by their @Json
 * key names. ClubDetails brings together the Team (with its Accounts, Kits and Merchants), the
 * Stadium and its City, the Url base paths, the match lists, Latest items, achievements, Stats,
 * PlayerStats and Standings. A key missing from the reply leaves its property at the initializer.
 * Every nested class is Serializable, so a whole ClubDetails can be serialized in one piece.
 * PLApplication keeps the club on show in its companion's clubDetails.
 */
package com.gardania.proleague.network.response.club

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

/**
 * A club's profile for one season-competition. Image names in team, kits, merchants, latest and
 * player stats are file names, joined with "/" to the base paths in url. The lists and team that
 * the screens read without a null check default to empty values when a key is absent.
 */
class PLClubDetailsResponse : PLBaseResponse() {

    /**
     * Null when the reply has no data key; callers must check it before they read the club.
     */
    @Json(name = "data")
    var data: ClubDetails? = null

    class ClubDetails : Serializable {

        /**
         * Defaults to an empty Team whose fields are null, so a reply without team still yields a
         * non-null team.
         */
        @Json(name = "team")
        var team: Team = Team()

        @Json(name = "stadium")
        var stadium: Stadium? = null

        @Json(name = "url")
        var url: Url? = null

        /**
         * An absent key gives an empty list, so the screens show no matches instead of failing on
         * null.
         */
        @Json(name = "upcoming_matches")
        var upcomingMatches: List<PLMatch> = listOf()

        @Json(name = "previous_matches")
        var previousMatches: List<PLMatch> = listOf()

        @Json(name = "latest")
        var latest: List<Latest> = listOf()

        /**
         * Unlike the match lists, this and the two stats lists below stay null when absent, so
         * readers must null-check them.
         */
        @Json(name = "achievements")
        var achievements: List<ClubAchievement>? = null

        @Json(name = "stats")
        var stats: List<Stats>? = null

        @Json(name = "player_stats")
        var playerStats: List<PlayerStats>? = null

        @Json(name = "standings")
        var standings: Standings? = null
    }

    class Team : Serializable {

        @Json(name = "id")
        var id: String? = null

        @Json(name = "name")
        var name: String? = null

        @Json(name = "image")
        var image: String? = null

        @Json(name = "background_image")
        var backgroundImage: String? = null

        /**
         * HTML.
         */
        @Json(name = "fact")
        var fact: String? = null

        /**
         * Whether the signed-in user follows the club; flipped on the client after a follow call.
         */
        @Json(name = "is_following")
        var isFollowing: Boolean = false

        /**
         * Null when the reply sends no accounts object; then no contact or social link is
         * available.
         */
        @Json(name = "accounts")
        var accounts: Accounts? = null

        @Json(name = "kits")
        var kits: List<Kits>? = null

        @Json(name = "merchants")
        var merchants: List<Merchant>? = null
    }

    /**
     * The club's contact and social links; a null entry hides its button.
     */
    class Accounts : Serializable {

        @Json(name = "facebook")
        var facebook: String? = null

        @Json(name = "youtube")
        var youtube: String? = null

        @Json(name = "twitter")
        var twitter: String? = null

        @Json(name = "instagram")
        var instagram: String? = null

        @Json(name = "email")
        var email: String? = null

        @Json(name = "phone")
        var phone: String? = null

        @Json(name = "web")
        var web: String? = null
    }

    /**
     * Carries only an image file name; the base path for kit images comes from Url.
     */
    class Kits : Serializable {

        @Json(name = "image")
        var image: String? = null
    }

    class Merchant : Serializable {

        @Json(name = "image")
        var image: String? = null

        @Json(name = "title")
        var title: String? = null

        /**
         * The shop page opened by a tap.
         */
        @Json(name = "url")
        var url: String? = null
    }

    /**
     * city may be null even when the stadium is present.
     */
    class Stadium : Serializable {

        @Json(name = "id")
        var id: String? = null

        @Json(name = "stadium_name")
        var stadiumName: String? = null

        @Json(name = "city")
        var city: City? = null
    }

    class City : Serializable {

        @Json(name = "id")
        var id: String? = null

        @Json(name = "name")
        var name: String? = null
    }

    /**
     * Base paths of the images; team is always present.
     */
    class Url : Serializable {

        /**
         * Defaults to an empty TeamUrl, so callers can read team.kits and team.merchants without a
         * null check on team.
         */
        @Json(name = "team")
        var team: TeamUrl = TeamUrl()

        @Json(name = "players")
        var players: PlayersUrl? = null

        @Json(name = "news")
        var news: News? = null
    }

    /**
     * Holds the base paths for the kit and merchant image file names.
     */
    class TeamUrl : Serializable {

        @Json(name = "kits")
        var kits: String? = null

        @Json(name = "merchants")
        var merchants: String? = null
    }

    class PlayersUrl : Serializable {

        @Json(name = "small_image")
        var smallImage: String? = null
    }

    class News : Serializable {

        @Json(name = "cover_image")
        var coverImage: String? = null
    }

    class Latest : Serializable {

        /**
         * Non-null, and it defaults to an empty string when the key is absent, unlike the nullable
         * ids of the other classes.
         */
        @Json(name = "id")
        var id: String = ""

        @Json(name = "type")
        var type: String? = null

        @Json(name = "cover_image")
        var coverImage: String? = null

        @Json(name = "published_date")
        var publishedDate: String? = null

        @Json(name = "header")
        var header: String? = null
    }

    class ClubAchievement : Serializable {

        @Json(name = "image")
        var image: String? = null

        @Json(name = "description")
        var description: String? = null
    }

    /**
     * Both name and value are strings and are shown as sent; no number is parsed here.
     */
    class Stats : Serializable {

        @Json(name = "name")
        var name: String? = null

        @Json(name = "value")
        var value: String? = null
    }

    /**
     * An all-time stat with the club's leading player in it.
     */
    class PlayerStats : Serializable {

        @Json(name = "name")
        var name: String? = null

        /**
         * Null when the stat names no player.
         */
        @Json(name = "club_stats_players")
        var clubStatsPlayers: ClubStatsPlayers? = null
    }

    class ClubStatsPlayers : Serializable {

        @Json(name = "small_image")
        var smallImage: String? = null

        @Json(name = "nick_name")
        var nickName: String? = null

        @Json(name = "value")
        var value: String? = null
    }

    /**
     * Every count is a nullable Int, so a missing number stays null rather than reading as 0.
     */
    class Standings : Serializable {

        @Json(name = "rank")
        var rank: Int? = null

        @Json(name = "matches_played")
        var matchesPlayed: Int? = null

        @Json(name = "matches_won")
        var matchesWon: Int? = null

        @Json(name = "matches_drawn")
        var matchesDrawn: Int? = null

        @Json(name = "matches_lost")
        var matchesLost: Int? = null
    }
}
