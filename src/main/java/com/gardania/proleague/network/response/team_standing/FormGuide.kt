/*
 * Pairs an opponent with a result string for one form-guide entry, and parcels it as a
 * flag-guarded Opponent followed by the result.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class FormGuide(
    @field:Json(name = "opponent")
    val opponent: Opponent? = null,
    @field:Json(name = "result")
    val result: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With a 1 flag the CREATOR reads an Opponent next, and with 0 it goes straight to the
        // result string. The write order here must therefore match the constructor's argument
        // order.
        if (opponent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            opponent.writeToParcel(parcel, flags)
        }
        parcel.writeString(result)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FormGuide> {
            override fun createFromParcel(parcel: Parcel): FormGuide {
                return FormGuide(
                    (if (parcel.readInt() == 0) null else Opponent.CREATOR.createFromParcel(parcel)),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<FormGuide>(size)
        }
    }
}
