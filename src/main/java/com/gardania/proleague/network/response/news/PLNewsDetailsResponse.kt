package com.gardania.proleague.network.response.news

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

/**
 * The details of a news item or highlight. Images and media files are absolute URLs.
 */
class PLNewsDetailsResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: NewsDetailsData? = null

    /**
     * Holds no news or type member: the details screen reads its own news inside data.apply {}.
     */
    class NewsDetailsData : Serializable {

        @Json(name = "share_url")
        var shareUrl: String? = null

        @Json(name = "cover_image")
        var coverImage: String? = null

        @Json(name = "medias")
        var medias: List<PLGallery>? = null

        /**
         * HTML.
         */
        @Json(name = "content")
        var content: String? = null

        @Json(name = "category")
        var category: Category? = null

        @Json(name = "header")
        var header: String? = null

        @Json(name = "published_date")
        var publishedDate: String? = null

        @Json(name = "related_news")
        var relatedNews: List<PLNews>? = null
    }

    class Category : Serializable {

        @Json(name = "id")
        var id: String? = null

        @Json(name = "title")
        var title: String? = null
    }
}
