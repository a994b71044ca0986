/*
 * Represents a notification record read from JSON with Moshi field names and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order: id, then status, then the eight remaining strings. Creator
 * rebuilds instances through that constructor. NotificationData is a separate Gson-mapped shape
 * with type, title, typeId and image keys.
 */
package com.gardania.proleague.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class PLNotification(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "status")
    val status: Int? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "user_id")
    val userId: String? = null,
    @Json(name = "nTitle")
    val title: String? = null,
    @Json(name = "nMessage")
    val message: String? = null,
    @Json(name = "data")
    val data: String? = null,
    @Json(name = "message_type")
    val messageType: String? = null,
    @Json(name = "created_at")
    val createdAt: String? = null,
    @Json(name = "updated_at")
    val updatedAt: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PLNotification> = Creator()
    }

    class Creator : Parcelable.Creator<PLNotification> {
        override fun createFromParcel(parcel: Parcel): PLNotification {
            return PLNotification(parcel)
        }

        override fun newArray(size: Int): Array<PLNotification?> {
            // Returns an array of nulls sized as requested, for the framework to fill.
            return arrayOfNulls(size)
        }
    }

    class NotificationData(
        @SerializedName("type")
        val type: String?=null,
        @SerializedName("title")
        val title: String?=null,
        @SerializedName("typeId")
        val typeId: String?=null,
        @SerializedName("image")
        val image: String?=null,

    )

    // status is stored as a presence flag followed by the value when present
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // For example, status 3 writes 1 then 3, while a null status writes only 0, so the reader
        // consumes one or two ints to match.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(type)
        parcel.writeString(userId)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(data)
        parcel.writeString(messageType)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    /**
     * Returning 0 means none of the written contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
