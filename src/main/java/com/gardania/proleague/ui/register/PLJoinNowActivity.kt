/*
 * Join screen that offers three ways on: back to home, sign-up or login. It is built on the
 * register controller base but sends no intents and ignores every state. All of its behaviour is
 * in the three click handlers, each of which starts another screen and then finishes this one.
 */
package com.gardania.proleague.ui.register

import android.content.Intent
import android.os.Bundle

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLBaseViewModelActivity
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.ui.register.mvi.PLRegisterController
import com.gardania.proleague.ui.register.mvi.PLRegisterIntent
import com.gardania.proleague.ui.register.mvi.PLRegisterState
import com.gardania.proleague.app.PLConstants

class PLJoinNowActivity :
    PLBaseViewModelActivity<PLRegisterIntent, PLRegisterState, PLRegisterController>(
        PLRegisterController::class.java
    ) {

    override fun getIntentData() {

    }


    override fun getLayoutId() = R.layout.activity_join
    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onViewModelReady() {

    }

    override fun processState(state: PLRegisterState) {

    }

    @OnClick(R.id.close)
    fun closeActivity() {
        startActivity(
            Intent(
                activityContext, PLHomeActivity::class.java
            )
        )
        finish()

    }

    @OnClick(R.id.signUp)
    fun signUp() {
        val i = Intent(
            activityContext,
            PLContainerActivity::class.java
        )
        i.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
        i.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_REGISTER
        )
        // Marks the flow as started from the beginning; the later register screens pass this flag
        // along to their next steps.
        i.putExtra("IS_FROM_INITIAL", true)
        startActivityForResult(i, PLConstants.REQUEST_CODE_REGISTER)
        finish()
    }

    @OnClick(R.id.login)
    fun login() {
        startActivity(
            Intent
                (activityContext, PLLoginActivity::class.java)
        )
        // Login replaces this screen rather than stacking on top of it.
        finish()
    }

}
