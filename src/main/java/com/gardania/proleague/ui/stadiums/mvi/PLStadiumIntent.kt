/*
 * Intents for the stadium screen; GetStadium requests the stadium list.
 */
package com.gardania.proleague.ui.stadiums.mvi

import com.gardania.proleague.base.mvi.MviIntent

sealed class PLStadiumIntent : MviIntent {

    object GetStadium : PLStadiumIntent()
}
