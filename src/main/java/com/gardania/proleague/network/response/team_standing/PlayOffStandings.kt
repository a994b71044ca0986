/*
 * Groups the playoff match list with a standing image string and parcels both. Unlike the other
 * entities here, each PLMatch is written with writeSerializable rather than its own writeToParcel.
 * Reads must therefore use readSerializable and cast the result back.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.gardania.proleague.models.PLMatch

data class PlayOffStandings(
    @Json(name = "matches")
    val matches: List<PLMatch>? = null,
    @field:Json(name = "standing_image")
    val standingImage: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (matches == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(matches.size)
            // The layout is a flag, a count, then one serialized object per match. For example,
            // two matches write 1, 2, match, match, followed by the image string.
            for (i in matches) {
                parcel.writeSerializable(i)
            }
        }
        parcel.writeString(standingImage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayOffStandings> {
            override fun createFromParcel(parcel: Parcel): PlayOffStandings {
                return PlayOffStandings(
                    (if (parcel.readInt() == 0) null else mutableListOf<PLMatch>().apply {
                        for (i in 0 until parcel.readInt())
                            this += parcel.readSerializable() as PLMatch
                    }), parcel.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PlayOffStandings>(size)
        }
    }
}
