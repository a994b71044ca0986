/*
 * Holds one match record that Moshi decodes from snake_case JSON keys, each bound through a
 * @field:Json annotation on the backing field. Every property is nullable and defaults to null, so
 * a key missing from the payload leaves that property null instead of failing the parse. The two
 * teams, the stadium and the channel list are decoded through their own nested classes.
 */
package com.gardania.proleague.network.response.match_details

import com.squareup.moshi.Json

/**
 * Properties are var, so callers can change them after decoding. The date-time stays an unparsed
 * String, and the "match_played" and "match_date_time_tbc" values are kept as Int rather than
 * Boolean.
 */
data class Match(
    @field:Json(name = "id")
    var id: String? = null,
    @field:Json(name = "stadium_id")
    var stadiumId: String? = null,
    @field:Json(name = "home_team_id")
    var homeTeamId: String? = null,
    @field:Json(name = "away_team_id")
    var awayTeamId: String? = null,
    @field:Json(name = "match_date_time")
    var matchDateTime: String? = null,
    @field:Json(name = "match_date_time_tbc")
    var matchDateTimeTbc: Int? = null,
    @field:Json(name = "week_number")
    var weekNumber: Int? = null,
    @field:Json(name = "home_team_goal_count")
    var homeTeamGoalCount: Int? = null,
    @field:Json(name = "away_team_goal_count")
    var awayTeamGoalCount: Int? = null,
    @field:Json(name = "buy_ticket_link")
    var buyTicketLink: String? = null,
    @field:Json(name = "highlights_link")
    var highlightsLink: String? = null,
    @field:Json(name = "match_played")
    var matchPlayed: Int? = null,
    @field:Json(name = "home_team")
    var homeTeam: TeamDetails? = null,
    @field:Json(name = "away_team")
    var awayTeam: TeamDetails? = null,
    @field:Json(name = "view_status")
    var viewStatus: String? = null,
    @field:Json(name = "stadium")
    var stadium: Stadium? = null,
    @field:Json(name = "channels")
    var channels:  List<Channel>? = null
)
