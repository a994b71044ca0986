/*
 * Carries an opponent's image string and name through JSON parsing and Parcel transfer.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Opponent(
    @field:Json(name = "image")
    val image: String? = null,
    @field:Json(name = "name")
    val name: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Opponent> {
            override fun createFromParcel(parcel: Parcel): Opponent {
                // Both strings are read back in the order they were written, image then name.
                // Parcel string reads give null where null was written, so these fields need no
                // presence flags.
                return Opponent(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<Opponent>(size)
        }
    }
}
