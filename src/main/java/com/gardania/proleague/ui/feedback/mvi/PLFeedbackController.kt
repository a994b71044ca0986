/*
 * Turns feedback-screen intents into streams of PLFeedbackState for an MVI view. execute sends
 * each intent to one private method. Every method except compressVideo builds a Retrofit client,
 * calls one endpoint and wraps the response in the matching state. Each stream starts with
 * Loading, then emits either the result state or a Failure built by PLNetworkUtils.getErrorData,
 * because onErrorReturn turns errors into a state instead of ending the stream with an error. Work
 * runs on a background scheduler and results come back on the Android main thread.
 */
package com.gardania.proleague.ui.feedback.mvi

import android.app.Application
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.iceteck.silicompressorr.SiliCompressor
import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.feedback.PLFeedbackRequest
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The class holds no fields, so calls to execute do not depend on each other, and every request
 * creates its own API client.
 */
class PLFeedbackController : MviBaseController<PLFeedbackState>() {


    /**
     * Observable.just followed by flatMap lets one intent become a stream of several states. For
     * example, SendFeedback yields Loading and then either SendFeedback or Failure.
     */
    override fun execute(
        intent: MviIntent,
        application: Application
    ): Observable<PLFeedbackState> =
        Observable.just(intent).flatMap { incomingIntent ->
            when (incomingIntent) {
                is PLFeedbackIntent.FeedbackCategories -> {
                    feedbackCategories(application)
                }
                is PLFeedbackIntent.BasicSetUp -> {
                    basicData(application)
                }

                is PLFeedbackIntent.FeedbackSubCategories -> {
                    feedbackSubCategories(application, incomingIntent.subCategoryRequest)
                }

                is PLFeedbackIntent.SendFeedback -> {
                    sendFeedback(application, incomingIntent.feedbackRequest)
                }
                is PLFeedbackIntent.AddFeedbackMedia -> {
                    // The file is force-unwrapped in the flatMap mapper itself. A null file
                    // therefore throws there and reaches the subscriber as a stream error, not as
                    // a Failure state.
                    feedbackMedia(application, incomingIntent.file!!, incomingIntent.requestMap)
                }
                is PLFeedbackIntent.DeleteFeedback -> {
                    deleteFeedback(application, incomingIntent.feedbackRequest)
                }
                is PLFeedbackIntent.DeleteFeedbackMedia -> {
                    deleteFeedbackMedia(
                        application,
                        incomingIntent.feedbackRequest
                    )
                }
                is PLFeedbackIntent.GetMatches -> {
                    getMatches(application, incomingIntent.seasonId, incomingIntent.type, incomingIntent.weekNumber)
                }
                is PLFeedbackIntent.CompressVideo -> {

                    compressVideo(application, incomingIntent)
                }
                else -> null
            }
        }

