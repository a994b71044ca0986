/*
 * Lists the actions the clubs screen can send; GetTeams asks for all teams.
 */
package com.gardania.proleague.ui.clubs.mvi

import com.gardania.proleague.base.mvi.MviIntent

sealed class PLClubsIntent : MviIntent {
    object GetTeams : PLClubsIntent()
}
