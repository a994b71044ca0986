/*
 * Holds the Moshi mapping for a social wall reply: the response carries one optional entry per
 * platform (YouTube, Instagram, Twitter, Facebook), each with the account's user profile and a
 * list of content items. Users and content share the same three-size thumbnail set. Every property
 * is nullable, so callers must null-check each level before use.
 */
package com.gardania.proleague.network.response.social_wall

import com.squareup.moshi.Json
import com.gardania.proleague.network.response.PLBaseResponse

class PLSocialWallResponse : PLBaseResponse() {
    @Json(name = "data")
    var data: Data? = null
        /**
         * The private setter leaves data read-only to callers; it gets its value only during JSON
         * parsing.
         */
        private set


    data class Data(

        @Json(name = "youtube") val youtube: SocialMediaPlatform?,
        @Json(name = "instagram") val instagram: SocialMediaPlatform?,
        @Json(name = "twitter") val twitter: SocialMediaPlatform?,
        @Json(name = "facebook") val facebook: SocialMediaPlatform?
    )

    /*Common*/

    data class SocialMediaPlatform(
        @Json(name = "platform") val platform: String?,
        @Json(name = "user") val user: User?,
        @Json(name = "content") val content: List<Content>?
    )

    /**
     * followers is kept as a string, so any numeric formatting comes from the server.
     */
    data class User(
        @Json(name = "title") val title: String?,
        @Json(name = "thumbnails") val thumbnails: Thumbnails?,
        @Json(name = "image") val image: String?,
        @Json(name = "followers") val followers: String?,
        @Json(name = "url") val url: String?
    )

    /**
     * published_at stays a raw string; no date parsing happens here.
     */
    data class Content(
        @Json(name = "id") val id: String?,
        @Json(name = "title") val title: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "thumbnails") val thumbnails: Thumbnails?,
        @Json(name = "published_at") val published_at: String?,
        @Json(name = "type") val type: String?,
        @Json(name = "file") val file: String?,
        @Json(name = "url") val url: String?
    )

    data class Thumbnails(
        @Json(name = "default") val default: ThumbnailConfig?,
        @Json(name = "medium") val medium: ThumbnailConfig?,
        @Json(name = "high") val high: ThumbnailConfig?
    )

    /**
     * width and height are pixel sizes as sent, and either may be null.
     */
    data class ThumbnailConfig(
        @Json(name = "url") val url: String?,
        @Json(name = "width") val width: Int?,
        @Json(name = "height") val height: Int?
    )



}
