/*
 * Holds one team's row in a standings table, mapped from JSON by Moshi with every value nullable
 * and the numbers kept as strings, and copies it to and from an Android Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. The nested form guide list,
 * next fixture and recent result each get an int presence marker, and the list also gets a count,
 * while the strings rely on Parcel's own null handling. Android finds the CREATOR field to rebuild
 * instances.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * Every property defaults to null, so a Standing can be built with any subset of fields.
 */
data class Standing(

    @Json(name="form_guide")
	val formGuide: List<FormGuide>? = null,

    @Json(name="goal_difference")
	val goalDifference: String? = null,

    @Json(name="id")
	val id: String? = null,

    @Json(name="matches_drawn")
	val matchesDrawn: String? = null,

    @Json(name="matches_lost")
	val matchesLost: String? = null,

    @Json(name="matches_played")
	val matchesPlayed: String? = null,

    @Json(name="matches_won")
	val matchesWon: String? = null,

    @Json(name="name")
	val name: String? = null,

    @Json(name="next_fixture")
	val nextFixture: MatchResult? = null,

    @Json(name="points")
	val points: String? = null,

    @Json(name="rank")
	val rank: String? = null,

    @Json(name="recent_result")
	val recentResult: MatchResult? = null,

    @Json(name = "team_image")
    val teamImage: String? = null,

    @Json(name="group_name")
	val groupName: String? = null
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence marker
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (formGuide == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count lets the reader know how many FormGuide records follow. Three guides write
            // 1, 3, then three records. An empty list writes 1, 0 and reads back as an empty list,
            // not null.
            parcel.writeInt(formGuide.size)
            for (guide in formGuide) {
                // Elements carry no marker of their own, which matches the plain FormGuide.CREATOR
                // reads in createFromParcel.
                guide.writeToParcel(parcel, flags)
            }
        }
        // Strings need no marker because writeString accepts null and readString returns it.
        parcel.writeString(goalDifference)
        parcel.writeString(id)
        parcel.writeString(matchesDrawn)
        parcel.writeString(matchesLost)
        parcel.writeString(matchesPlayed)
        parcel.writeString(matchesWon)
        parcel.writeString(name)
        if (nextFixture == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            nextFixture.writeToParcel(parcel, flags)
        }
        parcel.writeString(points)
        parcel.writeString(rank)
        if (recentResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            recentResult.writeToParcel(parcel, flags)
        }
        parcel.writeString(teamImage)
        parcel.writeString(groupName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds a Standing by reading values in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<Standing> {
        override fun createFromParcel(parcel: Parcel): Standing {
            val formGuide = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // Presizing to the written count avoids regrowth while the guides are read.
                val list = ArrayList<FormGuide>(size)
                repeat(size) {
                    list.add(FormGuide.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // Kotlin evaluates arguments left to right, so each read fills the constructor
            // parameter in its position. Swapping two String writes, or two parameters, would
            // silently exchange those values.
            return Standing(
                formGuide,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MatchResult.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MatchResult.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Standing?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Standing> = Creator()
    }
}
