/*
 * Defines the actions the register screen sends as MVI intents; each case carries its request
 * object or, as an object, nothing, and the sealed base lets a when over them be exhaustive.
 */
package com.gardania.proleague.ui.register.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.network.request.register.PLAddTeamsRequest
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.request.register.PLSkipLevelRequest

sealed class PLRegisterIntent : MviIntent {

    data class Register(val registerRequest: PLRegisterRequest) : PLRegisterIntent()
    data class CompleteRegister(val registerRequest: PLRegisterRequest) : PLRegisterIntent()
    /**
     * Payload-free cases are singletons, so every send reuses one instance.
     */
    object BasicSetUp : PLRegisterIntent()
    object GetTeams : PLRegisterIntent()
    /**
     * SaveTeams and SaveTeam take the same request type and differ only by case.
     */
    data class SaveTeams(val addTeamsRequest: PLAddTeamsRequest): PLRegisterIntent()
    data class SaveTeam(val addTeamsRequest: PLAddTeamsRequest): PLRegisterIntent()
    data class SkipLevel(val skipLevelRequest: PLSkipLevelRequest): PLRegisterIntent()

    /**
     * The email-status check carries a login request, not a register request.
     */
    data class CheckEmailStatus(val loginReqeust: PLLoginRequest): PLRegisterIntent()

    data class ChangeEmail(val registerRequest: PLRegisterRequest): PLRegisterIntent()

    data class ResendEmailVerification(val registerRequest: PLRegisterRequest): PLRegisterIntent()
}
