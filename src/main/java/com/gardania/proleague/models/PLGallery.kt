package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A gallery of the news lists, or one media item of a news item's details; thumb and file are
 * set on the client for the cover page of the details pager.
 */
class PLGallery : Serializable {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "type")
    var type: String? = null

    @Json(name = "thumb")
    var thumb: String? = null

    @Json(name = "file")
    var file: String? = null

    @Json(name = "cover")
    var cover: PLMedia? = null

    @Json(name = "published_date")
    var publishedDate: String? = null
}
