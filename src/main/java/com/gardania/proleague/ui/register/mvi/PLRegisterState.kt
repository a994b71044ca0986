/*
 * Holds every view state the register flow can emit: a loading marker, a failure carrying API
 * error data, and one state per call result that wraps its response.
 */
package com.gardania.proleague.ui.register.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.register.PLRegisterResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse

/**
 * Sealed, so a `when` over these states can cover all subclasses without an `else` branch.
 */
sealed class PLRegisterState : MviViewState {
    /**
     * A single shared instance with no payload, so repeated loading emissions are always equal.
     */
    object Loading : PLRegisterState()
    /**
     * needToShow is a mutable constructor property, so changing it also changes this state's
     * equals and hashCode.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) : PLRegisterState()
    data class Register(val registerResponse : PLRegisterResponse) : PLRegisterState()
    data class CompleteRegister(val registerResponse : PLUserDataResponse) : PLRegisterState()
    data class BasicSetUp(val basicDataResponse : PLBasicDataResponse) : PLRegisterState()
    data class GetTeams(val teamsResponse : PLTeamsResponse) : PLRegisterState()
    data class AddTeams(val addTeamsResponse : PLBaseResponse) : PLRegisterState()
    data class SkipLevel(val skipLevelResponse : PLBaseResponse) : PLRegisterState()
    data class ChangeEmail(val userResponse : PLBaseResponse) : PLRegisterState()
    data class CheckEmailStatus(val emailStatusResponse : PLUserDataResponse) : PLRegisterState()
    data class ResendEmailVerification(val resendEmailVerification : PLBaseResponse) : PLRegisterState()
}
