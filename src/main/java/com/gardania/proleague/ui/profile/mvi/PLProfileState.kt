/*
 * Defines the closed set of states the profile MVI flow can emit: a loading marker, a failure
 * holding API error data, and success cases that each wrap one network response.
 */
package com.gardania.proleague.ui.profile.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.profile.PLProfilePicUpdateResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse

sealed class PLProfileState : MviViewState {
    object Loading : PLProfileState()
    /**
     * needToShow is a var, so it can be changed after the state is built; it starts as false.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLProfileState()

    data class Profile(val userResponse: PLUserDataResponse) : PLProfileState()

    data class UpdateProfilePicture(val userResponse: PLProfilePicUpdateResponse) : PLProfileState()
    /**
     * Uses the same response type as UpdateProfilePicture, so the two results are told apart only
     * by which case is emitted.
     */
    data class UpdateProfilePictureURL(val userResponse: PLProfilePicUpdateResponse) :
        PLProfileState()

    data class ChangeEmail(val userResponse: PLBaseResponse) : PLProfileState()
    data class ChangePassword(val userResponse: PLBaseResponse) : PLProfileState()
    data class BasicSetUp(val basicDataResponse: PLBasicDataResponse) : PLProfileState()
    data class GetTeams(val teamsResponse: PLTeamsResponse) : PLProfileState()

}
