/*
 * Shows a ranked list of club statistics for one season, competition and stat type, with a
 * bottom-sheet filter for changing them. initViews sets up the list and picks the starting stat
 * from the global seasons data, using the STATS_ID argument when one is given. It then hides the
 * filter sheet, which sits on a filter fragment borrowed from the home activity. Once the view
 * model is ready, fetchStats sends a GetStats intent, and processState renders the Loading,
 * Failure and AllTeamStats states. onTypeSelected takes a new season, competition and stat,
 * collapses the sheet and fetches again, while tapping a club opens its profile.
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
import com.gardania.proleague.adapters.stats.PLClubStatsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.stats.PLClubStatsResponse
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

class PLClubStatsFragment : PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(
    PLStatsController::class.java
) {

    /**
     * The stat being shown; when it is null, fetchStats only refreshes the title and sends no
     * request.
     */
    private var selectedStat: PLAppSeasonsResponse.Stats? = null
    private lateinit var parentActivity: PLHomeActivity
    /**
     * Owned by the home activity; its root view carries the bottom sheet, and it is handed this
     * fragment as containerFragment.
     */
    private var fragmentSeasonTypeFilter: PLStatSeasonFilterFragment? = null
    /**
     * Set only by configureBackdrop, so it stays null when there is no filter fragment.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * A row click opens the club profile inside PLContainerActivity, passing the club's id as
     * TEAM_ID.
     */
    val plClubStatsAdapter = PLClubStatsAdapter(mutableListOf()) { clubStates ->
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CLUB_PROFILE)
        intent.putExtra("TEAM_ID", clubStates.id)
        startActivity(intent)
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.rank).visible()
        setAdapter()

        // The host must be PLHomeActivity, because this cast throws for any other activity.
        parentActivity = lifecycleActivity as PLHomeActivity
        fragmentSeasonTypeFilter = parentActivity.fragmentStatSeaonFilter
        fragmentSeasonTypeFilter?.containerFragment = this
        val selectedSeasonData = PLApplication.seasons

        // The first stat is the default; when arguments exist, the STATS_ID lookup replaces it,
        // and find yields null if no stat has that id.
        selectedSeasonData?.let { selectedSeason ->
            selectedStat = selectedSeason.data?.stats?.firstOrNull()
            if (arguments != null) {
                selectedStat =
                    selectedSeason.data?.stats?.find { it.id == (arguments?.getInt("STATS_ID") ?: -1) }
            }
        }

        // This must come after fragmentSeasonTypeFilter is assigned, or the sheet is never set up
        // and bottomSheetBehavior stays null.
        configureBackdrop()


        requireView().findViewById<PLNotoSansRegularTextView>(R.id.rank).setTextColor(
            PLUtils.getColor(
                activityContext,
                R.color.title_color
            )
        )

        requireView().findViewById<PLNotoSansRegularTextView>(R.id.club).setTextColor(
            PLUtils.getColor(
                activityContext,
                R.color.title_color
            )
        )

        requireView().findViewById<PLNotoSansRegularTextView>(R.id.goals).setTextColor(
            PLUtils.getColor(
                activityContext,
                R.color.title_color
            )
        )

    }

    private fun setSeasonTitle() {
        // Combines the season held by the base class with selectedStat, separated by a dash.
        val statName = "${getString(R.string.season)} ${getSelectedSeason()?.name} - ${selectedStat?.name}"
        requireView().findViewById<DrawableEndTopTextView>(R.id.seasonFilter).text =
            statName
    }


    @Optional
    @OnClick(R.id.back)
    fun back() {
        when (activityContext) {
            is Activity -> activityContext.onBackPressed()
            else -> activityContext.finish()
        }
    }

    @OnClick(R.id.filter)
    fun openFilter() {

        // Expands the sheet, then primes the filter with the current season, competition and stat
        // so it opens on what is shown; "TEAM" marks club rather than player stats.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior?.state =
                BottomSheetBehavior.STATE_EXPANDED
        }
        fragmentSeasonTypeFilter?.apply {
            initViews()
            sessionId = getSelectedSeason()?.id
            competitionId = getSelectedCompetition()?.id
            statsType = "TEAM"
            statsId = selectedStat?.id
        }
    }

    /**
     * The title is refreshed first; a request needs both a stat and a competition, and the stat id
     * is sent as a string.
     */
    private fun fetchStats() {

        setSeasonTitle()
        selectedStat?.let { selectedStats ->
            getSelectedCompetition()?.let {
                invokeIntent(
                    PLStatIntent.GetStats(
                        selectedStats.id.toString(),
                        it.id
                    )
                )
            }
        }
    }

    /**
     * Fetches once now and again each time the base class reports a season or competition change.
     */
    override fun onViewModelReady() {

        fetchStats()
        setSeasonChangeListeners { competition, seasons ->
            fetchStats()
        }
    }


    /**
     * Loading starts the progress indicator, and both Failure and AllTeamStats stop it; any other
     * state is ignored.
     */
    override fun processState(state: PLStatsState) {

        if (state is PLStatsState.Loading) {
            requestDidStart()
        } else if (state is PLStatsState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLStatsState.AllTeamStats) {
            updateData(state.statsResponse)
            // The root layout is shown only after a successful load.
            requireView().findViewById<LinearLayout>(R.id.root).visible()
            requestDidFinish()
        }
    }

    private fun updateData(statsResponse: PLClubStatsResponse) {
        // Values arrive as strings, a null value counts as zero, and the sum is cut to an Int, so
        // "12.5" and "3.0" give 15.5, shown as "( 15 )".
        val totalVal = statsResponse.clubStatsData.teams?.sumOf { (it.value ?: "0.0").toDouble() }?.toInt()
        requireView().findViewById<PLBukraRegularTextView>(R.id.totalValue).text =
            "( $totalVal )"
        // Highest value first, so list order matches the rank column; a null team list clears the
        // adapter.
        plClubStatsAdapter.replaceData(
            statsResponse.clubStatsData.teams?.sortedByDescending { team -> (team.value ?: "0").toDouble() }
                ?: listOf()
        )
    }

    private fun configureBackdrop() {
        fragmentSeasonTypeFilter?.apply {
            // The sheet is attached to the filter fragment's root view and starts hidden; the
            // filter is prefilled without a stat id.
            BottomSheetBehavior.from(view!!)?.let {
                this@PLClubStatsFragment.bottomSheetBehavior = it.apply {
                    state =
                        BottomSheetBehavior.STATE_HIDDEN
                }
            }
            sessionId = getSelectedSeason()?.id
            competitionId = getSelectedCompetition()?.id
            statsType = "TEAM"
        }
    }

    /**
     * Back handling: an expanded sheet is collapsed first, and in any other case the screen goes
     * back.
     */
    fun collapsePanel() {
        val behavior = bottomSheetBehavior
        if (behavior != null && behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            when (activityContext) {
                is Activity -> activityContext.onBackPressed()
                else -> activityContext.finish()
            }
        }
    }


    /**
     * Needs the view to exist, since requireView throws before it is created.
     */
    fun setAdapter() {
        requireView().findViewById<RecyclerView>(R.id.clubStatsList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.clubStatsList)
            .addItemDecoration(
                SimpleDividerItemDecoration(
                    activityContext,
                    R.color.divider_gray,
                    true
                )
            )
        requireView().findViewById<RecyclerView>(R.id.clubStatsList)
            .adapter = plClubStatsAdapter
    }

    override fun getLayoutId() = R.layout.fragment_club_stats

    override fun onDetach() {
        // Collapses the sheet so it is not left open after this fragment leaves.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // The same collapse applies when the fragment is hidden behind another one.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        super.onHiddenChanged(hidden)
    }

    fun onTypeSelected(
        selectedSeasons: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?,
        selectedStats: PLAppSeasonsResponse.Stats?
    ) {

        // All three choices are required; otherwise a toast asks for them and the current
        // selection is kept.
        if (selectedSeasons != null && selectedCompetition != null && selectedStats != null) {
            setSelectedSeason(selectedSeasons)
            setSelectedCompetition(selectedCompetition)
            selectedStat = selectedStats
            collapsePanel()
            fetchStats()
        } else {
            showToast(getString(R.string.select_all_data))
        }

    }

}
