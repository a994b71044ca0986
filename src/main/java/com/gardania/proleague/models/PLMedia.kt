/*
 * Describes one media item mapped by Moshi: file and thumbnail strings, a numeric isCover read
 * from is_cover, a type and a gallery id. It is Serializable for passing between components.
 */
package com.gardania.proleague.models

import com.squareup.moshi.Json
import java.io.Serializable

class PLMedia : Serializable {
    @Json(name = "file")
    var file: String? = null

    @Json(name = "thumb")
    var thumb: String? = null

    @Json(name = "is_cover")
    var isCover: Int? = null

    @Json(name = "type")
    var type: String? = null

    @Json(name = "gallery_id")
    var galleryId: String? = null
}
