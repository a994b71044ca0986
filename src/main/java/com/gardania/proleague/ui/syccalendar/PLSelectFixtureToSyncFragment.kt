/*
 * Shows a two-column grid of teams loaded through the register view model and moves the user on to
 * choosing a calendar. Once the view model is ready, the fragment sends a GetTeams intent, and
 * processState reacts to each state that comes back: a loading spinner, error handling, filling
 * the grid, or navigation. Tapping a team only records its id. The next button or a SkipLevel
 * state opens calendar selection. A successful AddTeams response either returns a result to the
 * favorite flow or opens registration completion.
 */
package com.gardania.proleague.ui.syccalendar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.register.mvi.PLRegisterController
import com.gardania.proleague.ui.register.mvi.PLRegisterIntent
import com.gardania.proleague.ui.register.mvi.PLRegisterState
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.activity_calendar_select_competition.*
import com.gardania.proleague.network.common.PLAPIConstants

class PLSelectFixtureToSyncFragment :
    PLPLBaseViewModelFragment<PLRegisterIntent, PLRegisterState, PLRegisterController>(
        PLRegisterController::class.java
    ) {

    private var selectedTeams = ArrayList<PLTeam>()
    private var selectedTeamId: String? = null;
    private var isFromInitial: Boolean = true
    /**
     * Starts as true, but when an arguments bundle exists without the key, initViews sets it to
     * false, so the favorite path is the default only with no arguments at all.
     */
    private var isFromFavorite: Boolean = true
    private var favoriteType: PLConstants.FavoriteType? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // With no bundle, the field defaults stay; a bundle missing IS_FROM_INITIAL still yields
        // true.
        arguments?.let {
            isFromInitial = it.getBoolean("IS_FROM_INITIAL", true)
            isFromFavorite = it.getBoolean("IS_FROM_FAVORITE", false)
            // A missing key gives null here rather than failing the cast.
            favoriteType = it.getSerializable("FAVORITE_TYPE") as PLConstants.FavoriteType?
        }
        message.text =
            getString(R.string.select_which_fixtures_to_add_to_your_calendar)
        setGridLayoutManager(teamList, 2)
        // Uses the same large margin in both directions across the two grid columns.
        setGridItemDecoration(
            teamList,
            2,
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            false
        )
    }

    @OnClick(R.id.backBtn)
    fun back() {
        // Both branches close the screen; onBackPressed is used only when the context is an
        // Activity.
        if (activityContext is Activity)
            activityContext.onBackPressed()
        else
            activityContext.finish()
    }

    override fun onViewModelReady() {
        invokeIntent(PLRegisterIntent.GetTeams)
    }

    override fun processState(state: PLRegisterState) {
        when (state) {
            is PLRegisterState.Loading -> requestDidStart()
            is PLRegisterState.Failure -> manageError(state.errorData)
            is PLRegisterState.GetTeams -> {
                // The spinner is stopped before the grid is built, even if setTeams then shows
                // nothing.
                requestDidFinish()
                setTeams(state.teamsResponse)
            }
            is PLRegisterState.AddTeams -> {
                requestDidFinish()
                when (state.addTeamsResponse.statusCode) {
                    PLAPIConstants.SUCCESS_CODE -> {
                        if (isFromFavorite) {
                            // RESULT_OK is set before closing so the screen that opened this one
                            // can see the teams were added.
                            activityContext.setResult(Activity.RESULT_OK)
                            if (activityContext is Activity)
                                activityContext.onBackPressed()
                            else
                                activityContext.finish()
                        } else {
                            // Outside the favorite flow, sign-up continues to the completion
                            // screen instead of closing.
                            goToCompleteRegister()
                        }
                    }
                    else -> showToast(state.addTeamsResponse.message)
                }
            }
            is PLRegisterState.SkipLevel -> {
                requestDidFinish()
                // SkipLevel takes the same route as the next button.
                goNext()
            }
        }
    }

    @OnClick(R.id.nextBtn)
    fun goNext() {
        startActivity(Intent(activityContext, PLSelectCalenderToSyncActivity::class.java))
    }

    private fun goToCompleteRegister() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
        // The flag is passed on so the completion screen knows whether this is the initial
        // sign-up.
        intent.putExtra("IS_FROM_INITIAL", isFromInitial)
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_REGISTER_COMPLETE)
        startActivity(intent)
    }

    private fun setTeams(teamsResponse: PLTeamsResponse) {
        // A non-success status, null data or an empty team list leaves the grid without a new
        // adapter.
        if (teamsResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            teamsResponse.data?.let {
                val teams = it.teams
                if (!teams.isNullOrEmpty()) {
                    // Null teams from the adapter callback are ignored.
                    teamList.adapter = PLTeamsAdapter(activityContext, teams, false) { team ->
                        team?.let { addTeams(it) }
                    }
                }
            }
        }
    }

    private fun addTeams(team: PLTeam) {
        // Each tap replaces the stored id, so after tapping A then B only B's id is kept.
        selectedTeamId = team.id
    }

    override fun getLayoutId(): Int = R.layout.activity_calendar_select_competition
}
