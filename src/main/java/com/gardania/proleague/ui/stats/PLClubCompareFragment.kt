/*
 * Lets the user pick two clubs from the selected competition and shows their stats side by side,
 * one stat category per row. Once the view model is ready, the fragment requests the team list and
 * hands it to a club filter fragment that the home activity owns. That filter opens as a bottom
 * sheet, and setTeam1 and setTeam2 record each pick. Every pick sends a new compare request, and
 * the CompareStats state refills the adapter. The bottom sheet and the filter are linked only when
 * the host is PLHomeActivity; otherwise every filter call here does nothing.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick
import butterknife.Optional

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLClubStatsTeamAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.ui.clubprofile.PLCompareClubFilterFragment
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior

class PLClubCompareFragment : PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(
    PLStatsController::class.java) {

    private var pagesBaseUrl: String? = null
    /**
     * These hold the current picks and stay null until a team is chosen. onViewModelReady clears
     * them, and fetchStats sends an empty id for a team that is unset.
     */
    private var team1: PLTeam? = null
    private var team2: PLTeam? = null
    private var mBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    private var parentActivity: PLHomeActivity? = null
    private var clubFilterFragment: PLCompareClubFilterFragment? = null
    /**
     * This adapter is replaced in initViews, so only the instance created there is attached to the
     * list.
     */
    private var adapter: PLClubStatsTeamAdapter =  PLClubStatsTeamAdapter(arrayListOf(), false)
    /**
     * This holds the latest compare response, which setComparedResultAdapter filters before
     * display.
     */
    private var clubCompareData: PLClubCompareResponse.ClubCompareDataList? = null

    /**
     * onBackPressed returns Unit, so the finish branch runs only when the cast to Activity gives
     * null.
     */
    @OnClick(R.id.backArrow)
    @Optional
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    /**
     * Tags the filter with "TEAM_1" and passes the second team's id (empty if none) so the filter
     * can drop that team from its list.
     */
    @OnClick(R.id.playerOneEditPicture)
    fun openFilterForFirst() {
        clubFilterFragment?.from = "TEAM_1"
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        clubFilterFragment?.otherTeam = team2?.id ?: ""
        clubFilterFragment?.removeOtherTeam()
    }


    /**
     * Works like openFilterForFirst with the roles swapped.
     */
    @OnClick(R.id.playerTwoEditPicture)
    fun openFilterForSecond() {
        clubFilterFragment?.from = "TEAM_2"
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        clubFilterFragment?.otherTeam = team1?.id ?: ""
        clubFilterFragment?.removeOtherTeam()
    }

    /**
     * The filter link is made before configureBackdrop, which returns early when
     * clubFilterFragment is null.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        if (lifecycleActivity is PLHomeActivity) {
            parentActivity = lifecycleActivity as PLHomeActivity
            clubFilterFragment = parentActivity?.fragmentClubCompareFilter
            clubFilterFragment?.containerFragment = this@PLClubCompareFragment

        }
        requireView().findViewById<RecyclerView>(R.id.comparedResultList).visible()
        requireView().findViewById<RecyclerView>(R.id.comparedResultList).setVerticalManager()
        adapter = PLClubStatsTeamAdapter(arrayListOf(), false)
        requireView().findViewById<RecyclerView>(R.id.comparedResultList).adapter = adapter
        configureBackdrop()

    }

    private fun configureBackdrop() {
        clubFilterFragment?.let {
            // This needs the filter's view to exist already. The same behavior object is given to
            // the filter, so both fragments drive one sheet, which starts out hidden.
            BottomSheetBehavior.from(it.view!!)?.apply {
                state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehavior = this as PLUserLockBottomSheetBehavior<View>
                it.mBottomSheetBehaviorPL = mBottomSheetBehavior
            }
        }
    }

    /**
     * setTeam1 and setTeam2 call this. If a team is set while the sheet is not expanded, the
     * fragment goes back instead of collapsing the sheet.
     */
    fun collapsePanel() {
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (activityContext as? Activity)?.onBackPressed()
                ?: activityContext.finish()
        }
    }

    /**
     * Clearing both teams here makes a recreated screen start with no selection. A season change
     * triggers recreate, which leads back to this method.
     */
    override fun onViewModelReady() {
        team1 = null
        team2 = null
        selectedSeason?.apply {
            requireView().findViewById<PLBukraRegularTextView>(R.id.seasonFilter).text = this.name
        }

        // If no competition is selected, the request is sent with an empty id.
        invokeIntent(PLStatIntent.GetTeams(selectedCompetition?.id ?: ""))
        setSeasonChangeListeners { _, _ ->
            recreate()
        }
    }

    override fun processState(state: PLStatsState) {
        when (state) {
            is PLStatsState.Loading -> {
                requestDidStart()
            }
            is PLStatsState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLStatsState.GetTeams -> {
                requestDidFinish()
                clubFilterFragment?.setClubList(this@PLClubCompareFragment, state.teamsResponse.data?.teams, false)
            }

            is PLStatsState.CompareStats -> {
                requestDidFinish()
                // The response is saved before the adapter refresh because
                // setComparedResultAdapter reads the field.
                clubCompareData = state.compareStateResponse.data
                setComparedResultAdapter()
            }
        }
    }

    private fun setComparedResultAdapter() {

        // Only categories that have stats for at least one of the teams are shown
        val showList = clubCompareData?.categories?.filterNot { item ->
            item.stats?.team1.isNullOrEmpty() && item.stats?.team2.isNullOrEmpty()
        } ?: arrayListOf()

        // For each team, the adapter gets an empty string if that team is not yet picked and "0"
        // if it is.
        adapter.replaceData(
            showList,
            if (team1 == null) {""} else {"0"},
            if (team2 == null) {""} else {"0"}
        )

        // The list and the no-result label are toggled as opposites, so exactly one of them is
        // visible.
        requireView().findViewById<PLBukraRegularTextView>(R.id.noResultFound).visible(showList.isEmpty())
        requireView().findViewById<RecyclerView>(R.id.comparedResultList).visible(showList.isNotEmpty())
    }

    fun setTeam1(plTeam: PLTeam) {

        // Picking the same club already held as team2 shows a toast and leaves everything
        // unchanged.
        if (team2 != null && team2?.id == plTeam.id) {
            showToast(getString(R.string.team_already_selected))
            return
        }

        collapsePanel()
        team1 = plTeam
        requireView().findViewById<ImageView>(R.id.playreOneImage)
            .load(activityContext, plTeam.image)

        requireView().findViewById<RelativeLayout>(R.id.playerOneEditPicture).visible()
        requireView().findViewById<ImageView>(R.id.playerOnePlus).gone()
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.firstPlayerRole)
            .text = plTeam.name
        fetchStats()
    }

    private fun fetchStats() {
        // This runs after every single pick, so the first request carries only one real team id.
        // The "tmcl" value is always sent as is.
        invokeIntent(PLStatIntent.GetCompareStats(team1?.id ?: "",
            selectedCompetition?.id ?: "",
            "tmcl",
            team2?.id?: ""))
    }

    fun setTeam2(plTeam: PLTeam) {
        if (team1 != null && team1?.id == plTeam.id) {
            showToast(getString(R.string.team_already_selected))
            return
        }

        collapsePanel()
        requireView().findViewById<ImageView>(R.id.playerTwo)
            .load(activityContext, plTeam.image)
        requireView().findViewById<ImageView>(R.id.playerTwoPlus).gone()
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.secondPlayerRole)
            .text = plTeam.name

        requireView().findViewById<RelativeLayout>(R.id.playerTwoEditPicture).visible()
        // team2 is assigned before fetchStats so the request includes the new id.
        team2 = plTeam
        fetchStats()
    }

    override fun onDetach() {
        // Collapsing the sheet on detach stops it from staying open over other screens of the
        // activity.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Only hiding collapses the sheet. Showing the fragment again leaves the sheet as it was.
        if (hidden) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        super.onHiddenChanged(hidden)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_club_compare
    }

}
