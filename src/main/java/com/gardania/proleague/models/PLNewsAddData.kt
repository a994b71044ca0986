package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * An advertisement or fantasy post of the news screen; content is HTML.
 */
class PLNewsAddData : Serializable {
    @Json(name = "id")
    var id: String? = null

    @Json(name = "header")
    var header: String? = null

    @Json(name = "content")
    var content: String? = null

    @Json(name = "published_date")
    var publishedDate: String? = null

    @Json(name = "external_link")
    var externalLink: String? = null

    @Json(name = "cover")
    var cover: PLMedia? = null
}