    private fun getMatches(application: Application, seasonId: String, type: String, weekNumber: String): Observable<PLFeedbackState> {
        // getMatches and basicData pass false here, while every other network method passes true;
        // PLAPIRetrofitClient decides what the flag changes.
        val apiClient = PLAPIRetrofitClient.create(application, false)
        // onErrorReturn comes after map, so a failure in either the call or the mapping becomes
        // Failure(..., true). startWith is outermost, so Loading is emitted at subscription on the
        // subscribing thread, before the request runs on io.
        return apiClient.getAllTeamMatchesGetMatchByWeek(seasonId, type, weekNumber)
            .doOnError {

            }
            .map { PLFeedbackState.GetMatches(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn { PLFeedbackState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }

    private fun basicData(application: Application): Observable<PLFeedbackState> {
        val apiClient = PLAPIRetrofitClient.create(application, false)
        // This uses the same chain as getMatches; only the endpoint and the BasicSetUp wrapper
        // differ.
        return apiClient.basicData()
            .doOnError {

            }
            .map { PLFeedbackState.BasicSetUp(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn { PLFeedbackState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }

    /**
     * fromCallable delays the compression until subscription. Any exception thrown inside it,
     * including a null frame, is caught by onErrorReturn and becomes a Failure state.
     */
    private fun compressVideo(application: Application, incomingIntent: PLFeedbackIntent.CompressVideo): ObservableSource<out PLFeedbackState> =
        Observable.fromCallable {

            kotlin.run {
                val retriever = MediaMetadataRetriever()
                // try/finally releases the retriever on every path, including when setDataSource
                // or the compressor throws.
                try {
                retriever.setDataSource(incomingIntent.file.path)
                // The frame is used only for its pixel size. If it is null, the !! below throws,
                // which leads to Failure.
                val frame = retriever.frameAtTime

                // True unless the rotation metadata is "90" or "270". Only those sideways angles
                // count as rotated, and then the sides are swapped.
                val isUpright = kotlin.run { retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).let { it != "90" && it != "270" } }

                // When the rotation key is absent, extractMetadata returns null, which equals
                // neither string, so the video counts as upright.
                var height: Int
                var width: Int


                // halve the frame size, swapping sides when the video is rotated
                if (isUpright) {
                    // Example with a 1920x1080 frame: upright gives width 960 and height 540,
                    // while rotation 90 gives width 540 and height 960. Integer division drops odd
                    // remainders, so 1081 becomes 540.
                    height = frame!!.height / 2
                    width = frame.width / 2
                } else {
                    height = frame!!.width / 2
                    width = frame.height / 2
                }

                // The compressed video is written into the source file's own directory, and the
                // returned path is wrapped as a File for VideoCompressed.
                val videoCompressedPath: String = SiliCompressor.with(application).compressVideo(Uri.fromFile(incomingIntent.file), incomingIntent.file.parent, width, height, 0)

                File(videoCompressedPath)
                } finally {
                    retriever.release()
                }

            }

        }.doOnError {


        }.map<PLFeedbackState>(
            { PLFeedbackState.VideoCompressed(it) })
            .cast(PLFeedbackState::class.java)
            .onErrorReturn {
                // Compression errors go through the same network error helper, so the view handles
                // them like API failures.
                PLFeedbackState.Failure(
                    PLNetworkUtils.getErrorData(
                        application,
                        it
                    ),
                    true
                )
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(PLFeedbackState.Loading)

    private fun sendFeedback(application: Application, feedbackRequest: PLFeedbackRequest): Observable<PLFeedbackState> {
        // The request object from the intent is sent unchanged. The response becomes SendFeedback,
        // and any error becomes Failure.
        val apiClient = PLAPIRetrofitClient.create(application, true)
        return apiClient.sendFeedback(feedbackRequest)
            .doOnError {

            }
            .map { PLFeedbackState.SendFeedback(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn { PLFeedbackState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }

    private fun feedbackCategories(application: Application): Observable<PLFeedbackState> {
        val apiClient = PLAPIRetrofitClient.create(application, true)
        // This is the only feedback lookup that takes no request argument.
        return apiClient.feedbackCategories()
            .doOnError {

            }
            .map { PLFeedbackState.FeedbackCategories(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn { PLFeedbackState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }

    private fun feedbackSubCategories(application: Application, subCategoryRequest: PLFeedbackRequest): Observable<PLFeedbackState> {
        val apiClient = PLAPIRetrofitClient.create(application, true)
        // The request comes from the intent's subCategoryRequest field, not from a
        // feedbackRequest.
        return apiClient.feedbackSubCategories(subCategoryRequest)
            .doOnError {

            }
            .map { PLFeedbackState.FeedbackSubCategories(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn { PLFeedbackState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }

    private fun feedbackMedia(application: Application, file: MultipartBody.Part, requestMap: HashMap<String, RequestBody>): Observable<PLFeedbackState> {
        val apiClient = PLAPIRetrofitClient.create(application, true)
        // The multipart part and the map of request bodies are passed straight through to the
        // upload endpoint.
        return apiClient.feedbackMedia(file, requestMap)
            .doOnError {

            }
            .map { PLFeedbackState.AddFeedbackMedia(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn {
                // Error handling here is the only one in the class that inspects the error code
                // before building the Failure.
                run {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    // A null errorCode also takes this branch, so only an exact 0 gets the generic
                    // upload message.
                    if(errorData.errorCode == null || errorData.errorCode != 0) {

                        //error
                        PLFeedbackState.Failure(errorData, true)

                    }else{ // error code 0 is shown as a failed upload

                        // A fresh PLAPIErrorData replaces the parsed one, so the message and code
                        // from getErrorData are dropped. Only errorMessage and needToShow are set,
                        // and other fields keep their defaults.
                        val data = PLAPIErrorData()
                        data.errorMessage = application.getString(R.string.upload_failed)
                        data.needToShow = true
                        PLFeedbackState.Failure(data, true)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }

    private fun deleteFeedback(application: Application, feedbackRequest: PLFeedbackRequest): Observable<PLFeedbackState> {
        val apiClient = PLAPIRetrofitClient.create(application, true)
        // Unlike feedbackMedia, this keeps the parsed error data whatever its code.
        return apiClient.deleteFeedback(feedbackRequest)
            .doOnError {

            }
            .map { PLFeedbackState.DeleteFeedback(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn { PLFeedbackState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }

    private fun deleteFeedbackMedia(application: Application, feedbackRequest: PLFeedbackRequest): Observable<PLFeedbackState> {
        val apiClient = PLAPIRetrofitClient.create(application, true)
        // It takes the same request type as deleteFeedback but uses its own endpoint and state, so
        // the view can tell which deletion finished.
        return apiClient.deleteFeedbackMedia(feedbackRequest)
            .doOnError {

            }
            .map { PLFeedbackState.DeleteFeedbackMedia(it) as PLFeedbackState }
            .cast(PLFeedbackState::class.java)
            .onErrorReturn { PLFeedbackState.Failure(PLNetworkUtils.getErrorData(application, it), true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLFeedbackState.Loading)
    }
}
