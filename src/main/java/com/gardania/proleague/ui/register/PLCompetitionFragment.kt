/*
 * Runs one registration step through the shared register controller. The skip button sends a
 * skip-level request, and processState shows progress while it runs, reports a failure, and on
 * SkipLevel closes the screen. The save button closes the screen and then starts the
 * team-registration step in PLContainerActivity, passing the sign-up string and
 * PLConstants.FRAGMENT_REGISTER_TEAM as extras. There is no setup when the view model becomes
 * ready and no view setup, so the buttons are the only entry points.
 */
package com.gardania.proleague.ui.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.request.register.PLSkipLevelRequest
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.register.mvi.PLRegisterController
import com.gardania.proleague.ui.register.mvi.PLRegisterIntent
import com.gardania.proleague.ui.register.mvi.PLRegisterState
import com.gardania.proleague.app.PLConstants

class PLCompetitionFragment :
    PLPLBaseViewModelFragment<PLRegisterIntent, PLRegisterState, PLRegisterController>(
        PLRegisterController::class.java
    ) {

    override fun processState(state: PLRegisterState) {
        // Loading starts the progress indicator, and both other branches end it, so each request
        // is wrapped by requestDidStart and requestDidFinish.
        when (state) {
            is PLRegisterState.Loading -> requestDidStart()
            is PLRegisterState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLRegisterState.SkipLevel -> {
                requestDidFinish()
                // When activityContext is an Activity, the screen closes through onBackPressed so
                // the usual back handling runs; otherwise finish is called directly.
                if (activityContext is Activity) {
                    (activityContext as? Activity)?.onBackPressed()
                } else {
                    activityContext.finish()
                }
            }
        }
    }

    override fun onViewModelReady() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_interested_competition

    @OnClick(R.id.save)
    fun setCompetition() {

        if (activityContext is Activity) {
            (activityContext as? Activity)?.onBackPressed()
        } else {
            activityContext.finish()
        }
        setTeams()
    }

    @OnClick(R.id.skip)
    fun skipLevel() {
        // The request carries level 2, and the controller's reply comes back to processState.
        invokeIntent(PLRegisterIntent.SkipLevel(PLSkipLevelRequest().apply {
            level = 2
        }))

    }

    private fun setTeams() {
        // The extras are keyed by FRAGMENT_NAME and FRAGMENT_ID; the activity starts from the
        // current context even though the screen was just asked to close.
        Intent(activityContext, PLContainerActivity::class.java).also {
            it.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
            it.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_REGISTER_TEAM)
            startActivity(it)
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }
}
