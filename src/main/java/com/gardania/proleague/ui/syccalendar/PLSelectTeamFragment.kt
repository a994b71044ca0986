/*
 * Shows a two-column grid of clubs and lets the user pick the ones to sync to a calendar.
 * Arguments read in initViews set the competition list and flags; once the view model is ready, a
 * GetTeams intent is sent and processState fills the grid from the GetTeams state. The "next"
 * button builds a web address from the competitions and chosen team ids and opens it in the
 * browser. The permission path ends in startIntent, which sends SyncMatches; on GetMatches the
 * screen finishes. isAllSelected and selectedTeamId are shared by the "all" button, the adapter
 * callback and SyncMatches.
 */
package com.gardania.proleague.ui.syccalendar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.gardania.proleague.R
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.network.common.PLAPIConstants

class PLSelectTeamFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {

    /**
     * Id of the last team tapped in the grid; cleared when "all" is chosen.
     */
    private var selectedTeamId: String? = null
    private var plTeamsAdapter: PLTeamsAdapter? = null
    /**
     * True only after the "all" button selects every team; any single tap resets it.
     */
    private var isAllSelected: Boolean = false
    private var isFromInitial = true
    /**
     * Assigned only when the arguments contain SELECTED_COMPETITION_LIST, and openUrl reads it.
     */
    private lateinit var competitions: Array<String>
    private var isFromFavorite: Boolean = true
    private var selectedTeams: ArrayList<PLTeam> = ArrayList()
    private var favoriteType: PLConstants.FavoriteType? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            if (it.containsKey("SELECTED_COMPETITION_LIST")) {
                // The !! throws if the key is present but holds no string array.
                competitions = it.getStringArray("SELECTED_COMPETITION_LIST")!!
            }
            isFromInitial = it.getBoolean("IS_FROM_INITIAL", true)
            // The argument default is false, while the field starts as true, so a missing key
            // turns it off.
            isFromFavorite = it.getBoolean("IS_FROM_FAVORITE", false)
            favoriteType =
                it.getSerializable("FAVORITE_TYPE") as PLConstants.FavoriteType?
        }
        // Both calls fetch the same RecyclerView: the first sets a grid of COL_COUNT columns, the
        // second adds margin_large spacing on both axes.
        requireView().findViewById<RecyclerView>(R.id.teamList)
            .setGridLayoutManager(COL_COUNT)
        requireView().findViewById<RecyclerView>(R.id.teamList)
            .setGridItemDecoration(
                COL_COUNT,
                PLUtils.getDimen(activityContext, R.dimen.margin_large),
                PLUtils.getDimen(activityContext, R.dimen.margin_large), false
            )


        PLUtils.setValueToView(requireView().findViewById<PLNotoSansBoldTextView>(R.id.next), R.string.complete_sync)

        PLUtils.setValueToView(requireView().findViewById<PLBukraMediumTextView>(R.id.header), R.string.select_clubs)
        requireView().findViewById<PLBukraMediumTextView>(R.id.header).visible()
    }

    @OnClick(R.id.back)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    override fun onViewModelReady() {
        // Asks for the teams of the current competition; with no competition, an empty id is sent.
        invokeIntent(PLHomeIntent.GetTeams(selectedCompetition?.id.orEmpty()))
    }


    override fun processState(state: PLHomeState) {
        when (state) {
            is PLHomeState.Loading -> {
                requestDidStart()
            }
            is PLHomeState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLHomeState.GetTeams -> {
                requestDidFinish()
                // A null response still ends the loading state but leaves the grid unchanged.
                state.teamsResponse?.let { setTeams(it) }
            }
            is PLHomeState.GetMatches -> {
                requestDidFinish()
                showToast(getString(R.string.success), PLConstants.TOAST_TYPE_NONE)
                // A finished match sync shows a success toast and closes the hosting screen.
                activityContext?.finish()
            }
        }
    }

    @OnClick(R.id.next)
    fun goNext() {
        // Blocks only when "all" is off and the adapter reports no selection; with no adapter yet,
        // orEmpty makes the list empty.
        if (!isAllSelected && plTeamsAdapter?.getSelectedList().orEmpty().isEmpty()) {
            showToast(R.string.select_team)
        } else {
            openUrl()

        }
    }

    // Opens the calendar sync page for the chosen competitions and teams in the browser
    private fun openUrl() {
        // The address ends with the joined competitions, then the joined team ids; for
        // competitions ["a","b"] and teams with ids 7 and 9 it ends in
        // /sync-calendar/android/a,b/7,9.
        val url = StringBuilder("${activityContext.getString(R.string.web_base_url)}${PLPreferenceUtil.getLanguageCode(activityContext)}/sync-calendar/android/")
            .append("${competitions.joinToString(separator = ",")}/")
            .append("${plTeamsAdapter?.getSelectedList().orEmpty().map { it.id }.joinToString(separator = ",")}").toString()
        Log.d("celendar url", url)
        PLUtils.externalBrowserIntent(
            activityContext,
            Uri.parse(url).toString()
        )
    }

    private fun goToCompleteRegister() {
        val intent = Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
            putExtra("IS_FROM_INITIAL", isFromInitial)
            putExtra(
                "FRAGMENT_ID",
                PLConstants.FRAGMENT_REGISTER_COMPLETE
            )
        }
        startActivity(intent)
    }

    private fun setTeams(teamsResponse: PLTeamsResponse) {
        teamsResponse.statusCode?.let {
            // The adapter is built only for a success status with at least one team; otherwise
            // plTeamsAdapter stays null and later selection reads are empty.
            if (it == PLAPIConstants.SUCCESS_CODE && teamsResponse.data?.teams.orEmpty().isNotEmpty()) {
                teamsResponse.data?.teams?.let { teams ->
                    plTeamsAdapter = PLTeamsAdapter(activityContext, teams, true) {
                        // A null team from the adapter callback is ignored.
                        it?.let { addTeams(it) }
                    }
                    requireView().findViewById<RecyclerView>(R.id.teamList).adapter = plTeamsAdapter
                }
            }
        }
    }

    /**
     * Requests read and write calendar access; only acceptance leads on to startIntent and the
     * match sync.
     */
    fun askCalendarPermission() {
        permissionsBuilder(android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR
        ).build().apply {
            listeners {
                onAccepted {
                    startIntent()
                }

                onDenied {
                    showToast("Calendar permission is required to sync")
                }

                onPermanentlyDenied {
                    showToast("Calendar permission is required to sync, Check settings it is disabled.")
                }

                // Offers to open the app's settings page so the permission can be enabled
                onShouldShowRationale { dp, nonce ->
                    PLCommonDialog(activityContext).also {
                        it.setTitle("Calendar permission is required to sync, Check settings it is disabled.")
                        it.setYesClickListener {
                            val intent = Intent()
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            val uri = Uri.fromParts("package", lifecycleActivity!!.packageName, null)
                            intent.data = uri
                            context!!.startActivity(intent)
                            it.dialog?.dismiss()
                        }
                        it.setCancelClickListener {
                            it.dialog?.dismiss()
                        }
                    }.create().show()
                }
            }
            // send() runs after the listeners are attached, so every result reaches one of them.
            send()
        }
    }

    private fun checkPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    @OnClick(R.id.all)
    fun allClicked() {
        // Toggles: the first press selects every team and drops any single team id, and the second
        // clears the adapter selection.
        if (!isAllSelected) {
            selectedTeamId = null
            isAllSelected = true
            plTeamsAdapter?.selectAll()
        } else {
            plTeamsAdapter?.clearAllSelection()
            isAllSelected = false
        }
    }

    private fun addTeams(team: PLTeam) {
        // Tapping one team leaves "all" mode, so the All button's background is reset to the plain
        // edit_text_bg drawable.
        isAllSelected = false
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.all).background = PLUtils.getDrawable(activityContext, R.drawable.edit_text_bg)
        selectedTeamId = team.id
    }

    fun startIntent() {
        // Sends the last tapped team, the fixed "all" value, the competition id from the global
        // season data (empty if missing), the "all" flag and the adapter's selected teams; the
        // reply arrives as GetMatches in processState.
        invokeIntent(
            PLHomeIntent.SyncMatches(
                selectedTeamId,
                "all",
                PLApplication.globalSeasonLiveData?.selectedCompetition?.id.orEmpty(),
                isAllSelected, plTeamsAdapter?.getSelectedList().orEmpty()
            )
        )

    }


    override fun getLayoutId(): Int = R.layout.activity_calendar_select_competition

    companion object {
        /**
         * Used for both the layout manager's columns and the item decoration's spacing, so the two
         * always agree.
         */
        private const val COL_COUNT = 2
    }
}
