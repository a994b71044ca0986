/*
 * Turns each registration intent into one stream of PLRegisterState backed by the REST client.
 * execute wraps the intent and picks the matching private method by intent type. That method
 * builds a PLAPIRetrofitClient and passes its request observable to call, which prepends Loading,
 * maps the response to its state and maps errors. The boolean given to create is set per endpoint,
 * and each endpoint has its own result state, except the two team saves.
 */
package com.gardania.proleague.ui.register.mvi

import android.app.Application
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.network.request.register.PLAddTeamsRequest
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.request.register.PLSkipLevelRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sign-up steps (basic details, e-mail verification, favourite club, complete profile). Each
 * handled intent becomes one network call whose stream emits Loading first, then exactly one
 * result or Failure state. Calls made for a signed-up user send its token.
 */
class PLRegisterController : MviBaseController<PLRegisterState>() {
    /**
     * Because of just plus flatMap, the branch method, and with it the client creation, runs only
     * when the returned observable is subscribed.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLRegisterState> {
        return Observable.just(intent)
            .flatMap<PLRegisterState>({ incomingIntent ->
                when (incomingIntent) {
                    is PLRegisterIntent.Register -> register(application, incomingIntent.registerRequest)
                    is PLRegisterIntent.CompleteRegister -> completeRegister(application, incomingIntent.registerRequest)
                    is PLRegisterIntent.BasicSetUp -> basicData(application)
                    is PLRegisterIntent.GetTeams -> teams(application)
                    is PLRegisterIntent.SaveTeam -> saveTeam(application, incomingIntent.addTeamsRequest)
                    is PLRegisterIntent.SaveTeams -> saveTeams(application, incomingIntent.addTeamsRequest)
                    is PLRegisterIntent.SkipLevel -> skipLevel(application, incomingIntent.skipLevelRequest)
                    is PLRegisterIntent.CheckEmailStatus -> emailStatus(application, incomingIntent.loginReqeust)
                    is PLRegisterIntent.ChangeEmail -> changeEmail(application, incomingIntent.registerRequest)
                    is PLRegisterIntent.ResendEmailVerification -> resendEmailVerification(application, incomingIntent.registerRequest)
                    else -> null
                }
            })
    }

    /**
     * Loading first, then the mapped result on the main thread; an error becomes a Failure state.
     */
    private fun <T> call(
        application: Application,
        request: Observable<T>,
        toState: (T) -> PLRegisterState
    ): Observable<PLRegisterState> {
        // onErrorReturn sits before observeOn, so getErrorData runs on the io thread while the
        // Failure reaches the subscriber on the main thread. After a Failure the stream completes.
        // startWith is added after observeOn, so Loading is emitted at once on whatever thread
        // subscribes, before the io request begins.
        return request
            .map { t -> toState(t) }
            .onErrorReturn { throwable ->
                val errorData = PLNetworkUtils.getErrorData(application, throwable)
                // Every failure from this controller carries needToShow = true, so no endpoint
                // here asks for a silent error.
                return@onErrorReturn PLRegisterState.Failure(errorData, needToShow = true)
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLRegisterState.Loading)
    }

    /**
     * For example, a Register intent yields Loading and then Register(response), or Loading and
     * then Failure if the request fails.
     */
    private fun register(application: Application, registerRequest: PLRegisterRequest) =
        call(application, PLAPIRetrofitClient.create(application, false).register(registerRequest)) {
            PLRegisterState.Register(it)
        }

    private fun completeRegister(application: Application, registerRequest: PLRegisterRequest) =
        call(application, PLAPIRetrofitClient.create(application, true).completeRegister(registerRequest)) {
            PLRegisterState.CompleteRegister(it)
        }

    private fun basicData(application: Application) =
        call(application, PLAPIRetrofitClient.create(application, false).basicData()) {
            PLRegisterState.BasicSetUp(it)
        }

    private fun teams(application: Application) =
        call(application, PLAPIRetrofitClient.create(application, false).teams()) {
            PLRegisterState.GetTeams(it)
        }

    /**
     * saveTeam and saveTeams call different endpoints but both produce AddTeams, so a subscriber
     * cannot tell from the state type which one completed.
     */
    private fun saveTeam(application: Application, addTeamsRequest: PLAddTeamsRequest) =
        call(application, PLAPIRetrofitClient.create(application, true).saveTeam(addTeamsRequest)) {
            PLRegisterState.AddTeams(it)
        }

    private fun saveTeams(application: Application, addTeamsRequest: PLAddTeamsRequest) =
        call(application, PLAPIRetrofitClient.create(application, true).saveTeams(addTeamsRequest)) {
            PLRegisterState.AddTeams(it)
        }

    private fun skipLevel(application: Application, skipLevelRequest: PLSkipLevelRequest) =
        call(application, PLAPIRetrofitClient.create(application, true).skipLevel(skipLevelRequest)) {
            PLRegisterState.SkipLevel(it)
        }

    /**
     * emailStatus takes a PLLoginRequest, which execute reads from the intent's loginReqeust
     * field.
     */
    private fun emailStatus(application: Application, loginRequest: PLLoginRequest) =
        call(application, PLAPIRetrofitClient.create(application, false).getEmailStatus(loginRequest)) {
            PLRegisterState.CheckEmailStatus(it)
        }

    private fun changeEmail(application: Application, registerRequest: PLRegisterRequest) =
        call(application, PLAPIRetrofitClient.create(application, true).changeEmail(registerRequest)) {
            PLRegisterState.ChangeEmail(it)
        }

    /**
     * This call passes false to create, while changeEmail passes true, although both take a
     * PLRegisterRequest.
     */
    private fun resendEmailVerification(application: Application, registerRequest: PLRegisterRequest) =
        call(application, PLAPIRetrofitClient.create(application, false).resendEmailVerificaton(registerRequest)) {
            PLRegisterState.ResendEmailVerification(it)
        }
}
