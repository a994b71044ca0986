/*
 * Shows a season statistics overview: four summary figures plus two horizontal pagers of player
 * and club stat categories, filled from the controller's OverviewStats state. On view set-up it
 * takes the season filter bottom sheet from the hosting PLHomeActivity and hides it. When the view
 * model is ready, and again after each season change or filter pick, it sends a GetOverAllStats
 * intent. processState then binds the result. The first successful result also triggers a one-time
 * entry animation. Page and "view all" taps are forwarded to a ViewAllListener, while profile taps
 * open PLContainerActivity.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLOverviewClubsStatsPagerAdapter
import com.gardania.proleague.adapters.stats.PLOverviewPlayerStatsPagerAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.stats.StatsOverviewResponse
import com.gardania.proleague.ui.clubprofile.PLClubProfileSeasonFilterFragment
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.inVisible
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.choreographer.Choreographer
import com.gardania.proleague.views.choreographer.Direction
import com.gardania.proleague.views.choreographer.EnterAnimation
import com.gardania.proleague.views.choreographer.FadeAnimation
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PLStatsOverViewFragment :
    PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(PLStatsController::class.java) {

    /**
     * Filter sheet owned by the host activity; null when the activity has none, in which case
     * openFilter and collapseSessionPanel leave the sheet alone.
     */
    private var seasonFilterFragment: PLClubProfileSeasonFilterFragment? = null
    private var pagesBaseUrl: String? = null
    private lateinit var parentActivity: PLHomeActivity
    /**
     * Set only by configureBackdrop, so it stays null whenever seasonFilterFragment is null.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Becomes true once the delayed entry animation has been scheduled and run, so later results
     * rebind without animating again and drive pager visibility directly.
     */
    private var isAnimated: Boolean = false
    private var viewAllListener: ViewAllListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_stat_overview

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The cast requires the host to be PLHomeActivity; any other host throws here.
        parentActivity = getLifecycleActivity() as PLHomeActivity
        seasonFilterFragment = parentActivity.seasonFilterFragment
        // Runs before the label is set so the filter sheet starts hidden when the overview first
        // appears.
        configureBackdrop()
        setSeasonPicker()
        getSelectedSeason()?.let {
            requireView().findViewById<PLBukraRegularTextView>(R.id.seasonFilter).text =
                getString(R.string.season) + it.name
        }
    }

    private fun configureBackdrop() {
        // The filter fragment's view must already exist and have a BottomSheetBehavior inside a
        // CoordinatorLayout, otherwise the !! or BottomSheetBehavior.from throws.
        seasonFilterFragment?.let { fragment ->
            val behavior = BottomSheetBehavior.from(fragment.view!!)
            behavior?.let {
                it.state = BottomSheetBehavior.STATE_HIDDEN
                this.mBottomSheetBehavior = behavior
            }
        }
    }

    private fun fetchData() {
        // Only the competition id is sent; an empty string stands in when no competition is
        // selected.
        invokeIntent(PLStatIntent.GetOverAllStats(getSelectedCompetition()?.id ?: ""))
    }

    override fun onViewModelReady() {
        fetchData()
        // The listener ignores its arguments and reads the stored selection through
        // getSelectedSeason, so the label reflects whatever the base class holds.
        setSeasonChangeListeners { competition, season ->
            fetchData()
            getSelectedSeason()?.let {
                requireView().findViewById<PLBukraRegularTextView>(R.id.seasonFilter).text =
                    getString(R.string.season) + it.name
            }
        }
    }

    /**
     * Queues a fade for the summary heading, then right-side entries for the four summary blocks
     * and both pagers, and runs them as one Choreographer sequence.
     */
    private fun animateViews() {
        Choreographer().addAnimation(
            FadeAnimation(
                requireView().findViewById(R.id.SeasonSummaryText),
                1f,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById<LinearLayout>(R.id.llGamePlayed),
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById<LinearLayout>(R.id.llGoals),
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.llGoalsPerGame),
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.llCleanSheet),
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.playerStatesItems),
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.clubStatesItems),
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).animate()
    }

    override fun processState(state: PLStatsState) {
        // Failure reports the error before ending the request. OverviewStats ends the request
        // before binding, so the progress state clears even if binding hits empty data.
        if (state is PLStatsState.Loading) {
            requestDidStart()
        } else if (state is PLStatsState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLStatsState.OverviewStats) {
            requestDidFinish()
            updateDateView(state.statsOverviewResponse)
            if (!isAnimated) {
                // The first animation is delayed by one MEDIUM_ANIMATION_DURATION after binding.
                Handler().postDelayed(
                    {
                        // The section may have been replaced within the delay.
                        view?.let { animateViews() }
                        // Set even when the view is gone, so an animation skipped here is never
                        // retried.
                        isAnimated = true
                    },
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            }
        }
    }

    private fun updateDateView(statsOverviewResponse: StatsOverviewResponse) {
        // With no summary the four figures keep their previous text, but both pagers are still
        // rebuilt.
        val summary = statsOverviewResponse.overviewData.summary
        summary?.let {
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.gamePlayed).text =
                summary.gamesPlayed?.toString() ?: "-"
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.goals).text =
                summary.goals?.toString() ?: "-"
            // A figure is computed only when gamesPlayed is above zero and goals is present. With
            // zero games the label shows "-" instead of dividing by zero.
            if ((summary.gamesPlayed ?: 0) > 0 && summary.goals != null) {
                summary.goals?.let {
                    val decimalFormat =
                        DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
                    val goalsPerGame =
                        decimalFormat.format(
                            it.toFloat().div(
                                summary.gamesPlayed ?: 1
                            )
                        )
                    requireView().findViewById<PLNotoSansBoldTextView>(R.id.goalsPerGame).text =
                        goalsPerGame
                } ?: kotlin.run {
                    requireView().findViewById<PLNotoSansBoldTextView>(R.id.goalsPerGame).text =
                        "-"
                }
            } else {
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.goalsPerGame).text =
                    "-"
            }
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.cleanSheet).text =
                summary.cleanSheets?.toString() ?: "-"

        }
        setPlayerStatesAdapter(statsOverviewResponse)
        setClubStatesAdapter(statsOverviewResponse)
    }

    private fun setPlayerStatesAdapter(statsOverviewResponse: StatsOverviewResponse) {
        // Before the first animation the pager goes through inVisible, leaving its reveal to the
        // queued EnterAnimation. Afterwards its visibility follows whether any player categories
        // arrived at all.
        if (isAnimated) {
            visible(
                requireView().findViewById(R.id.playerStatesItems),
                statsOverviewResponse.overviewData.playerStats.isNotEmpty()
            )
        } else {
            inVisible(requireView().findViewById(R.id.playerStatesItems))
        }
        // Copies the response-wide image base URLs onto every player, so the adapter can build
        // images from each player alone.
        statsOverviewResponse.overviewData.playerStats.forEach { playerStat ->
            playerStat.players.forEach { player ->
                player.smallImageUrl = statsOverviewResponse.overviewData.url.smallImage
                player.teamImageUrl = statsOverviewResponse.overviewData.url.teamImage
            }
        }
        // Categories with no players are dropped, and the whole player section is hidden when none
        // remain.
        val playerStates =
            statsOverviewResponse.overviewData.playerStats.filter { it.players.isNotEmpty() }
        visible(
            requireView().findViewById(R.id.llPlayerStats),
            playerStates.isNotEmpty()
        )
        val adapter = PLOverviewPlayerStatsPagerAdapter(
            getActivityContext(),
            playerStates,
            ::playerStatsScreen,
            ::showPlayerProfile
        )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.playerStatesItems).adapter =
            adapter
        // Turning off clipToPadding with equal side padding lets the neighbouring cards show
        // beside the current one, spaced by pageMargin.
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.playerStatesItems).clipToPadding =
            false
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.playerStatesItems)
            .setPadding(
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_extra_very_large),
                0,
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_extra_very_large),
                0
            )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.playerStatesItems).pageMargin =
            PLUtils.getDimen(
                getActivityContext(), R.dimen.margin_medium
            )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.playerStatesItems)
            .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Shift the pages at either end so the neighbouring card peeks in, mirrored for Arabic (RTL)
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.playerStatesItems)
            .setPageTransformer(false) { page, position ->
                val currentPosition =
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.playerStatesItems)
                        .currentItem
                if (currentPosition == 0) {
                    if (PLPreferenceUtil.getLanguageCode(getActivityContext())
                            .equals("ar", ignoreCase = true)
                    ) {
                        page.translationX = 40f
                    } else {
                        page.translationX = -40f
                    }
                } else if (currentPosition == adapter.count - 1) {
                    if (PLPreferenceUtil.getLanguageCode(getActivityContext())
                            .equals("ar", ignoreCase = true)
                    ) {
                        page.translationX = -40f
                    } else {
                        page.translationX = 40f
                    }
                } else {
                    page.translationX = 0f
                }
            }
    }

    /**
     * Opens the player profile inside PLContainerActivity. The competition extra is null when no
     * competition is selected.
     */
    private fun showPlayerProfile(player: StatsOverviewResponse.Player) {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
            putExtra("PLAYER_ID", player.id)
            putExtra("COMPETITION_ID", getSelectedCompetition()?.id)
        }
        startActivity(intent)
    }

    private fun setClubStatesAdapter(statsOverviewResponse: StatsOverviewResponse) {
        // Same visibility rule as the player pager. It hides the club pager until the first
        // animation, then shows it only if teamStats is non-empty.
        if (isAnimated) {
            visible(
                requireView().findViewById(R.id.clubStatesItems),
                statsOverviewResponse.overviewData.teamStats.isNotEmpty()
            )
        } else {
            inVisible(requireView().findViewById(R.id.clubStatesItems))
        }
        // Only the team image base URL is copied, because club entries carry no player image.
        statsOverviewResponse.overviewData.teamStats.forEach { team ->
            team.teams.forEach {
                it.teamImageUrl = statsOverviewResponse.overviewData.url.teamImage
            }
        }
        // Categories with no teams are dropped, and the club section is hidden when none remain.
        val clubsStates =
            statsOverviewResponse.overviewData.teamStats.filter { it.teams.isNotEmpty() }
        visible(
            requireView().findViewById(R.id.llClubStats),
            clubsStates.isNotEmpty()
        )
        val adapter = PLOverviewClubsStatsPagerAdapter(
            getActivityContext(), clubsStates, ::clubStatsScreen, ::showClubProfile
        )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubStatesItems).adapter =
            adapter
        // Here the measure call comes before the padding and margin are applied, whereas the
        // player pager measures after them.
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubStatesItems)
            .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubStatesItems).clipToPadding =
            false
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubStatesItems)
            .setPadding(
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_extra_very_large),
                0,
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_extra_very_large),
                0
            )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubStatesItems).pageMargin =
            PLUtils.getDimen(
                getActivityContext(), R.dimen.margin_medium
            )
        // Same first/last 40 px shift as the player pager, decided by the club pager's current
        // item and mirrored for "ar".
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubStatesItems)
            .setPageTransformer(false) { page, position ->
                val currentPosition =
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubStatesItems)
                        .currentItem
                if (currentPosition == 0) {
                    if (PLPreferenceUtil.getLanguageCode(getActivityContext())
                            .equals("ar", ignoreCase = true)
                    ) {
                        page.translationX = 40f
                    } else {
                        page.translationX = -40f
                    }
                } else if (currentPosition == adapter.count - 1) {
                    if (PLPreferenceUtil.getLanguageCode(getActivityContext())
                            .equals("ar", ignoreCase = true)
                    ) {
                        page.translationX = -40f
                    } else {
                        page.translationX = 40f
                    }
                } else {
                    page.translationX = 0f
                }
            }
    }

    /**
     * Opens the club profile in PLContainerActivity with only the team id, without any
     * competition.
     */
    private fun showClubProfile(team: StatsOverviewResponse.Team) {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CLUB_PROFILE)
            putExtra("TEAM_ID", team.id)
        }
        startActivity(intent)
    }

    private fun setSeasonPicker() {

    }

    private fun playerStatsScreen(player: StatsOverviewResponse.PlayerStat) {
        // Passes the tapped category to the listener. Without a listener the tap does nothing.
        viewAllListener?.viewPlayerStats(player)
    }

    private fun clubStatsScreen(team: StatsOverviewResponse.TeamStat) {
        viewAllListener?.viewClubsStats(team)
    }

    @OnClick(R.id.tvViewAllPlayerStates)
    fun viewAllPlayerStats() {
        // null is passed instead of a category, so the listener receives the request without a
        // chosen category.
        viewAllListener?.viewPlayerStats(null)
    }

    @OnClick(R.id.tvViewAllClubStates)
    fun viewAllClubStats() {
        viewAllListener?.viewClubsStats(null)
    }

    fun setViewAllListener(viewAllListener: ViewAllListener) {
        this.viewAllListener = viewAllListener
    }

    @OnClick(R.id.ivBack)
    @Optional
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    /**
     * Points the filter sheet at this fragment, tags the request, expands the sheet and seeds it
     * with the current selection.
     */
    @OnClick(R.id.tvPrimeStatsFilter)
    fun openFilter() {
        seasonFilterFragment?.containerFragment = this
        seasonFilterFragment?.from = "STATS_PLAYER_COMPARE"
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // -1 marks "no season selected" for the filter.
        seasonFilterFragment?.sessionId = getSelectedSeason()?.id?:-1
        seasonFilterFragment?.competitionId = getSelectedCompetition()?.id
    }

    /**
     * Stores the chosen season and competition, reloads, and refreshes the label. A null season
     * leaves the label unchanged.
     */
    fun collapseSessionPanel(
        selectedSeason: PLAppSeasonsResponse.Seasons?, selectedCompetition: PLAppSeasonsResponse.Competition?
    ) {
        setSelectedSeason(selectedSeason)
        setSelectedCompetition(selectedCompetition)
        fetchData()
        selectedSeason?.let {
            requireView().findViewById<PLBukraRegularTextView>(R.id.seasonFilter).text =
                getString(R.string.season) + it.name
        }
        // An expanded sheet is collapsed. In any other state the call is treated as a back
        // navigation instead.
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
        }
    }
}
