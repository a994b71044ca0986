/*
 * Sealed set of intents for the login MVI flow: Register wraps a register request, while Login and
 * RestPassword both carry a login request.
 */
package com.gardania.proleague.ui.login.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.network.request.register.PLRegisterRequest

sealed class PLLoginIntent : MviIntent {
    data class Register(val registerRequest: PLRegisterRequest) : PLLoginIntent()
    data class Login(val loginRequest: PLLoginRequest) : PLLoginIntent()
    data class RestPassword(val loginRequest: PLLoginRequest) : PLLoginIntent()
}
