package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A club as the lists, matches and head-to-head sections send it. The same shape carries a
 * side's wins (home/away), its standing (rank, matches won/lost/drawn) and a form-guide entry
 * (opponent, goals, opponentGoals, type, result); keys a section doesn't send stay null.
 * A data class, so equal teams collapse in a set.
 */
data class PLTeam(
    @Json(name = "id")
    var id: String? = null,

    @Json(name = "name")
    var name: String? = null,

    @Json(name = "image")
    var image: String? = null,

    /**
     * The club colour as "#RRGGBB".
     */
    @Json(name = "color")
    var color: String? = null,

    @Json(name = "opta_ctst_id")
    var optaCtstId: String? = null,

    @Json(name = "fa_team_id")
    var faTeamId: String? = null,

    @Json(name = "home")
    var home: Int? = null,

    @Json(name = "away")
    var away: Int? = null,

    @Json(name = "rank")
    var rank: Int? = null,

    @Json(name = "matches_won")
    var matchesWon: Int? = null,

    @Json(name = "matches_lost")
    var matchesLost: Int? = null,

    @Json(name = "matches_drawn")
    var matchesDrawn: Int? = null,

    @Json(name = "opponent")
    var opponent: PLTeam? = null,

    @Json(name = "goals")
    var goals: Int? = null,

    @Json(name = "opponent_goals")
    var opponentGoals: Int? = null,

    @Json(name = "type")
    var type: String? = null,

    @Json(name = "result")
    var result: String? = null
) : Serializable {
    /**
     * The colour as a colour int, set on the client from color; the server doesn't send it.
     */
    var colorRes: Int? = null
}
