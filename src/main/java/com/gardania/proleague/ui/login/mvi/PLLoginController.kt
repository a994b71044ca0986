/*
 * Turns each login-related intent into an Rx stream of PLLoginState by calling the matching
 * endpoint on a client from PLAPIRetrofitClient.create. All three request methods share one
 * pipeline. The response is wrapped in its matching state, and any error becomes a Failure state
 * instead of an onError. The request runs on the io scheduler, results are observed on the main
 * thread, and Loading is prepended. Subscribers therefore receive Loading, then the mapped results
 * or a single Failure, and the stream completes normally.
 */
package com.gardania.proleague.ui.login.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.network.request.register.PLRegisterRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PLLoginController : MviBaseController<PLLoginState>() {
    /**
     * Wrapping the intent in just() and flatMapping it means the selected request starts only when
     * the stream is subscribed.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLLoginState> {
        return Observable.just(intent)
            .flatMap<PLLoginState>({ incomingIntent ->
                when (incomingIntent) {
                    is PLLoginIntent.Login -> {
                        login(application, incomingIntent.loginRequest)
                    }
                    is PLLoginIntent.Register -> {
                        register(application, incomingIntent.registerRequest)
                    }
                    is PLLoginIntent.RestPassword -> {
                        resetPassword(application, incomingIntent.loginRequest)
                    }

                    else -> null
                }
            })
    }

    /**
     * cast widens the Observable of the Login subtype to PLLoginState. Without it, onErrorReturn
     * could not return a Failure and startWith could not prepend Loading.
     */
    private fun login(application: Application, loginRequest: PLLoginRequest): Observable<PLLoginState> {
        return PLAPIRetrofitClient.create(application, false)
            .login(loginRequest)
            .doOnError { }
            .map { t -> PLLoginState.Login(t) }
            .cast(PLLoginState::class.java)
            .onErrorReturn { throwable ->
                val errorData = PLNetworkUtils.getErrorData(application, throwable)
                // Because of onErrorReturn the stream completes instead of erroring, and the view
                // handles the error through processState.
                return@onErrorReturn PLLoginState.Failure(errorData, needToShow = true)
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLLoginState.Loading)
    }

    /**
     * Same pipeline as login, but mapped to RestPassword, whose statusCode
     * PLForgotPasswordActivity checks.
     */
    private fun resetPassword(application: Application, loginRequest: PLLoginRequest): Observable<PLLoginState> {
        // startWith is applied after subscribeOn, so Loading is emitted on the subscribing thread
        // before the io work begins, not through the main-thread observeOn.
        return PLAPIRetrofitClient.create(application, false)
            .resetPassword(loginRequest)
            .doOnError { }
            .map { t -> PLLoginState.RestPassword(t) }
            .cast(PLLoginState::class.java)
            .onErrorReturn { throwable ->
                val errorData = PLNetworkUtils.getErrorData(application, throwable)
                // This Failure reaches the manageError branch of
                // PLForgotPasswordActivity.processState.
                return@onErrorReturn PLLoginState.Failure(errorData, needToShow = true)
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLLoginState.Loading)
    }

    /**
     * Same pipeline as login, but mapped to the Register state for a PLRegisterRequest.
     */
    private fun register(
        application: Application, registerRequest: PLRegisterRequest
    ): Observable<PLLoginState> {
        return PLAPIRetrofitClient.create(application, false)
            .register(registerRequest)
            .doOnError { }
            .map { t -> PLLoginState.Register(t) }
            .cast(PLLoginState::class.java)
            .onErrorReturn { throwable ->
                val errorData = PLNetworkUtils.getErrorData(application, throwable)
                return@onErrorReturn PLLoginState.Failure(errorData, needToShow = true)
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLLoginState.Loading)
    }


}
