/*
 * Screen that lets the user submit a new email address. submit validates the email field, wraps it
 * in a PLRegisterRequest and sends a ChangeEmail intent to PLProfileController, and the resulting
 * states come back through processState. Loading and Failure toggle the request indicators. A
 * ChangeEmail result either shows the server message as a validation dialog or, on success, toasts
 * it, returns RESULT_OK to the caller and closes.
 */
package com.gardania.proleague.ui.profile

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLBaseViewModelActivity
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.ui.profile.mvi.PLProfileController
import com.gardania.proleague.ui.profile.mvi.PLProfileIntent
import com.gardania.proleague.ui.profile.mvi.PLProfileState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.views.PLNotoSansMediumEditText
import com.gardania.proleague.network.common.PLAPIConstants

class PLChangeEmailActivity : PLBaseViewModelActivity<PLProfileIntent, PLProfileState, PLProfileController>(PLProfileController::class.java) {
    override fun getLayoutId(): Int {
        return R.layout.activity_change_email
    }

    override fun getIntentData() {
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun onViewModelReady(){

    }

    /**
     * Any other PLProfileState type falls through with no effect here.
     */
    override fun processState(state: PLProfileState) {
        if(state is PLProfileState.Loading){
            requestDidStart()
        }else if(state is PLProfileState.Failure){
            manageError(state.errorData)
            // The error is reported before the request indicator is cleared.
            requestDidFinish()
        }else if(state is PLProfileState.ChangeEmail){
            requestDidFinish()
            // 10000 is the success status code
            if(state.userResponse.statusCode == null || state.userResponse.statusCode != PLAPIConstants.SUCCESS_CODE){
                state.userResponse.message?.let { showValidationDialog(it) }
            }else{
                showToast(state.userResponse.message,Toast.LENGTH_LONG)
                // The result is set before finish so the launching screen receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

 @OnClick(R.id.closeActivity)
 fun closeActivity(){
     finish()
     hideKeyboard()
 }

    private fun getChangeEmailRequest():PLRegisterRequest?{
        // A null value from the field is treated as no email entered.
        if(PLUtils.getValueFromView(findViewById<PLNotoSansMediumEditText>(R.id.userEmail)) == null){
            showValidationDialog(activityContext.resources.getString(R.string.enter_user_email))
            return null
        }
        // The same field is read again for the format check and once more when building the
        // request.
        if(!(PLUtils.emailValidator(PLUtils.getValueFromView(findViewById<PLNotoSansMediumEditText>(R.id.userEmail))))){
            showValidationDialog(activityContext.resources.getString(R.string.enter_valid_email))
            return null
        }
        val request = PLRegisterRequest()
        request.email = PLUtils.getValueFromView(findViewById<PLNotoSansMediumEditText>(R.id.userEmail))
        return request

    }


    @OnClick(R.id.submit)
    fun submit(){
        val request = getChangeEmailRequest()
        if(request !=null){
            invokeIntent(PLProfileIntent.ChangeEmail(request))
        }

    }
}
