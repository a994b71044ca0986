/*
 * Shows a player's per-competition stats summary in a vertical list, fetched through the
 * player-profile MVI controller. The player id from the arguments is sent as a StatsSummary intent
 * once the view model is ready, and the states that come back drive the loading indicator, error
 * handling and list contents through processState.
 */
package com.gardania.proleague.ui.player_profile

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PlayerStatsSummaryAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.player.PlayerStatsSummaryResponse
import com.gardania.proleague.ui.player_profile.mvi.PLPlayerProfileController
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileIntent
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLPlayerStatsSummaryFragment :
    PLPLBaseViewModelFragment<PlayerProfileIntent, PlayerProfileState, PLPlayerProfileController>(
        PLPlayerProfileController::class.java
    ) {

        /**
         * Stays null when the fragment has no PLAYER_ID argument, and then no request is ever
         * sent.
         */
        private var playerId: String? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            arguments?.let {
                playerId = it.getString("PLAYER_ID")
            }
        }

        override fun initViews(view: View, savedInstanceState: Bundle?) {
            // Only the layout manager and spacing are set here; the adapter is attached in
            // updateUi, so the list stays empty until data arrives.
            requireView().findViewById<RecyclerView>(R.id.statsList).setVerticalManager()
            requireView().findViewById<RecyclerView>(R.id.statsList).setVerticalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0
            )

        }

        override fun processState(state: PlayerProfileState) {
            // Loading calls requestDidStart, and both result branches handle their payload before
            // calling requestDidFinish.
            when (state) {
                is PlayerProfileState.Loading -> requestDidStart()
                is PlayerProfileState.Failure -> {
                    manageError(state.error)
                    requestDidFinish()
                }
                is PlayerProfileState.StatsSummary -> {
                    updateUi(state.playerStatsSummaryResponse.data)
                    requestDidFinish()
                }

            }
        }

        /**
         * Builds a new adapter for each StatsSummary state instead of updating the old one. For
         * example, with three competitions where one has a null season list and one an empty list,
         * one row remains; the no-data text follows this filtered list, not the raw one.
         */
        private fun updateUi(data: PlayerStatsSummaryResponse.PlayerStatsSummaryData) {
            // Only competitions that have at least one season are listed
            val statsSummary = data.competition.filter { !it.season.isNullOrEmpty() }
            requireView().findViewById<RecyclerView>(R.id.statsList)
                .setAdapter(PlayerStatsSummaryAdapter(statsSummary))
            requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.noDataResult).visible(statsSummary.isEmpty())

        }

        override fun onViewModelReady() {
            // The results of this request arrive later through processState.
            playerId?.let {
                invokeIntent(PlayerProfileIntent.StatsSummary(it))
            }
        }

        @OnClick(R.id.backBtn)
        fun back() {
            (activityContext as? Activity)?.let {
                it.onBackPressed()
            } ?: activityContext.finish()
        }

        override fun getLayoutId(): Int {
            return R.layout.fragment_pl_player_stats_summary
        }
    }
