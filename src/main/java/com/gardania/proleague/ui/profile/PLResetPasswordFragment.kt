/*
 * Fragment for changing the account password. resetPassword builds a PLRegisterRequest from the
 * current and new password fields and sends a ChangePassword intent to PLProfileController, and
 * the resulting states arrive in processState. Loading and Failure drive the request indicators. A
 * ChangePassword result goes to changePassword, which shows the server message either as a
 * validation dialog or, on success, in an okay dialog whose button leaves the screen.
 */
package com.gardania.proleague.ui.profile

import android.app.Activity
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLOkayDialog
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.ui.profile.mvi.PLProfileController
import com.gardania.proleague.ui.profile.mvi.PLProfileIntent
import com.gardania.proleague.ui.profile.mvi.PLProfileState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.views.PLPasswordEditText
import com.gardania.proleague.network.common.PLAPIConstants

class PLResetPasswordFragment : PLPLBaseViewModelFragment<PLProfileIntent, PLProfileState,PLProfileController>(PLProfileController::class.java) {
    override fun getLayoutId(): Int {
        return R.layout.fragment_change_password
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    override fun onViewModelReady() {

    }

    @OnClick(R.id.backView)
    fun close(){
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
        hideKeyboard()
    }

    /**
     * States other than these three are ignored.
     */
    override fun processState(state: PLProfileState) {
        if(state is PLProfileState.Loading){
            requestDidStart()
        }else if(state is PLProfileState.Failure){
            manageError(state.errorData)
            requestDidFinish()
        }else if(state is PLProfileState.ChangePassword){
            requestDidFinish()
            changePassword(state.userResponse)
        }
    }

    private fun changePassword(userResponse: PLBaseResponse) {
        // 10000 is the success status code
        if(userResponse.statusCode == null || PLAPIConstants.SUCCESS_CODE != userResponse.statusCode){
            showValidationDialog(userResponse.message)
        }else{
            val dialog = PLOkayDialog(activityContext)
            dialog.setTitle(userResponse.message)
            // Navigation waits for the user to confirm, so the screen stays visible with the
            // message until OK is tapped.
            dialog.setOkayClickListener {
                dialog.dismissDialog()
                (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
            }
            dialog.create().show()

        }
    }

    private fun getPasswordRequest():PLRegisterRequest?{
        // Fields are checked in order, current password first, so only the first missing one is
        // reported per tap. requireView throws if the fragment has no view.
        if(PLUtils.getValueFromView(requireView().findViewById<PLPasswordEditText>(R.id.currentPassword)) == null){
            showValidationDialog(activityContext.resources.getString(R.string.enter_user_current_password))
            return null
        }
        if(PLUtils.getValueFromView(requireView().findViewById<PLPasswordEditText>(R.id.newPassword)) == null){
            showValidationDialog(activityContext.resources.getString(R.string.enter_user_new_password))
            return null
        }

        // Only the two passwords are set, and no check here compares them or enforces a length.
        val request = PLRegisterRequest()
        request.oldPassword = PLUtils.getValueFromView(requireView().findViewById<PLPasswordEditText>(R.id.currentPassword))
        request.newPassword = PLUtils.getValueFromView(requireView().findViewById<PLPasswordEditText>(R.id.newPassword))
        return request

    }

    @OnClick(R.id.resetPasswordBtn)
    fun resetPassword(){
        val request = getPasswordRequest()
        if(request!=null) {
            invokeIntent(PLProfileIntent.ChangePassword(request))
        }
    }
}
