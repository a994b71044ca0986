/*
 * Shows a ranking of clubs by one stat ("goals", "redcard" or "yellowcard") for the selected
 * competition, with a child fragment shown in a bottom sheet for picking the stat. initViews picks
 * the starting stat from the arguments, finds the category fragment and hides its sheet.
 * onViewModelReady sends the first request and sends it again on each season change. Requests go
 * out as intents through fetchStats; processState handles the Loading, Failure and ranking states,
 * and updateData switches between the list and the empty view. selectedStat, selectedCompetition
 * and mBottomSheetBehavior are read and written by both the fetch path and the sheet methods.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.standings.PLClubOverallStandingAdapter
import com.gardania.proleague.adapters.stats.PLAllClubRankingStatsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PlHomeStandingsKeyDialog
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.stats.PLAllClubRankingStatsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.DrawableEndTopTextView
import kotlinx.android.synthetic.main.fragment_over_all_club_stats.*
import kotlinx.android.synthetic.main.fragment_over_all_club_stats.view.*
import com.gardania.proleague.app.PLConstants

class PLOverAllClubStatsFragment :
    PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(PLStatsController::class.java) {
    private lateinit var parentActivity: PLHomeActivity
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    var standingsAdapter: PLClubOverallStandingAdapter? = null
    private var selectedStat: String? = null
    private var fragmentCategory: PLOverAllStatsCategoryFragment? = null

    override fun getLayoutId() = R.layout.fragment_over_all_club_stats
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.rank).visible()
        setAdapter()
        // The host must be PLHomeActivity; any other activity makes this cast throw.
        parentActivity = lifecycleActivity as PLHomeActivity
        val statList = ArrayList<String>()
        statList.add("goals")
        statList.add("redcard")
        statList.add("yellowcard")
        // Without arguments the first entry, "goals", is used. With arguments, a missing
        // "STATS_ID" falls back to "goals", "redcard" matches "redcard", and a value not in the
        // list leaves selectedStat null, so fetchStats then sends no request.
        selectedStat = statList.firstOrNull()
        arguments?.let {
            selectedStat = statList.firstOrNull { it1 ->
                it1 == (it.getString("STATS_ID") ?: "goals")
            }
        }
        // The nullable cast yields null when no fragment sits in that container, and
        // configureBackdrop then returns before creating the sheet behaviour.
        fragmentCategory =
            childFragmentManager.findFragmentById(R.id.fragmentCategory) as PLOverAllStatsCategoryFragment?
        configureBackdrop()

        standingsList.setVerticalManager()
        // Adds vertical spacing of margin_medium per item and 0 for the second value, and the next
        // decoration draws a divider line under each row.
        standingsList.setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
        standingsList.addItemDecoration(
            SimpleDividerItemDecoration(
                activityContext,
                R.color.list_divider
            )
        )
    }

    @Optional
    @OnClick(R.id.backImageView)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    private fun setSeasonTitle() {
        val seasonFilter = requireView().seasonFilter as DrawableEndTopTextView
        // Shows the raw stat key, for example "redcard"; a null stat is rendered by the template
        // as the text "null".
        seasonFilter.text = "$selectedStat"
    }

    @OnClick(R.id.seasonFilter)
    fun openFilter() {
        val statList = ArrayList<String>()
        statList.add("goals")
        statList.add("redcard")
        statList.add("yellowcard")
        // The sheet is expanded before the list is handed over, so the categories are on screen
        // when they are set.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The current selectedStat is passed so the category fragment can mark it.
        fragmentCategory?.setCategory(statList, selectedStat, this) {
            // Picking a category stores the stat, then shows it and asks for the ranking by it.
            selectedStat = it
            fetchStats()
        }
    }

    fun setAdapter() {}
    private fun fetchStats() {
        // The title is updated even when nothing is sent.
        setSeasonTitle()
        // A request goes out only when both a stat and a competition are set; either one being
        // null makes this a no-op.
        selectedStat?.let { selectedStat ->
            selectedCompetition?.let { selectedCompetition ->
                invokeIntent(
                    PLStatIntent.GetOverAllClubRanking(
                        selectedStat,
                        selectedCompetition.id
                    )
                )
            }
        }
    }

    // The category sheet starts hidden and is expanded from the filter.
    private fun configureBackdrop() {
        // requireView throws if the child fragment's view has not been created yet, so this must
        // run after the child's view exists.
        val backSheet = fragmentCategory?.requireView() ?: return
        val behavior = BottomSheetBehavior.from(backSheet)
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetBehavior = behavior
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The keyboard is hidden as the sheet starts to settle, before it reaches its
                // resting state.
                if (newState == BottomSheetBehavior.STATE_SETTLING) this@PLOverAllClubStatsFragment.hideKeyboard()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    fun collapsePanel() {
        // An expanded sheet is collapsed; in any other state the call behaves like a back press.
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) mBottomSheetBehavior?.state =
            BottomSheetBehavior.STATE_COLLAPSED
        else (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    override fun onViewModelReady() {
        fetchStats()
        // Each season change triggers a fresh fetch with the current stat and competition.
        setSeasonChangeListeners { _, _ -> fetchStats() }
    }


    override fun processState(state: PLStatsState) {
        // Failure and ranking states both end the progress started by Loading; any other state is
        // ignored.
        when (state) {
            is PLStatsState.Loading -> requestDidStart()
            is PLStatsState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLStatsState.AllClubRankingStats -> {
                updateData(state.allClubRankingStatsResponse)
                // The root view is made visible only once ranking data has arrived.
                requireView().root.visible()
                requestDidFinish()
            }
            else -> {}
        }
    }

    private fun updateData(statsResponse: PLAllClubRankingStatsResponse) {

        // A null list and an empty list are handled the same way: the list is hidden and
        // noResultFound is shown.
        requireView().standingsList.visible(
            (!statsResponse.clubRankingStatsData.standingList.isNullOrEmpty())
        )
        requireView().noResultFound.visible(
            (statsResponse.clubRankingStatsData.standingList.isNullOrEmpty())
        )

        setDataToList(statsResponse.clubRankingStatsData.standingList)

    }

    private fun setDataToList(standingList: List<PLAllClubRankingStatsResponse.Standing>?) {

        // The adapter is built once, and later results replace its data. A null list is turned
        // into an empty one in both cases.
        if (standingsAdapter == null) {
            standingsAdapter = PLClubOverallStandingAdapter(context, standingList ?: ArrayList())
        } else {
            standingsAdapter?.replaceData(standingList ?: ArrayList())
        }
        // The adapter is attached again on every update, so the list is bound even if its view was
        // rebuilt.
        requireView().standingsList.adapter = standingsAdapter

    }

    private val plClubStatsAdapter =
        PLAllClubRankingStatsAdapter(ArrayList(), fun(it: PLAllClubRankingStatsResponse.Standing) {
            // A tapped club opens the club profile screen in PLContainerActivity, keyed by the
            // club's id.
            val intent = Intent(activityContext, PLContainerActivity::class.java)
            intent.putExtra("FRAGMENT_NAME", "")
            intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CLUB_PROFILE)
            intent.putExtra("TEAM_ID", it.id)
            startActivity(intent)
        })

    @OnClick(R.id.appLogo)
    fun onCLick() {
        showKey()
    }

    private fun showKey() {
        PlHomeStandingsKeyDialog(activityContext).create().show()
    }


    fun onTypeSelected(
        selectedSeasons: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?,
        selectedStats: String?
    ) {
        // All three values are required; if any is null a toast is shown and the stored selections
        // stay unchanged.
        if (selectedSeasons != null && selectedCompetition != null && selectedStats != null) {
            this.selectedSeason = selectedSeasons
            this.selectedCompetition = selectedCompetition
            this.selectedStat = selectedStats
            collapsePanel()
            fetchStats()
        } else showToast(getString(R.string.select_all_data))
    }

    override fun onDetach() {
        // The sheet is collapsed when the fragment detaches or is hidden, so it does not stay
        // expanded when the screen is shown again.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        super.onHiddenChanged(hidden)
    }

    fun collapseSessionPanel(
        selectedSeason: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?
    ) {
        // The season and competition are stored every time, but recreate runs only when the sheet
        // was expanded.
        this.selectedSeason = selectedSeason
        this.selectedCompetition = selectedCompetition
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            recreate()
        }
    }

}
