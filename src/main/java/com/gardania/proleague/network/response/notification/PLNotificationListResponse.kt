package com.gardania.proleague.network.response.notification

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.gardania.proleague.models.PLNotification
import com.gardania.proleague.network.response.PLBaseResponse

/**
 * Data Class representing the notification list response
 */
data class PLNotificationListResponse(
    @Json(name = "data")
    val data: MutableList<PLNotification>? = null
) : PLBaseResponse(), Parcelable {

    /**
     * Rebuilds the response from a [parcel] written by [writeToParcel]: a presence flag, then the size and the items.
     * @param [parcel] An instance of Parcel that will read data from.
     */
    constructor(parcel: Parcel) : this(
        parcel.let {
            // A leading 0 marks a null list, so null and an empty list survive the round trip as
            // different values.
            if (it.readInt() == 0) null
            else {
                // The size is read before the items, matching the order written by writeToParcel;
                // changing one side without the other misreads every later field.
                val list = MutableList<PLNotification>(it.readInt()) {
                    PLNotification.CREATOR.createFromParcel(parcel)
                }
                list
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (data == null) writeInt(0)
            else {
                // 1 marks a present list, even an empty one, which then writes size 0 and no
                // items.
                writeInt(1)
                writeInt(data.size)
                for (item in data) item.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Parcelable companion object
     */
    companion object CREATOR : Parcelable.Creator<PLNotificationListResponse> {
        override fun createFromParcel(parcel: Parcel): PLNotificationListResponse {
            return PLNotificationListResponse(parcel)
        }

        override fun newArray(size: Int): Array<PLNotificationListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
