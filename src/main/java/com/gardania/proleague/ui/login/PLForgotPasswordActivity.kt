/*
 * Forgot-password screen that checks the entered email and sends a RestPassword intent through the
 * base view-model activity to PLLoginController. It then renders the states that come back.
 * processState first gets Loading, then either RestPassword or Failure. requestDidStart and
 * requestDidFinish bracket the request. A success status shows the server message in a toast and
 * closes the screen. Any other status shows the message in a validation dialog. A text listener on
 * the password field recolours two hint labels as the user types.
 */
package com.gardania.proleague.ui.login

import android.os.Bundle
import android.widget.Toast
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLBaseViewModelActivity
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.ui.login.mvi.PLLoginController
import com.gardania.proleague.ui.login.mvi.PLLoginIntent
import com.gardania.proleague.ui.login.mvi.PLLoginState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.onChange
import kotlinx.android.synthetic.main.activity_forgot_password.*
import com.gardania.proleague.network.common.PLAPIConstants

class PLForgotPasswordActivity : PLBaseViewModelActivity<PLLoginIntent, PLLoginState, PLLoginController>(
    PLLoginController::class.java
) {

    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_password
    }

    override fun getIntentData() {
    }

    override fun onViewModelReady() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Runs on every text change and recomputes both labels independently, so each one reflects
        // the current text. For example, a long password that fails checkPassword turns only
        // charactersTick green.
        password?.onChange({ password ->
            if (password.length >= PLConstants.PASSWORD_LENGTH) {
                charactersTick.setTextColor(PLUtils.getColor(activityContext, R.color.green))
            } else {
                charactersTick.setTextColor(PLUtils.getColor(activityContext, R.color.text_color))
            }
            if (PLUtils.checkPassword(password)) {
                specialTick.setTextColor(PLUtils.getColor(activityContext, R.color.green))

            } else {
                specialTick.setTextColor(PLUtils.getColor(activityContext, R.color.text_color))

            }


        })
    }

    override fun processState(state: PLLoginState) {
        // Only Loading, RestPassword and Failure are handled; any other state is ignored here.
        when (state) {
            is PLLoginState.Loading -> {
                requestDidStart()
            }

            is PLLoginState.RestPassword -> {
                // Called before the status check, so the loading indicator ends on both the
                // success path and the error path.
                requestDidFinish()
                // 10000 is the success status code
                if (state.userResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
                    showToast(state.userResponse.message, Toast.LENGTH_LONG)
                    finish()
                } else if (state.userResponse.message != null) {
                    state.userResponse.message?.let {
                        showValidationDialog(it)
                    }
                }
            }
            is PLLoginState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
        }
    }

    @OnClick(R.id.close)
    fun closeActivity() {
        finish()
    }

    /**
     * Stops at the first failed check, shows one dialog and returns null, so the user sees only
     * one message at a time. Validity is decided by PLUtils.getValueFromView and
     * PLUtils.emailValidator, and the value is read from the view again for each use.
     */
    private fun getPasswordRequest(): PLLoginRequest? {

        if (PLUtils.getValueFromView(userEmail) == null) {
            showValidationDialog(activityContext.resources.getString(R.string.enter_user_email))
            return null
        }
        // Reached only when getValueFromView gave a non-null value.
        if (!PLUtils.emailValidator(PLUtils.getValueFromView(userEmail))) {
            showValidationDialog(activityContext.resources.getString(R.string.enter_valid_email))
            return null
        }
        val loginRequest = PLLoginRequest()
        loginRequest.email = PLUtils.getValueFromView(userEmail)
        return loginRequest
    }

    @OnClick(R.id.submit)
    fun submit() {
        val request: PLLoginRequest? = getPasswordRequest()
        // A null request means a dialog was already shown, so no intent is sent.
        if (request != null) {
            invokeIntent(PLLoginIntent.RestPassword(request))
        }
    }

}
