/*
 * Shows the current season's competitions in a two-column grid and lets the user pick some or all
 * of them before moving on to team selection. initViews reads the launch arguments, sets up the
 * grid and calls initCompetition, which builds the adapter from PLApplication.seasons. Tapping an
 * item runs addTeams, which clears the "all" flag, while the all button toggles that flag and the
 * adapter's selection. goNext continues only when the flag is set or the adapter reports a
 * non-empty selection. It then hands the selected ids to a new container activity and finishes the
 * current one.
 */
package com.gardania.proleague.ui.syccalendar

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.gardania.proleague.R
import com.gardania.proleague.adapters.syccalendar.PLCompetitionAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView

class PLSelectCompetitionFragment : PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {

    /**
     * Stays null when initCompetition finds no competitions, so every later use goes through safe
     * calls and is skipped in that case.
     */
    private var plCompetitionAdapter: PLCompetitionAdapter? = null
    /**
     * Set by the first tap on the all button, and cleared by a second tap or by any single item
     * tap through addTeams.
     */
    private var isAllSelected: Boolean = false
    private var selectedCompetitions = ArrayList<PLAppSeasonsResponse.Competition>()
    private var isFromInitial = true
    private var favoriteType: PLConstants.FavoriteType? = null
    /**
     * Holds the id of the last tapped item and is reset to null when all are selected; the ids
     * sent on come from the adapter, not from this field.
     */
    private var selectedCompetitionId: String? = null
    private var isFromFavorite: Boolean = true

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // A missing key yields the given default true; if arguments is null, all three fields
            // keep their initial values.
            isFromInitial = arguments?.getBoolean("IS_FROM_INITIAL", true) ?: true
            // The one-argument getBoolean returns false for a missing key, so this overrides the
            // field's initial true whenever a bundle is present.
            isFromFavorite = arguments?.getBoolean("IS_FROM_FAVORITE") ?: false
            // The nullable cast turns a missing key into null, but a value of another type would
            // throw ClassCastException.
            favoriteType = arguments?.getSerializable("FAVORITE_TYPE") as PLConstants.FavoriteType?
        }
        // The column count here must match the 2 passed to the item decoration below so that the
        // spacing lines up with the columns.
        requireView().findViewById<RecyclerView>(R.id.teamList).setGridLayoutManager(2)
        requireView().findViewById<RecyclerView>(R.id.teamList).setGridItemDecoration(
            2,
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            false
        )
        requireView().findViewById<PLBukraMediumTextView>(R.id.header).gone()
        requireView().findViewById<PLBukraRegularTextView>(R.id.message).visible()
        initCompetition()
    }

    fun initCompetition() {
        // Nothing is built when seasons, data, the current season or its competition list is null
        // or empty, which leaves the grid without an adapter.
        PLApplication.seasons?.data?.currentSeason?.let {
            if (!it.competition.isNullOrEmpty()) {
                // The inner it is the tapped competition passed by the adapter and shadows the
                // season's it.
                plCompetitionAdapter = PLCompetitionAdapter(activityContext, it.competition, true) {
                    addTeams(it)
                }
                requireView().findViewById<RecyclerView>(R.id.teamList).adapter = plCompetitionAdapter
            }
        }
    }

    @OnClick(R.id.btnBack)
    fun back() {
        // An Activity gets the normal back handling; the else branch closes the host directly.
        if (activityContext is Activity) {
            activityContext.onBackPressed()
        } else {
            activityContext.finish()
        }
    }

    override fun onViewModelReady() {

    }


    override fun processState(state: PLHomeState) {
        when (state) {
            is PLHomeState.Loading -> {
                requestDidStart()
            }
            is PLHomeState.Failure -> {
                // The error is handled before the loading indicator is stopped.
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLHomeState.GetMatches -> {
                requestDidFinish()
                showToast(getString(R.string.success), PLConstants.TOAST_TYPE_NONE)
                // Closes the host once the success toast has been shown.
                activityContext?.finish()
            }
            else -> {

            }
        }
    }

    @OnClick(2131362822)
    fun goNext() {
        // For example, after all is chosen and then one item is tapped, the flag is false and the
        // adapter's non-empty selection lets the user continue.
        if (isAllSelected || !plCompetitionAdapter?.getSelectedList().isNullOrEmpty()) {
            goToTeamSelection()
        } else {
            showToast(R.string.select_competition)
        }
    }


    private fun goToTeamSelection() {
        val iLogin = Intent(activityContext, PLContainerActivity::class.java)
        iLogin.putExtra("FRAGMENT_NAME", "")
        iLogin.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_SYNC_SELECT_TEAM
        )
        // Ids may be null, so the list keeps String? elements and is sent as an Array<String?>
        // extra; a null adapter yields an empty array.
        val list: MutableList<String?> = plCompetitionAdapter?.getSelectedList()?.map {
            it.id
        }?.toMutableList() ?: mutableListOf()
        iLogin.putExtra("SELECTED_COMPETITION_LIST", list.toTypedArray())
        startActivity(iLogin)
        // Finishing here means pressing back on team selection does not return to this screen.
        activityContext.finish()
    }

    private fun goToCompleteRegister() {
        val iLogin = Intent(activityContext, PLContainerActivity::class.java)
        iLogin.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
        // Passes the initial-flow flag on to the registration screen.
        iLogin.putExtra("IS_FROM_INITIAL", isFromInitial)
        iLogin.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_REGISTER_COMPLETE
        )
        startActivity(iLogin)
    }


    private fun askCalendarPermission() {
        // Both calendar permissions are requested together, so one set of listeners covers the
        // grant or refusal.
        permissionsBuilder(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR).build()?.let { request ->
            request.listeners {
                onAccepted { _ -> startIntent() }
                onDenied { showToast("Calendar permission is required to sync") }
                onPermanentlyDenied { _ ->
                    showToast("Calendar permission is required to sync, Check settings it is disabled.")
                }
                onShouldShowRationale { _, _ ->
                    val commonDialog = PLCommonDialog(activityContext)
                    commonDialog.setTitle("Calendar permission is required to sync, Check settings it is disabled.")
                    commonDialog.setYesClickListener {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // Builds a package: URI for this app so the settings screen opens on its
                        // own details page.
                        val uri = Uri.fromParts("package", lifecycleActivity!!.packageName, null)
                        intent.data = uri
                        context!!.startActivity(intent)
                        commonDialog.getDialog()?.dismiss()
                    }
                    commonDialog.setCancelClickListener {
                        commonDialog.getDialog()?.dismiss()
                    }
                    commonDialog.create().show()
                }
            }
            request.send()
        }
    }

    private fun checkPermissionGranted(): Boolean {
        // Below Android M, permissions are granted at install time, so the runtime check is
        // skipped and true is returned.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
            activityContext!!, "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == PackageManager.PERMISSION_GRANTED)

    }

    fun startIntent() {

    }

    @OnClick(2131361926)
    fun allClicked() {
        // The first tap drops any single selection and selects every item. A second tap clears the
        // adapter's selection and restores the all button's plain background.
        if (!isAllSelected) {
            selectedCompetitionId = null
            isAllSelected = true
            plCompetitionAdapter?.selectAll()
        } else {
            plCompetitionAdapter?.clearAllSelection()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.all).background = PLUtils.getDrawable(activityContext, R.drawable.edit_text_bg)
            isAllSelected = false
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calendar_select_competition
    }

    /**
     * The adapter calls this for each tapped item. It only records the id and resets the all
     * state, leaving the adapter to keep the actual selected list.
     */
    private fun addTeams(team: PLAppSeasonsResponse.Competition) {
        isAllSelected = false
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.all).background =
            PLUtils.getDrawable(activityContext, R.drawable.edit_text_bg)
        selectedCompetitionId = team.id
    }
}
