/*
 * Lists the view states of the news feature's MVI flow: a data-free loading marker, a failure
 * carrying API error data, and one success state per response type, each wrapping that response.
 */
package com.gardania.proleague.ui.news.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.news.PLGalleryDetailsResponse
import com.gardania.proleague.network.response.news.PLNewsDetailsResponse
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse

sealed class PLNewsState : MviViewState {
    /**
     * Singleton object with no payload.
     */
    object Loading : PLNewsState()

    /**
     * needToShow defaults to false and is a var, so it can be changed after the state is created.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLNewsState()

    data class GetTeams(val teamsResponse: PLTeamsResponse) : PLNewsState()
    data class GetNews(val newsResponse: PLNewsResponse) : PLNewsState()
    data class GetNewsDetails(val newsDetailsResponse: PLNewsDetailsResponse) : PLNewsState()

    data class GetGalleryDetails(val galleryDetailsResponse: PLGalleryDetailsResponse) : PLNewsState()

    /**
     * Reuses the news details response type; only the state class separates highlights from news
     * details.
     */
    data class GetHighlightDetails(val highlightDetailsResponse: PLNewsDetailsResponse) : PLNewsState()

    data class GetSeasonsData(val seasonsResponse: PLAppSeasonsResponse) : PLNewsState()

}
