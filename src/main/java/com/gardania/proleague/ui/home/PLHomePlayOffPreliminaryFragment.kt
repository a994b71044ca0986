/*
 * Lists the preliminary play-off matches from the response cached by the parent
 * PLHomeStandingsPlayOffsFragment, and shows a no-results view when there are none. initViews sets
 * up the list's vertical layout, spacing and dividers. onViewModelReady passes the parent's
 * response to setAdapter, which builds the adapter. Tapping a match opens PLContainerActivity on
 * the match result screen. processState only starts and ends the progress indicator and reports
 * failures.
 */
package com.gardania.proleague.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gardania.proleague.R
import com.gardania.proleague.adapters.standings.PLStandingPlayoffsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.team_standing.PlayOffStandingsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.fragment_pl_home_play_offs_preliminary.view.*
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLHomePlayOffPreliminaryFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {


    /**
     * Run after the base view setup in onViewCreated, so the holder can act on a fully created
     * view.
     */
    var onCreatedCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatedCallback?.invoke()
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_home_play_offs_preliminary

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().preliminaryList.setVerticalManager()
        // The spacing between rows comes from the margin_medium dimension resolved against the
        // activity context.
        requireView().preliminaryList.setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        requireView().preliminaryList.addItemDecoration(
            SimpleDividerItemDecoration(
                activityContext,
                R.color.list_divider
            )
        )
    }

    override fun processState(state: PLHomeState) {
        if (state is PLHomeState.Loading) {
            requestDidStart()
        } else if (state is PLHomeState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLHomeState.PlayOffStandings) {
            requestDidFinish()
        }
    }

    /**
     * The cast throws if the parent is of another type, and nothing is shown while the parent's
     * response is null.
     */
    override fun onViewModelReady() {
        val parent = parentFragment as PLHomeStandingsPlayOffsFragment
        parent.playOffStandingsResponse?.let {
            setAdapter(it)
        }
    }


    /**
     * requireView throws IllegalStateException if this runs before the view exists or after it is
     * destroyed. A response whose statusCode differs from PLAPIConstants.SUCCESS_CODE leaves both
     * views as they were.
     */
    fun setAdapter(playOffStandingsResponse: PlayOffStandingsResponse) {
        playOffStandingsResponse.let { response ->
            if (PLAPIConstants.SUCCESS_CODE==response.statusCode){
                response.data?.matches?.let { list->
                    requireView().preliminaryList.visible(list.isNotEmpty())
                    requireView().noResultFound.visible(list.isEmpty())
                    // Each row tap passes its match to showMatchDetails.
                    requireView().preliminaryList.adapter = PLStandingPlayoffsAdapter(list){
                        showMatchDetails(it)
                    }
                } ?: kotlin.run {
                    requireView().preliminaryList.gone()
                    requireView().noResultFound.visible()
                }
            }
        }
    }


    /**
     * A null match still starts the activity, with a null MATCH_ID extra.
     */
    private fun showMatchDetails(match: PLMatch?) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("MATCH_ID", match?.id)
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MATCH_RESULT)
        // The season id is sent as a String through toString. The competition id is sent as it is,
        // and either one is null when nothing is selected.
        intent.putExtra("SEASON_ID", getSelectedSeason()?.id?.toString())
        intent.putExtra("COMPETITION_ID", getSelectedCompetition()?.id)
        startActivity(intent)
    }


}
