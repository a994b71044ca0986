/*
 * Defines the closed set of feedback-screen actions as MviIntent values; the data classes carry
 * request payloads, while the singleton objects carry none.
 */
package com.gardania.proleague.ui.feedback.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.feedback.PLFeedbackRequest

import java.io.File
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

sealed class PLFeedbackIntent : MviIntent {

    data class SendFeedback(val feedbackRequest: PLFeedbackRequest) : PLFeedbackIntent()

    object FeedbackCategories : PLFeedbackIntent()

    object BasicSetUp : PLFeedbackIntent()

    data class FeedbackSubCategories(val subCategoryRequest: PLFeedbackRequest) : PLFeedbackIntent()

    /**
     * The file part is nullable, so a media intent can carry only the multipart text fields in
     * requestMap.
     */
    data class AddFeedbackMedia(
        val file: MultipartBody.Part?,
        val requestMap: HashMap<String, RequestBody>
    ) : PLFeedbackIntent()

    data class DeleteFeedback(val feedbackRequest: PLFeedbackRequest) : PLFeedbackIntent()

    data class DeleteFeedbackMedia(val feedbackRequest: PLFeedbackRequest) : PLFeedbackIntent()

    /**
     * All three match filters travel as raw strings, with no parsing or validation here.
     */
    data class GetMatches(val type: String, val seasonId: String, val weekNumber: String) :
        PLFeedbackIntent()

    data class CompressVideo(val file: File) : PLFeedbackIntent()
}
