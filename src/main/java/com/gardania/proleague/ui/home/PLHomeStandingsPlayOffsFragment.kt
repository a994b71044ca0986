/*
 * Loads the play-off standings for the selected competition and shows them as two tabbed pages,
 * Preliminary and Knockout. fetchData builds a request and sends it as an intent. It runs when the
 * view model is ready and again on every season change. processState handles the resulting states:
 * Loading and Failure drive the loading and error UI, and PlayOffStandings rebuilds the pager. A
 * response is stored on the fragment and pages are built only when its status code equals the
 * success code.
 */
package com.gardania.proleague.ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest
import com.gardania.proleague.network.response.team_standing.PlayOffStandingsResponse
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.setupWithViewPager2
import com.gardania.proleague.views.PLFragmentViewPager2Adapter
import kotlinx.android.synthetic.main.fragment_pl_home_standings_play_offs.view.*
import com.gardania.proleague.network.common.PLAPIConstants

class PLHomeStandingsPlayOffsFragment : PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(
    PLHomeController::class.java) {
    /**
     * Holds the last successful response. It is assigned in initDetailPager before the child pages
     * are created and stays null until the first success.
     */
    var playOffStandingsResponse: PlayOffStandingsResponse? = null
    /**
     * Optional hook set by the owner. It runs on every onViewCreated, after the base class has
     * done its own setup.
     */
    var onCreatedCallback: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_home_standings_play_offs
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatedCallback?.invoke()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both listener arguments are ignored, so each season change simply refetches for the
        // currently selected competition.
        setSeasonChangeListeners{ _, _ ->
            fetchData()
        }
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
            is PLHomeState.PlayOffStandings ->{
                requestDidFinish()
                // Any state other than these three is ignored by this when block.
                initDetailPager(state.playOffStandingsResponse)
            }
        }
    }

    override fun onViewModelReady() {
        fetchData()
    }

    private fun fetchData() {
        val request = PLStandingHistoryRequest()
        // If no competition is selected, the request is sent with a null seasonCompetitionId.
        request.seasonCompetitionId = selectedCompetition?.id
        invokeIntent(PLHomeIntent.PlayOffStandings(request))
    }

    private fun initDetailPager(playOffStandingsResponse: PlayOffStandingsResponse) {
        // 10000 is the success status code
        when(playOffStandingsResponse.statusCode){
            PLAPIConstants.SUCCESS_CODE ->{
                // Clearing the old tabs first keeps a refetch after a season change from stacking
                // a second set of tabs.
                requireView().playoffDetailTab?.removeAllTabs()
                this.playOffStandingsResponse = playOffStandingsResponse
                val arrayList = ArrayList<Fragment>()
                val arrayListTitles = ArrayList<String>()

                // The fragments list and the titles list are paired by index: 0 is the preliminary
                // round and 1 is knockout.
                arrayList.add(PLHomePlayOffPreliminaryFragment())
                arrayListTitles.add(getString(R.string.preliminary_round))

                arrayList.add(PLHomePlayOffKnockoutFragment())
                arrayListTitles.add(getString(R.string.knockout))

                // A new adapter replaces the previous pages on every successful response.
                requireView().playoffPager.adapter = PLFragmentViewPager2Adapter(childFragmentManager, arrayList, lifecycle)
                requireView().playoffDetailTab.setupWithViewPager2(requireView().playoffPager, arrayListTitles)
                // Runs after setupWithViewPager2, so the tab views already exist to be restyled.
                changeTabsFont(requireView().playoffDetailTab)
            }
        }
    }

    private fun changeTabsFont(tabLayout: TabLayout) {
        // Expects the TabLayout's first child to be the strip that holds one ViewGroup per tab;
        // either cast throws if the layout differs.
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    // Loads the typeface from the app's assets for each TextView found;
                    // lifecycleActivity must be non-null here.
                    val typeface = Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                    tabViewChild.typeface = typeface
                }
            }
        }
    }
}
