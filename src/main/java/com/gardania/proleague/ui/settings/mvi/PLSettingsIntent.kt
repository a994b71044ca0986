/*
 * Sealed intents that PLSettingsController dispatches on: one carrying a request body, and two
 * parameterless fetches.
 */
package com.gardania.proleague.ui.settings.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.network.request.PLBaseRequest

sealed class PLSettingsIntent : MviIntent {

    data class Settings(val appSettingsRequest: PLBaseRequest) : PLSettingsIntent()

    object GetAppSettings : PLSettingsIntent()

    object SeasonListIntent : PLSettingsIntent()
}
