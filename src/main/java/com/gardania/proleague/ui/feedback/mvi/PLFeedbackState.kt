/*
 * Defines the sealed set of view states for the feedback screen, where Loading holds no data and
 * each other case wraps one payload (a network response, an error with a display flag, or a local
 * File), so a `when` over it can be exhaustive.
 */
package com.gardania.proleague.ui.feedback.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackCategoryResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackMediaResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackSubCategoryResponse
import java.io.File

sealed class PLFeedbackState : MviViewState {

    /**
     * A single shared instance, so every Loading state compares equal and carries no data.
     */
    object Loading : PLFeedbackState()

    /**
     * needToShow is the only mutable property here and defaults to false, so it can be changed
     * after the state exists without a copy.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLFeedbackState()

    data class SendFeedback(val feedbackResponse: PLBaseResponse) :
        PLFeedbackState()

    data class FeedbackCategories(val feedbackCategoriesResponse: PLFeedbackCategoryResponse) :
        PLFeedbackState()

    data class FeedbackSubCategories(val feedbackSubCategoriesResponse: PLFeedbackSubCategoryResponse) :
        PLFeedbackState()

    data class AddFeedbackMedia(val feedbackMediaResponse: PLFeedbackMediaResponse) :
        PLFeedbackState()

    /**
     * Shares its PLBaseResponse payload type with DeleteFeedbackMedia, so only the subclass tells
     * the two deletions apart.
     */
    data class DeleteFeedback(val feedbackMediaResponse: PLBaseResponse) :
        PLFeedbackState()

    data class DeleteFeedbackMedia(val feedbackMediaResponse: PLBaseResponse) :
        PLFeedbackState()

    data class VideoCompressed(val file : File) : PLFeedbackState()

    data class BasicSetUp(val basicDataResponse: PLBasicDataResponse) : PLFeedbackState()

    data class GetMatches(val matchesResponse: PLMatchesResponse) : PLFeedbackState()

}
