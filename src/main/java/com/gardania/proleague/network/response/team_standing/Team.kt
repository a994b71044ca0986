/*
 * Maps a team's id, image and name from JSON and copies them to and from an Android Parcel as
 * three nullable strings, written and read in the same order. CREATOR is the static entry point
 * Android uses to rebuild it.
 */
package com.gardania.proleague.network.response.team_standing

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Team(

    @Json(name="id")
	val id: String? = null,

    @Json(name="image")
	val image: String? = null,

    @Json(name="name")
	val name: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team {
            // The reads must stay in id, image, name order to match writeToParcel.
            return Team(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Team> = Creator()
    }
}
