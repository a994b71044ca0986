/*
 * Parses the user's own votes: data holds three nominee lists and an announcement date kept as a
 * raw string. All properties are non-null, so a missing data key fails the parse.
 */
package com.gardania.proleague.network.response.manofmonth

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PLMyVoteResponse(
    @Json(name = "data")
    val myVotes: PLMyVoteData,
) : PLBaseResponse() {

    data class PLMyVoteData(
        @Json(name = "best_coach")
        val bestCoach: List<CompetitionWinner>,
        @Json(name = "best_goalkeeper")
        val bestGoalkeeper: List<CompetitionWinner>,
        @Json(name = "best_player")
        val bestPlayer: List<CompetitionWinner>,
        @Json(name = "announcement_date")
        val announcementDate: String
    )

}
