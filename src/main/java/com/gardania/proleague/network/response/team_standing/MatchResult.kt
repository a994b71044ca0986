/*
 * Describes one match between two teams, as parsed from JSON, and copies it through a Parcel.
 * writeToParcel emits the eight fields in constructor order, guarding each nullable object or Int
 * with a 0/1 flag. The CREATOR's positional arguments read them back in that same order, so
 * reordering either side shifts every later read.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * The goal counts, id, date-time and winner id stay strings as parsed; wonType is the only numeric
 * field.
 */
data class MatchResult(
    @field:Json(name = "away_team")
    val awayTeam: Team? = null,
    @field:Json(name = "away_team_goal_count")
    val awayTeamGoalCount: String? = null,
    @field:Json(name = "home_team")
    val homeTeam: Team? = null,
    @field:Json(name = "home_team_goal_count")
    val homeTeamGoalCount: String? = null,
    @field:Json(name = "id")
    val id: String? = null,
    @field:Json(name = "match_date_time")
    val matchDateTime: String? = null,
    @field:Json(name = "team_won_id")
    val teamWonId: String? = null,
    @field:Json(name = "won_type")
    val wonType: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (awayTeam == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            awayTeam.writeToParcel(parcel, flags)
        }
        parcel.writeString(awayTeamGoalCount)
        if (homeTeam == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            homeTeam.writeToParcel(parcel, flags)
        }
        parcel.writeString(homeTeamGoalCount)
        parcel.writeString(id)
        parcel.writeString(matchDateTime)
        parcel.writeString(teamWonId)
        // A nullable Int can't go through writeInt directly, so a flag comes first: a wonType of 2
        // writes 1 and then 2, while null writes only 0.
        if (wonType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(wonType)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MatchResult> {
            // Kotlin evaluates arguments left to right, which is what lines these positional reads
            // up with the write order.
            override fun createFromParcel(parcel: Parcel): MatchResult {
                return MatchResult(
                    if (parcel.readInt() == 0) null else Team.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Team.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<MatchResult>(size)
        }
    }
}
