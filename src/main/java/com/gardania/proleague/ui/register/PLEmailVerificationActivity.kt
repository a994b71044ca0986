/*
 * Keeps asking the server whether the user's email has been verified, and once it has, stores the
 * returned account data and opens the team-registration step. The email, password and start flags
 * come from the launching intent. When the view model is ready, a repeating timer starts, and each
 * tick sends a CheckEmailStatus intent through the register controller. Results come back through
 * processState, which sends resend results to a toast or dialog and status results to
 * processEmailStatus. The timer is the shared state here: the close action, the hand-off and
 * onDestroy each cancel it.
 */
package com.gardania.proleague.ui.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLBaseViewModelActivity
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.register.mvi.PLRegisterController
import com.gardania.proleague.ui.register.mvi.PLRegisterIntent
import com.gardania.proleague.ui.register.mvi.PLRegisterState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLEmailVerificationActivity :
    PLBaseViewModelActivity<PLRegisterIntent, PLRegisterState, PLRegisterController>(
        PLRegisterController::class.java
    ) {

    /**
     * Created in cheForEmailVerified, so it is unset until the view model is ready; onDestroy
     * checks isInitialized first, while closeActivity and setCompetition cancel it directly.
     */
    lateinit var timer: CountDownTimer

    /**
     * Forwarded as IS_FROM_INITIAL to the team step in setCompetition.
     */
    var isFromStart = false
    var isFRomRegister = false
    var userEmail: String? = null
    var userPassword: String? = null

    /**
     * Each extra falls back to null or false when the launching intent does not carry it.
     */
    override fun getIntentData() {
        userEmail = intent?.getStringExtra("USER_EMAIL")
        userPassword = intent?.getStringExtra("USER_PASSWORD")
        isFromStart = intent?.getBooleanExtra("IS_FROM_INITIAL", false) ?: false
        isFRomRegister = intent?.getBooleanExtra("IS_FROM_REGISTER", false) ?: false
    }


    override fun getLayoutId(): Int = R.layout.activity_email_verification

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onViewModelReady() = cheForEmailVerified()

    // Polls the email verification status every five seconds, restarting whenever the timer runs out.
    fun cheForEmailVerified() {
        // With Long.MAX_VALUE as the total length the countdown in practice never ends, so onTick
        // fires about every 5000 ms, starting right when start is called.
        timer = object : CountDownTimer(Long.MAX_VALUE, 5000) {
            override fun onTick(millisUntilFinished: Long) {
                // A fresh request is built on each tick, so it uses the current userEmail.
                invokeIntent(PLRegisterIntent.CheckEmailStatus(getEmaliStatusReuest()))
            }

            override fun onFinish() {
                start()
            }
        }
        timer.start()
    }

    override fun onDestroy() {
        // Guards against an UninitializedPropertyAccessException when the activity is destroyed
        // before onViewModelReady has created the timer.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    /**
     * ChangeEmail is matched but does nothing on this screen.
     */
    override fun processState(state: PLRegisterState) {
        when (state) {
            is PLRegisterState.Loading -> requestDidStart()
            is PLRegisterState.Failure -> requestDidFinish()
            is PLRegisterState.ChangeEmail -> {

            }
            is PLRegisterState.ResendEmailVerification -> {
                processChangeEmailReqeust(state.resendEmailVerification)
                requestDidFinish()
            }
            is PLRegisterState.CheckEmailStatus -> {
                // Progress is hidden before the status is handled, because a success starts the
                // next screen.
                requestDidFinish()
                processEmailStatus(state.emailStatusResponse)
            }
        }
    }

    private fun processChangeEmailReqeust(response: PLBaseResponse) {

        // Only SUCCESS_CODE gives a success toast; any other code shows the server message in a
        // dialog, or nothing if that message is null.
        when (response.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {
                showToast(response.message, PLConstants.TOAST_TYPE_SUCCESS)
            }
            else -> response.message?.let { showValidationDialog(it) }

        }
    }

    private fun processEmailStatus(response: PLUserDataResponse) {
        // Codes other than SUCCESS_CODE are ignored, so the next tick simply asks again.
        when (response.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {

                showToast(response.message, PLConstants.TOAST_TYPE_SUCCESS)
                // If data is null nothing is stored, but setCompetition still runs.
                response.data?.let { data ->
                    PLPreferenceUtil.saveApiToken(activityContext, data.accessToken)
                    PLPreferenceUtil.saveCompletedLevel(activityContext, data.completedLevel)
                    PLPreferenceUtil.saveVerificationToken(activityContext, data.verificationToken)
                    PLPreferenceUtil.saveUseName(activityContext, data.name)
                    PLPreferenceUtil.saveUserEmail(activityContext, data.email)
                    PLPreferenceUtil.saveMobile(activityContext, data.mobile)
                    PLPreferenceUtil.saveMobileCode(activityContext, data.mobileCode)
                    PLPreferenceUtil.saveUserId(activityContext, data.id)
                    // The flag passed with the image is true only when isFromTeamCrest equals 1.
                    PLPreferenceUtil.saveProfileImage(activityContext, data.image,data.isFromTeamCrest == 1)
                }
                setCompetition()
            }
        }
    }


    @OnClick(R.id.close, 2131363497)
    fun closeActivity() {
        // Stops polling before going home so no status check runs after this screen closes.
        timer.cancel()
        startActivity(
            Intent(
                activityContext,
                PLHomeActivity::class.java
            )
        )
        finish()

    }

    /**
     * Opens the register-team fragment in the container activity, closes this screen and stops
     * polling.
     */
    fun setCompetition() {

        val i = Intent(
            activityContext,
            PLContainerActivity::class.java
        )
        i.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
        i.putExtra("IS_FROM_INITIAL", isFromStart)
        i.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_REGISTER_TEAM
        )
        startActivity(i)

        (activityContext as? Activity)?.run { onBackPressed() }
            ?: activityContext.finish()

        // Stopped here so a later tick cannot report success again and call setCompetition a
        // second time.
        timer.cancel()
    }

    @OnClick(R.id.resendVerification)
    fun resendVerification() = invokeIntent(PLRegisterIntent.ResendEmailVerification(getChangeEmailRequest()))

    /**
     * Only the email is set, so the resend request carries no password.
     */
    private fun getChangeEmailRequest() = PLRegisterRequest().also {request ->
        request.email = userEmail

    }

    private fun getEmaliStatusReuest() = PLLoginRequest().also { request ->
        request.email = userEmail
        // Reads the same USER_PASSWORD extra that getIntentData stored in userPassword.
        request.password = intent?.getStringExtra("USER_PASSWORD")

    }

}
