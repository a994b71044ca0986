/*
 * Lets the user sync matches into the device calendar, asking for calendar permissions first when
 * needed. A tap on start checks WRITE_CALENDAR: if granted it sends a SyncMatches intent to the
 * home controller, otherwise it asks for calendar read and write access and sends the same intent
 * once accepted. The controller's states drive the screen: Loading calls requestDidStart, Failure
 * ends the request and reports the error, and GetMatches ends it, shows a success toast and leaves
 * the screen.
 */
package com.gardania.proleague.ui.syccalendar

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLBaseViewModelActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.app.PLConstants

class PLSelectCalenderToSyncActivity : PLBaseViewModelActivity<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_select_calender_to_sync
    }

    override fun onViewModelReady() {
    }

    override fun getIntentData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun processState(state: PLHomeState) {
        when(state) {
            is PLHomeState.Loading -> {
                requestDidStart()

            }
            is PLHomeState.Failure -> {
                requestDidFinish()
                manageError(state.errorData)
            }
            is PLHomeState.GetMatches -> {
                requestDidFinish()
                showToast(getString(R.string.success), PLConstants.TOAST_TYPE_NONE)
                // Leaving here returns the user to the previous screen once the sync result
                // arrives.
                onBackPressed()
            }
            else -> { }
        }
    }
    fun askCalendarPermission() {
        // Both read and write are asked for, though checkPermissionGranted tests only write
        // access.
        val request = permissionsBuilder(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).build()
        request.listeners {
            // Acceptance goes straight on to the same sync that startSync sends when the
            // permission is already held.
            onAccepted { startIntent() }
            onDenied { showToast("Calendar permission is required to sync") }
            // A permanent denial means the system dialog won't appear again, so the toast points
            // the user to settings.
            onPermanentlyDenied { showToast("Calendar permission is required to sync, Check settings it is disabled.") }
            // The rationale case tells why the permission is needed; a new tap asks again.
            onShouldShowRationale { _, _ -> showToast("Calendar permission is required to sync") }
        }
        request.send()

    }
    private fun checkPermissionGranted(): Boolean {
        // Below API 23, permissions are granted at install, so no runtime check is needed there.
        return (Build.VERSION.SDK_INT < 23 ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
    }
    @OnClick(R.id.btn_start)
    fun startSync() {
        if(checkPermissionGranted()){
            startIntent()
        }else{
            askCalendarPermission()

        }
    }
    @OnClick(R.id.btn_close)
    fun close(){
        finish()
    }

    fun startIntent() {
        // With no selected competition, the competition id falls back to an empty string.
        invokeIntent(
            PLHomeIntent.SyncMatches(
                null,
                "all",
                PLApplication.globalSeasonLiveData?.selectedCompetition?.id ?: "",
                false,
                arrayListOf()
            )
        )
    }


}
