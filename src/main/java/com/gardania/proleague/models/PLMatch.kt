/*
 * Holds one football match as mapped from JSON by Moshi, with both teams, goal counts, stadium,
 * competition, broadcast channels and events, and it is Serializable so the whole graph, nested
 * types included, can be serialized. Two extra ids sit in the class body, and thirdPartyId picks
 * one of them using the competition's or the match's own fanet_only flag. Live state is not part
 * of the JSON: a LiveMatchFirebaseModel is attached afterwards, and isLive reports whether one is
 * present.
 */
package com.gardania.proleague.models

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.match_details.Channel
import com.gardania.proleague.network.response.match_details.MatchEvents
import java.io.Serializable

data class PLMatch(
    @field:Json(name = "away_team")
    val awayTeam: PLTeam?,
    @field:Json(name = "away_team_goal_count") val awayTeamGoalCount: Int,
    @field:Json(name = "away_team_id") val awayTeamId: String,
    @field:Json(name = "buy_ticket_link") val buyTicketLink: String?,
    @field:Json(name = "highlights_link") val highlightsLink: String?,
    @field:Json(name = "home_team") val homeTeam: PLTeam?,
    @field:Json(name = "match_date_time_tbc") val matchDateTimeTbc: Int,
    @field:Json(name = "home_team_goal_count") val homeTeamGoalCount: Int,
    @field:Json(name = "home_team_id") val homeTeamId: String,
    @field:Json(name = "week_number") var week_number: Int,
    @field:Json(name = "match_type") var matchType: String?,
    @field:Json(name = "id") val id: String,
    @field:Json(name = "season_competition_id") val seasonCompetitionId: String,
    @field:Json(name = "match_date_time") val matchDateTime: String?,
    @field:Json(name = "match_played") val matchPlayed: Int?,
    @field:Json(name = "stadium") val stadium: Stadium?,
    @field:Json(name = "stadium_id") val stadiumId: String,
    @field:Json(name = "po") val po: String? = null,
    @field:Json(name = "share_url") val shareUrl: String? = null,
    @field:Json(name = "play_off_count") val playOffCount: Int? = null,
    @field:Json(name = "type") val type: String? = null,
    @field:Json(name = "view_status") var viewStatus: String? = null,
    @field:Json(name = "feedback_needed") var feedbackNeeded: Boolean? = false,
    @field:Json(name = "channels") var channels: List<Channel>? = null,
    @field:Json(name = "events") var matchEvents: MatchEvents? = null,
    @field:Json(name = "notification_status") var notificationStatus: Int? = null,
    @field:Json(name = "season_competition_dark_logo") var seasonCompetitionDarkLogo: String? = null,
    @field:Json(name = "scompetition") var sCompetition: SCompetition? = null,
    @field:Json(name = "qualified_team_id") var qualifiedTeamId: String?=null,
    @field:Json(name = "fanet_only")  val fanetOnly: Int,
    @field:Json(name = "is_cancelled")  val isCancelled: Int?,
    @field:Json(name = "summary")  val summary: String?
) : Serializable {
    // Declared outside the constructor, so this id, faMatchId and the live model are not part of
    // the data class's equals, hashCode, toString or copy, and two matches that differ only here
    // compare equal.
    @field:Json(name = "opta_match_id") private var optaId: String=""
    @field:Json(name = "fa_match_id") private var faMatchId: String=""
    // Transient keeps the live model out of Java serialization, so a deserialized match has it
    // null and isLive returns false until it is attached again.
    @Transient
    var liveMatchFirebaseModel: LiveMatchFirebaseModel? = null

    // FA-only matches use the FA match id, all others the Opta id; the competition's flag wins over the match's own
    val thirdPartyId: String get() {
        // For example, with a competition whose fanetOnly is 0 and a match whose fanetOnly is 1,
        // the competition branch is taken and optaId is returned.
        if (sCompetition!=null){
            if (sCompetition?.fanetOnly==1)
                return faMatchId?:""
            return optaId?:""
        }else{
            // Reached only when no competition object came with the match.
            if (fanetOnly==1)
                return faMatchId?:""
            return optaId?:""
        }

    }
    // True only once some caller has set liveMatchFirebaseModel; nothing in this class sets it.
    fun isLive(): Boolean
    {
        return liveMatchFirebaseModel!=null
    }

    // Supplies the fanetOnly flag that thirdPartyId checks before the match's own flag.
    data class SCompetition(
        @field:Json(name = "fanet_only") val fanetOnly: Int,
        @field:Json(name = "id") val id: String
    ):Serializable

    // City and name are non-null here, so JSON for a stadium without them cannot map to this type.
    data class Stadium(
        @field:Json(name = "city") val city: City,
        @field:Json(name = "city_id") val cityId: String,
        @field:Json(name = "id") val id: String,
        @field:Json(name = "stadium_name") val stadiumName: String
    ):Serializable

    data class City(
        @field:Json(name = "id") val id: String,
        @field:Json(name = "name") val name: String
    ):Serializable
}
