/*
 * Defines the account screen's intents, which PLAccountController maps to states.
 */
package com.gardania.proleague.ui.account.mvi

import com.gardania.proleague.base.mvi.MviIntent

sealed class PLAccountIntent : MviIntent {
    object GetNotificationList : PLAccountIntent()

}
