/*
 * Maps the man-of-the-month winners payload with Moshi: an optional active poll with the user's
 * voted flag, and an optional list of monthly winners. Each Winner keeps its month as a "MMM_yyyy"
 * string and exposes it as display text or as epoch milliseconds.
 */
package com.gardania.proleague.network.response.manofmonth

import com.squareup.moshi.Json
import com.gardania.proleague.utils.PLUtils
import java.text.SimpleDateFormat
import java.util.Locale

data class PLWinnerListResponse(
    @Json(name = "data")
    val winnerListData: WinnerListData,
    @Json(name = "message")
    val message: String,
    @Json(name = "statusCode")
    val statusCode: Int
) {
    data class WinnerListData(
        @Json(name = "active_poll")
        val activePoll: ActivePoll?,
        @Json(name = "winners")
        val winners: List<Winner>?
    )

    data class ActivePoll(
        @Json(name = "competition_id")
        val competitionId: String,
        @Json(name = "end_date")
        val endDate: String,
        @Json(name = "is_user_voted")
        val isUserVoted: Boolean,
        @Json(name = "start_date")
        val startDate: String
    )

    data class Winner(
        @Json(name = "competition_winner")
        val competitionWinner: List<CompetitionWinner>,
        @Json(name = "date")
        val date: String
    ) {
        fun  getFormattedDataTime():String{
           return  PLUtils.getDate(date, "MMM_yyyy", "MMMM yyyy")
        }
        /**
         * Parses with the same "MMM_yyyy" pattern and an English locale so that month
         * abbreviations match. It falls back to 0 only when parse yields null, while unparseable
         * text throws ParseException.
         */
        fun getTimeStamp():Long{
             val format=SimpleDateFormat("MMM_yyyy", Locale.ENGLISH)
            val  time  = format.parse(date)?.time
            return time?:0L
        }
    }
}
