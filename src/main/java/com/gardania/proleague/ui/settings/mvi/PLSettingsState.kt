/*
 * View states for the settings screen: a loading marker, a seasons response, an app-settings
 * response, a settings call result holding a base response, and a failure holding error data.
 */
package com.gardania.proleague.ui.settings.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.settings.PLAppSettingsResponse

sealed class PLSettingsState : MviViewState {

    object Loading : PLSettingsState()

    data class SeasonList(val resposne: PLAppSeasonsResponse) : PLSettingsState()

    data class GetAppSettings(val appSettingsResponse: PLAppSettingsResponse) : PLSettingsState()

    data class Settings(val appSettingsResponse: PLBaseResponse) : PLSettingsState()

    /**
     * needToShow defaults to false and, being a var, can be changed after the state is built.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLSettingsState()
}
