/*
 * Account screen that shows up to three recent notifications and links to profile, settings,
 * favorites and the full notification list. Once the ViewModel is ready it sends a
 * GetNotificationList intent. processState maps the Loading, Failure and GetNotificationList
 * states to the loading indicator, error handling and list rendering. A successful response
 * replaces the stored notification list, which feeds both the short preview and the full list
 * passed to the notifications screen.
 */
package com.gardania.proleague.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.notifications.PLNotificationsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLNotification
import com.gardania.proleague.network.response.notification.PLNotificationListResponse
import com.gardania.proleague.ui.account.mvi.PLAccountController
import com.gardania.proleague.ui.account.mvi.PLAccountIntent
import com.gardania.proleague.ui.account.mvi.PLAccountState
import com.gardania.proleague.ui.account.mvi.PLAccountState.Failure
import com.gardania.proleague.ui.account.mvi.PLAccountState.GetNotificationList
import com.gardania.proleague.ui.account.mvi.PLAccountState.Loading
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.RedirectUtils
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.fragment_pl_account.*
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLAccountFragment : PLPLBaseViewModelFragment<PLAccountIntent, PLAccountState, PLAccountController>(PLAccountController::class.java) {

    override fun getLayoutId(): Int = R.layout.fragment_pl_account
    /**
     * Holds the full list from the last successful response; only its first three items are shown
     * here, but viewMoreNotification passes all of them on.
     */
    private var notificationList = ArrayList<PLNotification>()

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(getActivityContext().resources.getString(R.string.account))
    }

    override fun onViewModelReady() {
        invokeIntent(PLAccountIntent.GetNotificationList)
    }

    @OnClick(R.id.backButton)
    fun back() {
        (getActivityContext() as? Activity)?.onBackPressed() ?: run { getActivityContext().finish() }
    }

    override fun processState(state: PLAccountState) {
        when (state) {
            is Loading -> requestDidStart()
            is Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is GetNotificationList -> {
                requestDidFinish()
                createNotification(state.notificationListResponse)
            }
        }
    }

    private fun createNotification(notificationListResponse: PLNotificationListResponse) {
        // Only a non-null status code equal to the success code is accepted; any other response
        // leaves the current list and view untouched.
        if (null != notificationListResponse.statusCode && PLAPIConstants.SUCCESS_CODE == notificationListResponse.statusCode) {
            if (!notificationListResponse.data.isNullOrEmpty()) {
                (notificationListResponse.data as? ArrayList<PLNotification>)?.let { notificationList = it }
                setNotificationAdapter()
            }
        }
    }

    private fun setNotificationAdapter() {
        val notificationTempList = ArrayList<PLNotification>()
        if (!notificationList.isNullOrEmpty()) {
            // Caps the preview at three items: a list of 5 shows items 0 to 2, and a list of 2
            // shows both.
            val total = if (notificationList.size < 3) notificationList.size else 3
            for (i in 0 until total) {
                notificationTempList.add(notificationList[i])
            }
        }
        notificatonList.setVerticalManager()
        // The third argument, true, is passed for this preview; the notifications screen builds
        // the same adapter without it.
        val adapter = PLNotificationsAdapter(getActivityContext(), notificationTempList, true)
        notificatonList.adapter = adapter
        adapter.setOnItemClickListener {
            // A tapped item is passed straight to RedirectUtils to open the matching screen.
            RedirectUtils.openScreenAsPerType(getActivityContext(), it)
        }
        PLUtils.expand(notificatonList)
    }

    @OnClick(R.id.personalDetails)
    fun personalDetails() {
        Intent(getActivityContext(), PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", getString(R.string.profile))
            // Each menu entry opens the same container activity and differs only in its
            // FRAGMENT_NAME and FRAGMENT_ID extras.
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PROFILE)
            startActivity(this)
        }
    }

    @OnClick(R.id.accountSettings)
    fun accountSettings() {
        Intent(getActivityContext(), PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_APPLICATION_SETTINGS)
            startActivity(this)
        }
    }

    @OnClick(R.id.favoritesLl)
    fun openFavorites() {
        Intent(getActivityContext(), PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", getString(R.string.favorites))
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FAVORITES)
            startActivity(this)
        }
    }

    @OnClick(R.id.viewMoreNotification)
    fun viewMoreNotification() {
        Intent(getActivityContext(), PLContainerActivity::class.java).let { intent ->
            intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
            intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_NOTIFICATIONS)
            // The full stored list, not the three-item preview, is sent as parcelable extras.
            intent.putParcelableArrayListExtra("NOTIFICATION_LIST", notificationList)
            startActivity(intent)
        }
    }
}
