/*
 * Defines the account screen's view states: Loading while a request runs, then the notification
 * response or the error data.
 */
package com.gardania.proleague.ui.account.mvi

import com.gardania.proleague.base.mvi.MviViewState
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.notification.PLNotificationListResponse

sealed class PLAccountState : MviViewState {
    object Loading : PLAccountState()
    /**
     * needToShow is mutable and defaults to false; the controller passes true.
     */
    data class Failure(val errorData: PLAPIErrorData, var needToShow: Boolean = false) :
        PLAccountState()

    data class GetNotificationList(val notificationListResponse: PLNotificationListResponse) :
        PLAccountState()

}
