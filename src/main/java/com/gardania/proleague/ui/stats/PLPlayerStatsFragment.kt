/*
 * Shows a ranked table of player statistics for the chosen season, competition and stat. The user
 * can change that choice through a season filter panel held by PLHomeActivity. initViews builds
 * the list, attaches to the activity's filter fragment, picks the starting stat and makes the
 * filter's root view a hidden bottom sheet. Once the view model is ready, fetchStats sends a
 * GetPlayerStats intent and processState renders the resulting state. onTypeSelected takes a new
 * selection, refetches, collapses the panel and updates the title.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLPlayerStatsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.stats.PLPlayerStatsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.DrawableEndTopTextView
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.app.PLConstants

class PLPlayerStatsFragment : PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(PLStatsController::class.java){

    /**
     * Null until configureBackdrop finds a filter fragment. While null, openFilter expands nothing
     * and collapsePanel always navigates back.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var fragmentSeasonFilter: PLStatSeasonFilterFragment? = null
    private var selectedStat :PLAppSeasonsResponse.Stats?=null

    override fun getLayoutId(): Int = R.layout.fragment_player_stats
    private var  plPlayerStatsAdapter: PLPlayerStatsAdapter? = null
    private lateinit var parentActivity: PLHomeActivity

    @OnClick(R.id.back)
    @Optional
    fun back() {
        if (activityContext is Activity)
            activityContext.onBackPressed()
        else {
            activityContext.finish()
        }
    }

    @OnClick(R.id.seasonFilter)
    fun openFilter() {
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs only when the activity supplied a filter fragment. initViews is called on the
        // filter before it is given the current ids and the PLAYER type.
        fragmentSeasonFilter?.let {
            fragmentSeasonFilter!!.initViews()
            fragmentSeasonFilter!!.sessionId = selectedSeason?.id
            fragmentSeasonFilter!!.competitionId = selectedCompetition?.id
            fragmentSeasonFilter!!.statsType = "PLAYER"
            fragmentSeasonFilter!!.statsId = selectedStat?.id
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setAdapter()
        // The cast throws ClassCastException unless this fragment is hosted by PLHomeActivity,
        // which holds the filter fragment.
        parentActivity = (lifecycleActivity as PLHomeActivity)
        fragmentSeasonFilter = parentActivity.fragmentStatSeaonFilter
        fragmentSeasonFilter?.containerFragment = this
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.rank).setTextColor(PLUtils.getColor(activityContext,
            R.color.title_color
        ))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.name).setTextColor(PLUtils.getColor(activityContext,
            R.color.title_color
        ))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.club).setTextColor(PLUtils.getColor(activityContext,
            R.color.title_color
        ))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.position).setTextColor(PLUtils.getColor(activityContext,
            R.color.title_color
        ))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.goalsScored).setTextColor(PLUtils.getColor(activityContext,
            R.color.title_color
        ))
        // If no seasons are loaded, selectedStat stays null, so no title is set and fetchStats
        // sends nothing.
        PLApplication.Companion.seasons?.let {
            selectedStat = it.data?.playerStats?.getOrNull(0)
            if(arguments!=null) {
                // Bundle.getInt yields 0 for a missing key, so without STATS_ID the search below
                // looks for id 0.
                val statsId = arguments?.getInt("STATS_ID") ?: -1

                // first throws NoSuchElementException when no stat matches, and the catch turns
                // that into null. So a bundle without a matching id replaces the first-stat
                // default with null.
                selectedStat = try {
                    it.data?.playerStats?.first {
                        it.id == statsId
                    }
                }
                catch (ex:Exception)  {
                    null
                }
            }
            setSeasonTitle()
        }
        // Runs after the starting stat is chosen. It needs the filter fragment's view to exist,
        // because requireView throws otherwise.
        configureBackdrop()

    }

    private fun setSeasonTitle() {
        // With no stat name the title is left as it is. Otherwise it reads the season label, the
        // season name, a dash and the stat name.
        if (selectedStat?.name != null) {
            requireView().findViewById<DrawableEndTopTextView>(R.id.seasonFilter).setText(
                "${getString(R.string.season)} ${selectedSeason?.name} - ${selectedStat?.name}"
            )
        }
    }
    private fun fetchStats(){
        // Both a stat and a competition are required. The stat id is sent in string form, and the
        // response arrives through processState.
        if(selectedStat!=null && selectedCompetition !=null){
            invokeIntent(PLStatIntent.GetPlayerStats(selectedStat?.id.toString(),selectedCompetition?.id ?: ""))
        }
    }
    override fun onViewModelReady() {
        fetchStats()
        // The lambda ignores its arguments. setSeasonTitle and fetchStats read the fragment's own
        // selectedSeason, selectedCompetition and selectedStat.
        setSeasonChangeListeners( { competition, seasons ->
            setSeasonTitle()
            fetchStats()
        })
    }

    override fun processState(state: PLStatsState) {
        // Each requestDidStart is paired with a requestDidFinish on failure or success; any other
        // state is ignored.
        when (state) {
            is PLStatsState.Loading -> {
                requestDidStart()
            }
            is PLStatsState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLStatsState.AllPlayerStats -> {
                visible(requireView().findViewById<LinearLayout>(R.id.root))
                updateData(state.statsResponse)
                requestDidFinish()
            }
            else -> {}
        }
    }

    private fun updateData(statsResponse: PLPlayerStatsResponse) {
        val totalValue = statsResponse.statsData.players?.sumOf { (it.value?:"0").toDouble() }
        requireView().findViewById<PLBukraRegularTextView>(R.id.totalValue).text ="( ${totalValue?.toInt()} )"
        plPlayerStatsAdapter?.replaceData(
                statsResponse.statsData.players?.sortedByDescending {
                    (it.value?:"0").toDouble().toInt()
                }
                    ?: listOf()
            )

    }

    private fun configureBackdrop() {
        fragmentSeasonFilter?.let {
            // BottomSheetBehavior.from throws IllegalArgumentException unless this view's layout
            // params carry a BottomSheetBehavior.
            val bottomSheet = it.requireView()
            // The filter panel starts hidden until the filter is opened
            BottomSheetBehavior.from(bottomSheet)?.apply {
                state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehavior = this
            }
            // statsId is not set here; openFilter supplies it when the panel is opened.
            fragmentSeasonFilter!!.sessionId = selectedSeason?.id
            fragmentSeasonFilter!!.competitionId = selectedCompetition?.id
            fragmentSeasonFilter!!.statsType = "PLAYER"
        }
    }
    fun collapsePanel() {
        // If the panel is not expanded, or no behavior exists, this navigates back instead. So a
        // call from onTypeSelected while the sheet is collapsed leaves the screen.
        if (mBottomSheetBehavior != null && mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        else {
            if (activityContext is Activity)
                activityContext.onBackPressed()
            else {
                activityContext.finish()
            }
        }
    }

    fun onTypeSelected(selectedSeasons: PLAppSeasonsResponse.Seasons?, selectedCompetition: PLAppSeasonsResponse.Competition?, selectedStats: PLAppSeasonsResponse.Stats?) {
        // All three choices are required. Season and competition are set before fetchStats because
        // fetchStats reads selectedCompetition.
        if(selectedSeasons!=null && selectedCompetition!=null && selectedStats!=null){
            setSelectedSeason(selectedSeasons)
            setSelectedCompetition(selectedCompetition)
            this.selectedStat = selectedStats
            fetchStats()
            collapsePanel()
            setSeasonTitle()
        }
        else {
            showToast(getString(R.string.select_all_data))
        }
    }

    fun setAdapter() {
        requireView().findViewById<RecyclerView>(R.id.playerStatsList).run {
            setVerticalManager(this)
        }
        requireView().findViewById<RecyclerView>(R.id.playerStatsList).apply {
            addItemDecoration(
                SimpleDividerItemDecoration(
                    activityContext,
                    R.color.divider_gray,
                    true
                )
            )
        }
        // Starts empty until updateData replaces the list. A row tap opens the player profile, and
        // the second callback opens the club's details by clubId.
        plPlayerStatsAdapter = PLPlayerStatsAdapter(activityContext,
            arrayListOf(),onItemClick = { showPlayerProfile(it) },{
                PLUtils.showClubDetails(activityContext,it.clubId)
            })
        requireView().findViewById<RecyclerView>(R.id.playerStatsList).adapter = plPlayerStatsAdapter
    }

    private fun showPlayerProfile(it: PLPlayerStatsResponse.StatsPlayer) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        intent.putExtra("PLAYER_ID", it.id)
        intent.putExtra(
            "COMPETITION_ID",
            selectedCompetition?.id
        )
        startActivity(intent)
    }

    override fun onDetach() {
        // The sheet belongs to the activity's filter fragment, so it is collapsed here so it does
        // not stay open after this fragment detaches.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if(hidden)
            // For the same reason, hiding collapses the sheet; showing the fragment leaves the
            // sheet's state unchanged.
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        super.onHiddenChanged(hidden)
    }
}
