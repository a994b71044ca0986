/*
 * Wraps a PlayOffStandings payload found under the "data" key, as a response type derived from
 * PLBaseResponse. It parcels itself by delegating to the payload's own writeToParcel and CREATOR.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class PlayOffStandingsResponse(
    @Json(name = "data")
    val data: PlayOffStandings? = null
) : PLBaseResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The CREATOR mirrors this step: it reads the flag and, on 1, hands the same Parcel,
            // now positioned at the payload, to PlayOffStandings.CREATOR.
            data.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayOffStandingsResponse> {
            override fun createFromParcel(parcel: Parcel): PlayOffStandingsResponse {
                return PlayOffStandingsResponse(
                    if (parcel.readInt() == 0) null else PlayOffStandings.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PlayOffStandingsResponse>(size)
        }
    }
}
