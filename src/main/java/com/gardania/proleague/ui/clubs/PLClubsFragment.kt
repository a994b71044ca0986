/*
 * Shows the clubs as a two-column grid sorted by name and opens a club profile when one is tapped.
 * It sends GetTeams when the view model is ready and each time the fragment is shown again.
 * processState maps Loading, Failure and GetTeams to the progress calls, error handling and list
 * binding. Hiding the fragment empties the adapter, so the next show rebuilds the grid and replays
 * its entry animation.
 */
package com.gardania.proleague.ui.clubs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubs.PLAllTeamsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.ui.clubs.mvi.PLClubsController
import com.gardania.proleague.ui.clubs.mvi.PLClubsIntent
import com.gardania.proleague.ui.clubs.mvi.PLClubsState
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import kotlinx.android.synthetic.main.fragment_pl_clubs.*
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLClubsFragment : PLPLBaseViewModelFragment<PLClubsIntent, PLClubsState, PLClubsController>(PLClubsController::class.java) {
    //local variable
    private var teams: List<PLTeam>? = null

    override fun getLayoutId() = R.layout.fragment_pl_clubs

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        (lifecycleActivity as PLHomeActivity).hideChatIcon()
    }

    override fun onViewModelReady() {
        invokeIntent(PLClubsIntent.GetTeams)
    }

    override fun processState(state: PLClubsState) {
        when (state) {
            PLClubsState.Loading -> requestDidStart()
            is PLClubsState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLClubsState.GetTeams -> {
                requestDidFinish()
                setTeams(state.teamsResponse)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The list is cleared before super while hiding, and refetched after super once visible
        // again, so stale rows never reappear without a fresh request.
        if (hidden) (rvTeams.adapter as? PLAllTeamsAdapter)?.replaceData(emptyList())
        super.onHiddenChanged(hidden)
        if (!hidden) invokeIntent(PLClubsIntent.GetTeams)
    }

    //get teams response
    private fun setTeams(teamsResponse: PLTeamsResponse) {
        // Only a status code equal to SUCCESS_CODE fills the grid; a null or empty team list
        // leaves whatever the adapter already holds.
        if (PLAPIConstants.SUCCESS_CODE == teamsResponse.statusCode) {
            teamsResponse.data?.teams?.let {
                if (it.isNotEmpty()) {
                    // Null names sort as empty strings and so come first, e.g. [null, "B", "A"]
                    // gives null, "A", "B".
                    this.teams = it.sortedBy { plTeam -> plTeam.name ?: "" }
                    setTeam(this.teams!!)
                }
            }
        }
    }

    //set team data in recyclerview
    private fun setTeam(teams: List<PLTeam>) {
        // set layout manager
        rvTeams.setGridLayoutManager(2)
        // add item decoration
        if (rvTeams.itemDecorationCount == 0) rvTeams.setGridItemDecoration(2, PLUtils.getDimen(rvTeams.context, R.dimen.margin_normal_x), PLUtils.getDimen(rvTeams.context, R.dimen.margin_normal_x), false)
        // set layout animation from bottom of the screen
        val controller = AnimationUtils.loadLayoutAnimation(rvTeams.context, R.anim.layout_animation_from_bottom)
        rvTeams.layoutAnimation = controller
        // set adapter
        rvTeams.adapter = PLAllTeamsAdapter(teams, ::showClubProfileScreen)
        rvTeams.scheduleLayoutAnimation()
    }

    //show club profile screen
    private fun showClubProfileScreen(plTeam: PLTeam) {
        startActivity(Intent(activityContext, PLContainerActivity::class.java).apply {
            // The container gets an empty FRAGMENT_NAME, FRAGMENT_CLUB_PROFILE as FRAGMENT_ID and
            // the tapped team as TEAM_DATA, so PLTeam must be storable as an intent extra.
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CLUB_PROFILE)
            putExtra("TEAM_DATA", plTeam)
        })
    }
}
