/*
 * Lists the requests a news screen can issue: two parameterless fetches for teams and seasons, and
 * four fetches keyed by nullable filters or ids.
 */
package com.gardania.proleague.ui.news.mvi

import com.gardania.proleague.base.mvi.MviIntent

sealed class PLNewsIntent : MviIntent {
    object GetTeams: PLNewsIntent()
    object GetSeasons: PLNewsIntent()

    data class GetNews(val content: String?, val clubs: String?): PLNewsIntent()
    data class GetNewsDetails(val newsId: String?): PLNewsIntent()
    data class GetGalleryDetails(val galleryId: String?): PLNewsIntent()
    data class GetHighlightDetails(val highlightId: String?): PLNewsIntent()
}
