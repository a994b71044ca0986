/*
 * Turns each profile-related intent into a stream of PLProfileState values for the UI. execute
 * picks one private builder per intent, and each builder makes a single call on a freshly created
 * PLAPIRetrofitClient. Every builder follows the same chain: emit Loading, then either the
 * matching success state or a Failure built from the error. The network call is subscribed on the
 * IO scheduler and its result is observed on the Android main thread. No state is kept between
 * calls, so intents can be executed in any order.
 */
package com.gardania.proleague.ui.profile.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.register.PLRegisterRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class PLProfileController : MviBaseController<PLProfileState>() {
    /**
     * Wrapping the intent in Observable.just and flatMapping it defers building the request chain
     * until subscription, so nothing hits the network unless the returned stream is subscribed.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLProfileState> =
        Observable.just(intent).flatMap {
            // Each branch maps one intent subtype to its builder and passes along the payload that
            // intent carries, such as the register request or the multipart file.
            when (it) {
                is PLProfileIntent.Profile -> getProfile(application)
                is PLProfileIntent.UpdateProfile -> updateProfile(application, it.registerRequest)
                is PLProfileIntent.UpdateProfilePicture -> uploadProfilePicture(application, it.file)
                is PLProfileIntent.ChangeEmail -> changeEmail(application, it.registerRequest)
                is PLProfileIntent.BasicSetUp -> basicData(application)
                is PLProfileIntent.GetTeams -> teams(application)
                is PLProfileIntent.UpdateImageUrl -> updateImageUrl(application, it.registerRequest)
                is PLProfileIntent.ChangePassword -> changePassword(application, it.registerRequest)
                else -> null
            }
        }

    /**
     * The cast widens the stream from Profile to the base PLProfileState, so onErrorReturn can
     * emit a Failure, which is a sibling type. Because errors become a Failure value, subscribers
     * see a normal completion rather than onError. Since startWith comes after observeOn, Loading
     * is emitted on the subscribing thread before the IO work starts. For example, a successful
     * call yields Loading then Profile, and a failed one yields Loading then Failure.
     */
    private fun getProfile(application: Application): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, true)
            .getProfile()
            .doOnError { }
            .map { PLProfileState.Profile(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                // The throwable is turned into error data through PLNetworkUtils, with the
                // application passed as context.
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)

    /**
     * A successful update is mapped to the same Profile state as a fetch, so the UI can handle an
     * updated profile exactly like a freshly loaded one.
     */
    private fun updateProfile(
        application: Application,
        registerRequest: PLRegisterRequest
    ): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, true)
            .updateProfile(registerRequest)
            .doOnError { }
            .map { PLProfileState.Profile(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)

    /**
     * The file arrives already wrapped as a multipart part and is sent as is, and the reply
     * becomes an UpdateProfilePicture state.
     */
    private fun uploadProfilePicture(
        application: Application,
        file: MultipartBody.Part
    ): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, true)
            .uploadProfilePicture(file)
            .doOnError { }
            .map { PLProfileState.UpdateProfilePicture(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)

    /**
     * The PLRegisterRequest type also carries the email change, and the response is wrapped as
     * ChangeEmail.
     */
    private fun changeEmail(
        application: Application,
        registerRequest: PLRegisterRequest
    ): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, true)
            .changeEmail(registerRequest)
            .doOnError { }
            .map { PLProfileState.ChangeEmail(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)

    /**
     * Same chain as changeEmail, except that the request is sent to changePassword and the reply
     * becomes a ChangePassword state.
     */
    private fun changePassword(
        application: Application,
        registerRequest: PLRegisterRequest
    ): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, true)
            .changePassword(registerRequest)
            .doOnError { }
            .map { PLProfileState.ChangePassword(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)

    /**
     * This builder passes false as the second create argument, while every other builder here
     * passes true.
     */
    private fun basicData(application: Application): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, false)
            .basicData()
            .doOnError { }
            .map { PLProfileState.BasicSetUp(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)

    /**
     * The teams list takes no request body, and its response is wrapped as a GetTeams state.
     */
    private fun teams(application: Application): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, true)
            .teams()
            .doOnError { }
            .map { PLProfileState.GetTeams(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)

    /**
     * The reply becomes an UpdateProfilePictureURL state, which is separate from the
     * UpdateProfilePicture state produced by the multipart upload.
     */
    private fun updateImageUrl(
        application: Application,
        imageRequest: PLRegisterRequest
    ): Observable<PLProfileState> =
        PLAPIRetrofitClient.create(application, true)
            .updateImageUrl(imageRequest)
            .doOnError { }
            .map { PLProfileState.UpdateProfilePictureURL(it) }
            .cast(PLProfileState::class.java)
            .onErrorReturn {
                PLProfileState.Failure(
                    PLNetworkUtils.getErrorData(application, it),
                    true
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .startWith(PLProfileState.Loading)
}
