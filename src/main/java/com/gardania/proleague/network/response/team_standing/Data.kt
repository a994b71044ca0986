/*
 * Holds the parsed "standing" array and moves it between Android components as a Parcelable.
 * writeToParcel emits a presence flag, then the count, then each element in order. The CREATOR
 * reads that same sequence back, so both sides must stay in step.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Data(
    @field:Json(name = "standing")
    val standing: List<Standing>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag marks a null list, which is kept apart from an empty list; an empty list writes
        // 1 and then a size of 0.
        if (standing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(standing.size)
            for (i in standing) {
                i.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                    (if (parcel.readInt() == 0) null else mutableListOf<Standing>().apply {
                        for (i in 0 until parcel.readInt())
                            this += Standing.CREATOR.createFromParcel(parcel)
                    })
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Data>(size)
        }
    }
}
