/*
 * Notifications screen that lists every notification handed to it in the NOTIFICATION_LIST
 * argument. During view setup the list is first rendered empty, which shows the no-result view.
 * Once the ViewModel is ready, the list is rebuilt if the argument holds one. The screen shares
 * the account controller, but a GetNotificationList state only clears the loading indicator and
 * never changes the shown list.
 */
package com.gardania.proleague.ui.account

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.notifications.PLNotificationsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLNotification
import com.gardania.proleague.ui.account.mvi.PLAccountController
import com.gardania.proleague.ui.account.mvi.PLAccountIntent
import com.gardania.proleague.ui.account.mvi.PLAccountState
import com.gardania.proleague.ui.account.mvi.PLAccountState.Failure
import com.gardania.proleague.ui.account.mvi.PLAccountState.GetNotificationList
import com.gardania.proleague.ui.account.mvi.PLAccountState.Loading
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.RedirectUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.fragment_pl_notifications.*

class PLNotificationsFragment : PLPLBaseViewModelFragment<PLAccountIntent, PLAccountState, PLAccountController>(PLAccountController::class.java) {

    override fun getLayoutId(): Int = R.layout.fragment_pl_notifications

    // Starts empty and is replaced, not merged, by the argument list.
    private var notificationList = ArrayList<PLNotification>()
    private var notificationAdapter: PLNotificationsAdapter? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(getActivityContext().resources.getString(R.string.notifications))
        setNotificationAdapter()
    }

    @OnClick(R.id.backButton)
    fun back() {
        (getActivityContext() as? Activity)?.onBackPressed() ?: run { getActivityContext().finish() }
    }

    override fun onViewModelReady() {
        arguments?.let {
            // A missing argument or list leaves the empty list and the no-result view in place.
            it.getParcelableArrayList<PLNotification>("NOTIFICATION_LIST")?.let { list ->
                notificationList = list
                setNotificationAdapter()
            }
        }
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
            }
        }
    }

    private fun setNotificationAdapter() {
        // noResult is shown exactly when the current list is empty.
        noResult.visible(notificationList.isNullOrEmpty())
        notificationsList.setVerticalManager()
        // This method runs on each rebuild, so the spacing decoration is added only when none
        // exists; this keeps the gaps from stacking on the second call.
        if (notificationsList.itemDecorationCount == 0) notificationsList.setVerticalItemDecoration(PLUtils.getDimen(getActivityContext(), R.dimen.margin_normal), 0)
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        notificationsList.layoutAnimation = controller
        // A new adapter replaces the old one on each call, and the layout animation is rescheduled
        // so the items slide in again.
        notificationAdapter = PLNotificationsAdapter(getActivityContext(), notificationList)
        notificationsList.adapter = notificationAdapter
        notificationsList?.scheduleLayoutAnimation()
        notificationAdapter?.setOnItemClickListener {
            // A tapped item goes to RedirectUtils to open its matching screen.
            RedirectUtils.openScreenAsPerType(getActivityContext(), it)
        }
    }
}
