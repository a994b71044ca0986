/*
 * Describes the JSON body of a gallery details reply for Moshi: the "data" object holds the
 * gallery's text fields, one cover image record and its list of media. Every field is nullable, so
 * keys missing from the JSON decode as null.
 */
package com.gardania.proleague.network.response.news

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.network.response.PLBaseResponse

class PLGalleryDetailsResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: GalleryDetailsData? = null
        /**
         * Outside code can read the decoded payload but cannot replace it.
         */
        private set

    data class GalleryDetailsData(

        @Json(name = "id")
        val id: String?,

        @Json(name = "header")
        val header: String?,

        @Json(name = "content")
        val content: String?,

        @Json(name = "published_date")
        val publishedDate: String?,

        @Json(name = "cover")
        val cover: Cover?,

        @Json(name = "medias")
        val medias: List<PLMedia>?
    )

    data class Cover(

        @Json(name = "gallery_id")
        val galleryId: String?,

        @Json(name = "type")
        val type: String?,

        @Json(name = "thumb")
        val thumb: String?,

        @Json(name = "file")
        val file: String?,

        @Json(name = "is_cover")
        val isCover: Int?

    )


}
