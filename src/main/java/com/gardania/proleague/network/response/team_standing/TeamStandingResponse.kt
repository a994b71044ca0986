/*
 * Wraps the standings payload found under the JSON data key and extends PLBaseResponse. Parcelling
 * writes only that payload: a 0/1 marker and, when it is present, the Data record.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

data class TeamStandingResponse(

    @Json(name="data")
	val data: Data? = null

): PLBaseResponse(), Parcelable {

    // A 0/1 presence marker precedes the nullable data
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TeamStandingResponse> {
        override fun createFromParcel(parcel: Parcel): TeamStandingResponse {
            // A 0 marker yields null data without calling Data.CREATOR. Any other value hands the
            // rest of the parcel to Data.CREATOR.
            return TeamStandingResponse(
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Gives Android an array of the requested size with every slot null, for it to fill.
         */
        override fun newArray(size: Int): Array<TeamStandingResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamStandingResponse> = Creator()
    }
}
