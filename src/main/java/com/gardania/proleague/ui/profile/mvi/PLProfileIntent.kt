/*
 * Defines the closed set of requests the profile screen can send into the MVI layer; object cases
 * need no input, while data cases carry the request body or file the action needs.
 */
package com.gardania.proleague.ui.profile.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.register.PLRegisterRequest
import okhttp3.MultipartBody

sealed class PLProfileIntent : MviIntent {
    object Profile : PLProfileIntent()
    data class UpdateProfile(val registerRequest: PLRegisterRequest) : PLProfileIntent()
    data class ChangeEmail(val registerRequest: PLRegisterRequest) : PLProfileIntent()
    data class ChangePassword(val registerRequest: PLRegisterRequest) : PLProfileIntent()
    data class UpdateImageUrl(val registerRequest: PLRegisterRequest) : PLProfileIntent()
    /**
     * The picture is sent as an OkHttp multipart part, while the other updates reuse the register
     * request model.
     */
    data class UpdateProfilePicture(val file: MultipartBody.Part) : PLProfileIntent()
    object BasicSetUp : PLProfileIntent()
    object GetTeams : PLProfileIntent()
}
