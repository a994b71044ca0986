/*
 * Sealed set of view states for the login MVI flow: Loading, a Failure holding API error data, and
 * one result state per intent carrying that call's response.
 */
package com.gardania.proleague.ui.login.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.register.PLRegisterResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse

sealed class PLLoginState : MviViewState {
    /**
     * A singleton object, so every loading emission is the same instance.
     */
    object Loading : PLLoginState()
    /**
     * needToShow is mutable and defaults to false; being a constructor property, it also takes
     * part in equals, hashCode and copy.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) : PLLoginState()

    data class Register(val registerResponse: PLRegisterResponse) : PLLoginState()
    data class Login(val userResponse: PLUserDataResponse) : PLLoginState()
    data class RestPassword(val userResponse: PLBaseResponse) : PLLoginState()
}
