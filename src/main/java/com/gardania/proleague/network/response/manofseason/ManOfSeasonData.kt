/*
 * Payload body holding the running poll plus a list of earlier polls.
 */
package com.gardania.proleague.network.response.manofseason

import com.squareup.moshi.Json

data class ManOfSeasonData(

    @Json(name = "active_poll")
    var activePoll: ActivePoll?,

    @Json(name = "prev_poll")
    var prevPoll: List<PrevPoll>?
)
