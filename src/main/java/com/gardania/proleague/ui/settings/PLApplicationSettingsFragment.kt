/*
 * Runs an application settings screen whose toggles show the server's stored settings and send
 * changes back through the MVI controller. Once the view model is ready it asks for the settings.
 * The returned state paints checkmarks and toggle images, and stores each boolean in its view's
 * tag. A click reads that tag, inverts it and sends a Settings request carrying userCompetitions;
 * on success the settings are fetched again and repainted. A language or appearance change instead
 * loads the season list and restarts the home screen, while the live widget toggle lives in local
 * preferences and starts or stops FloatingViewService.
 */
package com.gardania.proleague.ui.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.more.PLDynamicAppSettingsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.models.PLAppSettings
import com.gardania.proleague.models.PLDynamicSettings
import com.gardania.proleague.models.PLNotificationSettings
import com.gardania.proleague.network.request.PLBaseRequest
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.settings.PLAppSettingsResponse
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.settings.mvi.PLSettingsController
import com.gardania.proleague.ui.settings.mvi.PLSettingsIntent
import com.gardania.proleague.ui.settings.mvi.PLSettingsState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setMode
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.widget.FloatingViewService
import com.gardania.proleague.network.common.PLAPIConstants

class PLApplicationSettingsFragment :
    PLPLBaseViewModelFragment<PLSettingsIntent, PLSettingsState, PLSettingsController>(
        PLSettingsController::class.java
    ) {
    /**
     * Set by setEnglish and setArabic so the next Settings state takes the restart path instead of
     * refetching settings; nothing in this class sets it back to false.
     */
    var isLanguageChanged = false
    /**
     * Same role as isLanguageChanged, set by setDarkMode and setLightMode.
     */
    var isUIModeChamged = false

    /**
     * Receiver for the LIVE_WIDGET_STOP action; a new one is created in each onResume and
     * unregistered in onPause, so it exists only while the screen is resumed.
     */
    private var mBroadcastReceiver: BroadcastReceiver? = null

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(activityContext.resources.getString(R.string.application_settings))

        // The live widget state comes from local preferences, not from the server, so it can be
        // painted before the settings load.
        initLiveWidget()
    }

    @OnClick(R.id.arrow_back_icon)
    fun back() {
        if (activityContext is Activity) {
            activityContext.onBackPressed()
        } else {
            activityContext.finish()
        }
    }

    @OnClick(R.id.englishSelect, R.id.englishBtn)
    fun selectEnglish() {
        // Only the yes button applies the change; cancel just dismisses the dialog.
        val dialog = PLCommonDialog(activityContext)
        dialog.setTitle(activityContext.resources.getString(R.string.change_language_title))
        dialog.setCancelClickListener {
            dialog.dismissDialog()
        }
        dialog.setYesClickListener {
            dialog.dismissDialog()
            setEnglish()
        }
        dialog.create().show()
    }

    fun setEnglish() {

        // The code is saved first and read straight back, so the request carries exactly what the
        // preference now holds.
        PLPreferenceUtil.saveLanguageCode(activityContext, "en")
        var tempRequest = PLBaseRequest()
        tempRequest.language = PLPreferenceUtil.getLanguageCode(activityContext)
        // Marks the change so processState takes the restart path when the Settings response
        // arrives.
        isLanguageChanged = true
        // The current userCompetitions string is sent with every settings request, here unchanged
        // from the last load.
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))

    }

    @SuppressLint("UseRequireInsteadOfGet")
    @OnClick(R.id.arabicSelect, R.id.arabicBtn)
    fun selectArabic() {
        val dialog = PLCommonDialog(activityContext)
        dialog.setTitle(activityContext.resources.getString(R.string.change_language_title))
        dialog.setCancelClickListener {
            dialog.dismissDialog()
        }
        dialog.setYesClickListener {
            dialog.dismissDialog()
            setArabic()
        }
        dialog.create().show()
    }

    /**
     * Same flow as setEnglish, storing "ar".
     */
    fun setArabic() {
        PLPreferenceUtil.saveLanguageCode(activityContext, "ar")
        var tempRequest = PLBaseRequest()
        tempRequest.language = PLPreferenceUtil.getLanguageCode(activityContext)
        isLanguageChanged = true
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @OnClick(R.id.darkMode)
    fun setDarkTheme() {
        val dialog = PLCommonDialog(activityContext)
        dialog.setTitle(activityContext.resources.getString(R.string.change_mode_title))
        dialog.setCancelClickListener {
            dialog.dismissDialog()
        }
        dialog.setYesClickListener {
            dialog.dismissDialog()
            setDarkMode()
        }
        dialog.create().show()
    }

    fun setDarkMode() {

        // The stored mode is applied by each new activity (PLBaseActivity) once home restarts:
        // applying it here would recreate this screen at once and drop the request below.
        PLPreferenceUtil.saveMode(activityContext, "dark")
        var tempRequest = PLBaseRequest()
        tempRequest.appearance = PLPreferenceUtil.getMode(activityContext)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
        isUIModeChamged = true
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @OnClick(R.id.lightMode)
    fun setLightTheme() {
        val dialog = PLCommonDialog(activityContext)
        dialog.setTitle(activityContext.resources.getString(R.string.change_mode_title))
        dialog.setCancelClickListener {
            dialog.dismissDialog()
        }
        dialog.setYesClickListener {
            dialog.dismissDialog()
            setLightMode()
        }
        dialog.create().show()
    }

    /**
     * Mirror of setDarkMode that stores "light".
     */
    fun setLightMode() {
        PLPreferenceUtil.saveMode(activityContext, "light")
        var tempRequest = PLBaseRequest()
        tempRequest.appearance = PLPreferenceUtil.getMode(activityContext)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
        isUIModeChamged = true
    }

    /**
     * Settings are first requested here, so views are painted only once the controller is ready.
     */
    override fun onViewModelReady() {
        invokeIntent(PLSettingsIntent.GetAppSettings)
    }

    /**
     * Each branch that ends a request calls requestDidFinish, pairing with requestDidStart on
     * Loading. A language or mode change delays that call until the season list arrives. Because
     * the when is an expression, any other state falls to the empty else.
     */
    override fun processState(state: PLSettingsState) = when (state) {
        is PLSettingsState.Loading -> {
            requestDidStart()
        }

        is PLSettingsState.Failure -> {
            // A failure ends the request without repainting, so toggles and tags keep their
            // previous values.
            manageError(state.errorData)
            requestDidFinish()
        }

        is PLSettingsState.GetAppSettings -> {
            requestDidFinish()
            setSettingsData(state.appSettingsResponse)
        }

        is PLSettingsState.Settings -> {
            // A language or appearance change needs fresh activities, so the season list is loaded
            // and the home screen rebuilt. Any other change only refetches the settings to repaint
            // them.
            if (isLanguageChanged or isUIModeChamged) {
                invokeIntent(PLSettingsIntent.SeasonListIntent)
            } else {
                setSettingsUpdate(state.appSettingsResponse)
                requestDidFinish()
            }
        }

        is PLSettingsState.SeasonList -> {
            requestDidFinish()
            // Seasons are stored before the home activity starts. finishAffinity then finishes
            // this activity and those beneath it in the task, so only the new home screen remains
            // and it applies the stored language and mode.
            PLApplication.setSeasons(state.resposne)
            startActivity(Intent(activityContext, PLHomeActivity::class.java))
            ActivityCompat.finishAffinity(activityContext)
        }


        else -> {}
    }


    /**
     * On a success code the settings are fetched again rather than patched into the views, so
     * toggles and tags show what the server saved. On any other code nothing is repainted.
     */
    private fun setSettingsUpdate(appSettingsResponse: PLBaseResponse) {
        if (appSettingsResponse.statusCode == PLAPIConstants.SUCCESS_CODE)
            invokeIntent(PLSettingsIntent.GetAppSettings)
    }

    /**
     * Nothing is painted unless the status is a success code. A null settings object skips
     * language, theme and sound, but extra notifications and competitions still run, and a null
     * there gives all-false tags.
     */
    private fun setSettingsData(userResponse: PLAppSettingsResponse) {
        if (userResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            userResponse.data?.settings?.let {
                initLanguage(it)
                initTheme(it)
                initNotification(it)
            }
            initExtraNotification(userResponse.data?.notificationSettings)
            initDynamicSettings(userResponse.data)
        }
    }

    /**
     * Comma-separated ids of active competitions, each followed by a comma; with active ids 3 and
     * 7 it reads "3,7,". It stays as initialised until initDynamicSettings fills it.
     */
    var userCompetitions = ""
    private fun initDynamicSettings(notificationSettings: PLAppSettingsResponse.Data?) {
        // The server's stored list is split on commas, and each id marks its first matching
        // competition active; an id with no match is ignored. This loop only ever switches
        // competitions on, never off.
        var settingIds =
            notificationSettings?.notificationSettings?.userCompetitions?.split(",")?.toTypedArray()
        settingIds?.forEach {
            notificationSettings?.competitions?.filter { value: PLDynamicSettings ->
                value.id == it
            }?.getOrNull(0)?.apply { isActive = true }
        }
        // Rebuilt from the flags rather than copied from the server string, so it holds only ids
        // that exist in competitions, in their list order. For a server string "7,3,9" and
        // competitions with ids 3 and 7, the result is "3,7,".
        userCompetitions = ""
        notificationSettings?.competitions?.filter { value: PLDynamicSettings ->
            value.isActive == true
        }?.forEach {
            userCompetitions = userCompetitions + it.id + ","
        }
        // The string is saved in preferences as well as kept in the field.
        PLPreferenceUtil.setUserCompetition(requireActivity(),userCompetitions)
        // The list is looked up from the current view on each load, and a new adapter replaces the
        // previous one.
        requireView().findViewById<RecyclerView>(R.id.rvDynamicAppSettings).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.rvDynamicAppSettings).adapter =
            PLDynamicAppSettingsAdapter(
                activityContext, notificationSettings?.competitions
            ) {
                // The adapter calls back with the list after a change. The string is rebuilt from
                // the isActive flags, saved, and sent alone in a Settings request, and its success
                // refetches and repaints the list.
                userCompetitions = ""
                it.filter { value: PLDynamicSettings ->
                    value.isActive == true
                }.forEach {
                    userCompetitions = userCompetitions + it.id + ","
                }
                val request = PLBaseRequest()
                request.userCompetitions = userCompetitions
                PLPreferenceUtil.setUserCompetition(requireActivity(),userCompetitions)
                invokeIntent(PLSettingsIntent.Settings(request))
            }

    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initLanguage(appSettings: PLAppSettings) {
        // Only a case-insensitive "en" checks English; any other value, null included, checks
        // Arabic.
        if (appSettings.language?.equals("en", ignoreCase = true) == true) {
            requireView().findViewById<ImageView>(R.id.englishSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_checked)
            requireView().findViewById<ImageView>(R.id.arabicSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_unchecked)
        } else {
            requireView().findViewById<ImageView>(R.id.arabicSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_checked)
            requireView().findViewById<ImageView>(R.id.englishSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_unchecked)

        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initTheme(appSettings: PLAppSettings) {
        // The server's appearance is saved locally before painting, so after each load the stored
        // mode follows the server.
        PLPreferenceUtil.saveMode(activityContext, appSettings.appearance)
        // Only a case-insensitive "light" checks light; any other value, null included, checks
        // dark.
        if (appSettings.appearance?.equals("light", ignoreCase = true) == true) {
            requireView().findViewById<ImageView>(R.id.lightModeSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_checked)
            requireView().findViewById<ImageView>(R.id.darkModeSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_unchecked)
        } else {
            requireView().findViewById<ImageView>(R.id.darkModeSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_checked)
            requireView().findViewById<ImageView>(R.id.lightModeSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.ic_unchecked)

        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initNotification(appSettings: PLAppSettings) {
        // The tag holds the current sound setting, with null stored as false, and selectSounds
        // sends its inverse.
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.sounds).tag =
            appSettings.notiSound ?: false
        if (appSettings.notiSound == true) {
            requireView().findViewById<ImageView>(R.id.soundsSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
        } else {
            requireView().findViewById<ImageView>(R.id.soundsSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
        }

    }

    @OnClick(R.id.liveWidgetSelect, R.id.liveWidgetEnableBtn)
    fun enableLiveWidget() {
        // The stored flag decides the direction. When it is on, the service is stopped and the
        // toggle repainted off; when it is off, the permission check runs before starting.
        if (PLPreferenceUtil.getLiveWidgetEnable(activityContext)) {
            activityContext.stopService(Intent(activityContext, FloatingViewService::class.java))
            PLPreferenceUtil.saveLiveWidgetEnable(activityContext, false)
            initLiveWidget()
        } else {
            startFloatingWidget()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initLiveWidget() {
        var isEnabled = PLPreferenceUtil.getLiveWidgetEnable(activityContext)
        // The tag mirrors the flag, but enableLiveWidget reads the preference, not this tag.
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.liveWidget).tag = isEnabled
        if (isEnabled) {
            requireView().findViewById<ImageView>(R.id.liveWidgetSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
        } else {
            requireView().findViewById<ImageView>(R.id.liveWidgetSelect).background =
                PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
        }

    }

    private fun initExtraNotification(appSettings: PLNotificationSettings?) {
        // With no notification settings every tag is set false, so the next click on any of them
        // sends true; the toggle images are left as they were.
        if (appSettings == null) {
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.availableTickets).tag = false
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.upcomingGames).tag = false
            requireView().findViewById<RelativeLayout>(R.id.kickOff).tag = false
            requireView().findViewById<RelativeLayout>(R.id.halfTime).tag = false
            requireView().findViewById<RelativeLayout>(R.id.fullTime).tag = false
            requireView().findViewById<RelativeLayout>(R.id.redCard).tag = false
            requireView().findViewById<RelativeLayout>(R.id.goals).tag = false
        } else {
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.availableTickets).tag =
                appSettings.availableTicketsForFavClub ?: false
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.upcomingGames).tag =
                appSettings.upcomingGamesForFavClub ?: false
            requireView().findViewById<RelativeLayout>(R.id.kickOff).tag =
                appSettings.kickOff ?: false
            requireView().findViewById<RelativeLayout>(R.id.halfTime).tag =
                appSettings.halfTime ?: false
            requireView().findViewById<RelativeLayout>(R.id.fullTime).tag =
                appSettings.fullTime ?: false
            requireView().findViewById<RelativeLayout>(R.id.redCard).tag =
                appSettings.redCard ?: false
            requireView().findViewById<RelativeLayout>(R.id.goals).tag =
                appSettings.goals ?: false
            // Images follow the raw values, so a null field shows the normal image, matching its
            // false tag.
            if (appSettings.availableTicketsForFavClub == true)
                requireView().findViewById<ImageView>(R.id.availableTicketsSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
            else
                requireView().findViewById<ImageView>(R.id.availableTicketsSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
            if (appSettings.upcomingGamesForFavClub == true)
                requireView().findViewById<ImageView>(R.id.upcomingGamesSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
            else
                requireView().findViewById<ImageView>(R.id.upcomingGamesSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
            if (appSettings.kickOff == true)
                requireView().findViewById<ImageView>(R.id.kickOffSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
            else
                requireView().findViewById<ImageView>(R.id.kickOffSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
            if (appSettings.halfTime == true)
                requireView().findViewById<ImageView>(R.id.halfTimeSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
            else
                requireView().findViewById<ImageView>(R.id.halfTimeSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
            if (appSettings.fullTime == true)
                requireView().findViewById<ImageView>(R.id.fullTimeSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
            else
                requireView().findViewById<ImageView>(R.id.fullTimeSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
            if (appSettings.redCard == true)
                requireView().findViewById<ImageView>(R.id.redCardSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
            else
                requireView().findViewById<ImageView>(R.id.redCardSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
            if (appSettings.goals == true)
                requireView().findViewById<ImageView>(R.id.goalsSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_selected)
            else
                requireView().findViewById<ImageView>(R.id.goalsSelect).background =
                    PLUtils.getDrawable(activityContext, R.drawable.noti_toggle_normal)
        }
    }


    @OnClick(R.id.sounds, R.id.soundsSelect)
    fun selectSounds() {
        // Inverts the stored tag. An unset or non-Boolean tag counts as false, so a click before
        // the settings load sends true.
        var tempRequest = PLBaseRequest()
        tempRequest.notiSound =
            !(requireView().findViewById<PLNotoSansRegularTextView>(R.id.sounds).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @OnClick(R.id.upcomingGames, R.id.upcomingGamesSelect)
    fun selectUpcomingGames() {
        var tempRequest = PLBaseRequest()
        // Both request fields get the same inverted value from the one tag.
        tempRequest.notiClubUpcomGames =
            !(requireView().findViewById<PLNotoSansRegularTextView>(R.id.upcomingGames).tag as? Boolean ?: false)
        tempRequest.upcomingGamesForFavClub =
            !(requireView().findViewById<PLNotoSansRegularTextView>(R.id.upcomingGames).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @OnClick(R.id.availableTickets, R.id.availableTicketsSelect)
    fun selectAvailableTickets() {
        var tempRequest = PLBaseRequest()
        // As in selectUpcomingGames, both fields carry the same inverted tag.
        tempRequest.notiClubAvailTickets =
            !(requireView().findViewById<PLNotoSansRegularTextView>(R.id.availableTickets).tag as? Boolean ?: false)
        tempRequest.availableTicketsForFavClub =
            !(requireView().findViewById<PLNotoSansRegularTextView>(R.id.availableTickets).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @OnClick(R.id.kickOff, R.id.kickOffSelect)
    fun selectKickOff() {
        var tempRequest = PLBaseRequest()
        // The tag sits on the RelativeLayout row and is set by initExtraNotification; the other
        // match-event toggles below work the same way.
        tempRequest.kickOff = !(requireView().findViewById<RelativeLayout>(R.id.kickOff).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @OnClick(R.id.halfTime, R.id.halfTimeSelect)
    fun selectHalfTime() {
        var tempRequest = PLBaseRequest()
        tempRequest.halfTime =
            !(requireView().findViewById<RelativeLayout>(R.id.halfTime).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @OnClick(R.id.fullTime, R.id.fullTimeSelect)
    fun selectFullTime() {
        var tempRequest = PLBaseRequest()
        tempRequest.fullTime =
            !(requireView().findViewById<RelativeLayout>(R.id.fullTime).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @OnClick(R.id.redCard, R.id.redCardSelect)
    fun selectRedCard() {
        var tempRequest = PLBaseRequest()
        tempRequest.redCard =
            !(requireView().findViewById<RelativeLayout>(R.id.redCard).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    @OnClick(R.id.goals, R.id.goalsSelect)
    fun selectGoals() {
        var tempRequest = PLBaseRequest()
        tempRequest.goals =
            !(requireView().findViewById<RelativeLayout>(R.id.goals).tag as? Boolean ?: false)
        tempRequest.userCompetitions = userCompetitions
        invokeIntent(PLSettingsIntent.Settings(tempRequest))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_application_settings
    }

    /**
     * Request code matched in onActivityResult to recognise the return from the overlay permission
     * screen.
     */
    private val CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084

    /**
     * The result code is not used. The permission is checked again with canDrawOverlays, and if it
     * is still refused the widget stays off without any message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // Below Marshmallow this branch does nothing, because startFloatingWidget never opens
            // the permission screen there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Check if the permission is granted or not.
                if (Settings.canDrawOverlays(activityContext)) {
                    startWidgetService()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * From Marshmallow on, drawing over other apps needs a user grant on a system settings page
     * opened for this package. On earlier versions the service starts directly.
     */
    private fun startFloatingWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activityContext)) {
                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activityContext.getPackageName())
                )
                startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION)
            } else {
                startWidgetService()
            }
        } else {
            startWidgetService()
        }

    }

    private fun startWidgetService() {
        // The flag is saved before initLiveWidget so the toggle repaints as on, and only then does
        // the service start.
        PLPreferenceUtil.saveLiveWidgetEnable(activityContext, true)
        initLiveWidget()
        activityContext.startService(Intent(activityContext, FloatingViewService::class.java))
    }

    override fun onResume() {
        super.onResume()
        // On receiving the stop action it repaints the toggle from the preference, keeping it in
        // step with whatever sent the broadcast.
        mBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                initLiveWidget()
            }
        }
        val intentFilter = IntentFilter("LIVE_WIDGET_STOP")
        // RECEIVER_NOT_EXPORTED, available from Tiramisu, limits the receiver to broadcasts from
        // this app; older versions use the flag from PLConstants.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Context.RECEIVER_NOT_EXPORTED
        } else {
            PLConstants.FLAG_APPLICATION_SETTINGS_BR
        }
        // The registerReceiver overload with flags exists from Oreo, so older versions register
        // nothing. onPause checks the same version, so it never unregisters a receiver that was
        // not registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.registerReceiver(mBroadcastReceiver, intentFilter, flags)
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.unregisterReceiver(mBroadcastReceiver)
        }


    }
}
