/*
 * Models the JSON body of the news feed reply for Moshi. Its "data" object splits content into
 * lists of news, advertisements, fantasy posts, gallery items and categories. A separate url
 * object pairs most of those sections with their own cover, file and thumb paths. Every field is a
 * nullable var that defaults to null, so keys absent from the JSON stay null.
 */
package com.gardania.proleague.network.response.news

import com.squareup.moshi.Json
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.models.PLNewsAddData
import com.gardania.proleague.network.response.PLBaseResponse
import java.io.Serializable

class PLNewsResponse : PLBaseResponse() {

    @Json(name = "data")
    var data: NewsData? = null


    /**
     * Because this class implements Serializable, Java serialization of an instance also needs the
     * element types of its lists to be Serializable.
     */
    class NewsData : Serializable {

        @Json(name = "advertisements")
        var advertisements: List<PLNewsAddData>? = null

        @Json(name = "categories")
        var categories: List<Category>? = null

        @Json(name = "fantasyposts")
        var fantasyposts: List<PLNewsAddData>? = null

        @Json(name = "featured")
        var featured: List<PLNews>? = null

        @Json(name = "gallery")
        var gallery: List<PLGallery>? = null

        @Json(name = "highlights")
        var highlights: List<PLNews>? = null

        @Json(name = "latest")
        var latest: List<PLNews>? = null


        @Json(name = "news")
        var news: List<PLNews>? = null

        @Json(name = "url")
        var url: Url? = null

    }

    /**
     * Each category carries its own header and its own nested list of news items.
     */
    class Category : Serializable {

        @Json(name = "header")
        var header: String? = null

        @Json(name = "id")
        var id: String? = null

        @Json(name = "news")
        var news: List<PLNews>? = null
    }

    /**
     * Holds one AdvertisementUrl for each feed section, named after the sections in NewsData.
     */
    class Url : Serializable {

        @Json(name = "advertisement")
        var advertisement: AdvertisementUrl? = null

        @Json(name = "cover_image")
        var coverImage: String? = null

        @Json(name = "fantasypost")
        var fantasypost: AdvertisementUrl? = null

        @Json(name = "gallery")
        var gallery: AdvertisementUrl? = null

        @Json(name = "highlight")
        var highlight: AdvertisementUrl? = null

        @Json(name = "news")
        var news: AdvertisementUrl? = null

    }

    /**
     * The same shape is reused for every section, not only for advertisements.
     */
    class AdvertisementUrl : Serializable {

        @Json(name = "cover_image")
        var coverImage: String? = null

        @Json(name = "file")
        var file: File? = null

        @Json(name = "thumb")
        var thumb: String? = null
    }

    /**
     * Image and video paths are kept in separate fields.
     */
    class File : Serializable {

        @Json(name = "image")
        var image: String? = null

        @Json(name = "video")
        var video: String? = null

    }
}
