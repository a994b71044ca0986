/*
 * Shows a head-to-head comparison between the two teams of one match. When the view model is
 * ready, the fragment reads the match from its parent PLMatchResultStatsFragment, stores the home
 * and away teams in teamOne and teamTwo, and sends a GetHeadToHead intent. The resulting states
 * reach processState, where a GetHeadToHead state is passed to setHeadToHeadData and then setData.
 * setData fills the win totals, the three split progress bars and the draws, then hands off to the
 * sections for standings and stats, recent matches, form guide, top scorers and most assists. The
 * parent must be a PLMatchResultStatsFragment, because the casts throw for any other parent.
 */
package com.gardania.proleague.ui.match_result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_fixture.PLTopPlayerStatsViewPager
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadRecentMathcesAdapter
import com.gardania.proleague.adapters.stats.headtohead.PLTeamStatHeadToHeadFormGuideAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.ui.stats.PLStatChoosePlayerFilterFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraBoldTextView
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PLNotoSansRegularTextView

import java.io.Serializable

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * The controller class token passed to the base constructor ties this fragment to
 * PLMatchResultController, which receives PLMatchResultIntent values and produces
 * PLMatchResultState values.
 */
class PLMatchResultHeadToHeadFragment :
    PLPLBaseViewModelFragment<PLMatchResultIntent, PLMatchResultState, PLMatchResultController>(
        PLMatchResultController::class.java
    ) {
    /**
     * Only layout managers and spacing are set here. Each list gets a vertical manager and a
     * margin_medium gap between items, and adapters are attached later when head-to-head data
     * arrives. Each view is looked up by id on every call.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recentMatchesList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.recentMatchesList).setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )

        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne).setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )

        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo).setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
    }

    /**
     * Loading starts the request indicator. Failure and GetHeadToHead both end it, so every
     * started request is closed on either outcome. Any other state is ignored.
     */
    override fun processState(state: PLMatchResultState) {
        when (state) {
            is PLMatchResultState.Loading -> {
                requestDidStart()
            }

            is PLMatchResultState.Failure -> {
                // The error is handled before the request is marked finished.
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLMatchResultState.GetHeadToHead -> {
                // Views are bound before requestDidFinish runs, so the finished state is shown
                // only after the data is on screen.
                setHeadToHeadData(state.headToHeadResponse)
                requestDidFinish()
            }

            else -> {}
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_match_result_head_to_head

    /**
     * If the match is null, nothing is requested and teamOne and teamTwo stay null.
     */
    override fun onViewModelReady() {
        val matchData = (parentFragment as PLMatchResultStatsFragment).getMatchData()
        if (matchData != null) {
            teamOne = matchData.homeTeam
            teamTwo = matchData.awayTeam
            // Both ids go into one comma-separated value; for example, home id 12 and away id 34
            // give "12,34". The teams are stored first because compareTeamAdapter later reads
            // their names and logos.
            val teams = "${matchData.homeTeamId},${matchData.awayTeamId}"
            val competitionId = (parentFragment as PLMatchResultStatsFragment).getCompetitionId()
            invokeIntent(PLMatchResultIntent.GetHeadToHead(competitionId, teams))
        }
    }

    private var fragmentPlayerFilter: PLStatChoosePlayerFilterFragment? = null
    /**
     * Assigned only by configureBackdrop and read by collapsePanel; while it is null,
     * collapsePanel always takes the back-navigation branch.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var pagesBaseUrl: String? = null

    /**
     * Takes the filter fragment's root view, hides its bottom sheet and keeps the behavior for
     * collapsePanel. The !! throws if the filter fragment exists but has no view yet.
     */
    private fun configureBackdrop() {
        fragmentPlayerFilter?.let {
            val view: View = it.view!!
            BottomSheetBehavior.from(view)?.also { bs ->
                bs.state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehavior = bs
            }
        }
    }

    /**
     * An expanded sheet is collapsed first. In any other state, including a missing sheet, the
     * call falls back to back navigation: onBackPressed when activityContext is an Activity,
     * otherwise finish.
     */
    fun collapsePanel() {
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
        }
    }

    /**
     * Set from the match's home and away teams in onViewModelReady; both stay null when there is
     * no match data.
     */
    private var teamOne: PLTeam? = null
    private var teamTwo: PLTeam? = null

    @OnClick(R.id.standingsTeamOneLogo)
    fun showTeamOneProfileScreen() {
        showClubProfileScreen(teamOne, true)
    }

    @OnClick(R.id.standingsTeamTwoLogo)
    fun showTeamTwoProfileScreen() {
        showClubProfileScreen(teamTwo, true)
    }

    /**
     * Opens PLContainerActivity on the club profile fragment with the team attached as an extra.
     * The cast to Serializable throws at runtime unless PLTeam implements it.
     */
    private fun showClubProfileScreen(team: PLTeam?, isStats: Boolean) {
        if (team != null) {
            val intent = Intent(activityContext, PLContainerActivity::class.java)
            intent.putExtra("FRAGMENT_NAME", "")
            intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CLUB_PROFILE)
            intent.putExtra("TEAM_DATA", team as Serializable)
            intent.putExtra("IS_STATS", isStats)
            startActivity(intent)
        }
    }

    /**
     * Data is applied only when statusCode is present and equals SUCCESS_CODE. Any other response
     * leaves every view unchanged, including listHolder.
     */
    private fun setHeadToHeadData(headToHeadResponse: PLHeadToHeadResponse) {
        headToHeadResponse.apply {
            if (statusCode != null && PLAPIConstants.SUCCESS_CODE == statusCode) {
                setData(headToHeadResponse.data)
            }

        }
    }

    /**
     * When data is null, all binding is skipped, but listHolder below is still made visible.
     */
    private fun setData(data: PLHeadToHeadResponse.Data?) {
        if (data != null) {
            PLUtils.setValueToView(
                requireView().findViewById<PLBukraBoldTextView>(R.id.totalMatchPlayed),
                data.totalPlayed?.toString()
            )
            // A team's wins are its home wins plus its away wins, with missing parts counted as 0;
            // for example, home 3 and away 2 give 5.
            val teamOneScore = (data.wins?.team1?.away ?: 0) + (data.wins?.team1?.home ?: 0)
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamOneWins),
                teamOneScore.toString()
            )
            val teamTwoScore = (data.wins?.team2?.away ?: 0) + (data.wins?.team2?.home ?: 0)
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamTwoWins),
                teamTwoScore.toString()
            )

            // This is the number of decided matches. It serves as the progress bar's maximum and
            // is subtracted from totalPlayed to get draws.
            val maxWins = teamOneScore + teamTwoScore

            // With no wins on either side, the bar is set to 50 of 100 so it shows an even split
            // instead of having a maximum of 0. Otherwise, with team one on 5 and team two on 3,
            // the max is 8 and the progress is 5, so team one fills 62.5%.
            if (maxWins == 0) {
                requireView().findViewById<ProgressBar>(R.id.totalWinProgress)?.max = 100
                requireView().findViewById<ProgressBar>(R.id.totalWinProgress)?.progress = 50

            } else {
                requireView().findViewById<ProgressBar>(R.id.totalWinProgress)?.max = maxWins
                requireView().findViewById<ProgressBar>(R.id.totalWinProgress)?.progress =
                    teamOneScore
            }

            // The home-win bar compares team one's home wins with all home wins of both teams and
            // uses the same 50-of-100 fallback when the total is 0.
            val totalHomewins = (data.wins?.team1?.home ?: 0) + (data.wins?.team2?.home ?: 0)
            if (totalHomewins == 0) {
                requireView().findViewById<ProgressBar>(R.id.homeWinProgress)?.max = 100
                requireView().findViewById<ProgressBar>(R.id.homeWinProgress)?.progress = 50

            } else {
                requireView().findViewById<ProgressBar>(R.id.homeWinProgress)?.max = totalHomewins
                requireView().findViewById<ProgressBar>(R.id.homeWinProgress)?.progress =
                    data.wins?.team1?.home ?: 0
            }

            // The away-win bar works the same way using away wins; team one's away wins set the
            // fill.
            val totalAwayWins = (data.wins?.team1?.away ?: 0) + (data.wins?.team2?.away ?: 0)

            if (totalAwayWins == 0) {
                requireView().findViewById<ProgressBar>(R.id.awayWinProgress)?.max = 100
                requireView().findViewById<ProgressBar>(R.id.awayWinProgress)?.progress = 50

            } else {

                requireView().findViewById<ProgressBar>(R.id.awayWinProgress)?.max = totalAwayWins
                requireView().findViewById<ProgressBar>(R.id.awayWinProgress)?.progress =
                    data.wins?.team1?.away ?: 0
            }

            // These labels show the raw per-venue counts; a missing count passes null rather than
            // 0.
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamOneHomeWins),
                data.wins?.team1?.home?.toString()
            )
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamToHomeWins),
                data.wins?.team2?.home?.toString()
            )
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamOnAwayWins),
                data.wins?.team1?.away?.toString()
            )
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamTwoAwaWins),
                data.wins?.team2?.away?.toString()
            )
            // Draws are totalPlayed minus decided matches; for example, 10 played with 8 wins
            // gives 2. When totalPlayed is missing, the safe call makes the whole expression null,
            // and Kotlin's toString on null gives the text "null".
            PLUtils.setValueToView(
                requireView().findViewById<PLBukraBoldTextView>(R.id.totalDraws),
                (data.totalPlayed?.minus(maxWins)).toString()
            )

            // The sections are filled in this order from the same response, and each one handles
            // its own null or empty input.
            data.apply {
                compareTeamAdapter(standings, stats)
                setRecentMatches(recentMatches)
                setFormGuideData(formGuide)
                setTopScorrerAdapter(topScorers)
                setMostAssistAdapter(mostAssists)
            }
        }
        // The list holder is shown whether or not data was present.
        if (requireView().findViewById<LinearLayout>(R.id.listHolder) != null)
            requireView().findViewById<LinearLayout>(R.id.listHolder).visible()
    }

    /**
     * The header names and logos come from teamOne and teamTwo, which were set in
     * onViewModelReady, not from the response. Standings and stat rows come from the response.
     */
    private fun compareTeamAdapter(
        standings: PLHeadToHeadResponse.Standings?,
        stats: PLClubCompareResponse.Stats?
    ) {

        PLUtils.setValueToView(
            requireView().findViewById<PLBukraMediumTextView>(R.id.standingsTeamOne),
            teamOne?.name
        )
        PLUtils.setValueToView(
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.standingsTeamTwo),
            teamTwo?.name
        )
        requireView().findViewById<AppCompatImageView>(R.id.standingsTeamOneLogo).load(teamOne?.image)
        requireView().findViewById<AppCompatImageView>(R.id.standingsTeamTwoLogo).load(teamTwo?.image)

        // When standings or one team's entry is missing, that team's rank and win, loss and draw
        // fields keep their previous text.
        standings?.apply {
            team1?.let { it ->
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamOnePosition),
                    it.rank?.toString()
                )

                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamOneStandingWins),
                    it.matchesWon?.toString()
                )
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamOneStandingLosses),
                    it.matchesLost?.toString()
                )
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamOneStandingDraws),
                    it.matchesDrawn?.toString()
                )

            }
            team2?.let {
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamTwoPosition),
                    it.rank?.toString()
                )

                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamTwoStandingWins),
                    it.matchesWon?.toString()
                )
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamTwoStandingLosses),
                    it.matchesLost?.toString()
                )
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansRegularTextView>(R.id.teamTwoStandingDraws),
                    it.matchesDrawn?.toString()
                )
            }
        }
        // Rows are driven by team one's list. The container is cleared first, so a repeated
        // response replaces the rows instead of appending to them. Clearing happens only when team
        // one's list is non-null, and team-two stats with no team-one counterpart are never shown.
        if (stats != null) {
            stats.team1?.let { team1List ->
                requireView().findViewById<LinearLayout>(R.id.teamStatLayoutHeadToHead)
                    .removeAllViews()
                for (team1 in team1List) {
                    // The layout is inflated with no parent, so the attributes on its root are not
                    // applied as layout params; addView gives the row default params.
                    val view = LayoutInflater.from(activityContext)
                        .inflate(R.layout.layout_team_stat_head_to_head, null)
                    PLUtils.setValueToView(view.findViewById(R.id.itemName), team1.name)
                    PLUtils.setValueToView(view.findViewById(R.id.itemValueTeamOne), team1.value?:"0")

                    // Match the second team's stat by name, ignoring case
                    val team2Value = stats.team2?.firstOrNull { team2 -> team2.name.equals(team1.name, ignoreCase = true) }
                    // The first case-insensitive name match supplies team two's value. No match,
                    // or a missing value, shows "0", just like a missing team-one value.
                    val valueTeam2 = team2Value?.value?:"0"

                    PLUtils.setValueToView(view.findViewById(R.id.itemValueTeamTwo), valueTeam2)
                    requireView().findViewById<LinearLayout>(R.id.teamStatLayoutHeadToHead).addView(view)
                }
            }
        }

    }

    /**
     * A non-empty list shows the recent-matches section and attaches an adapter. A null or empty
     * list hides the section, leaving no space.
     */
    private fun setRecentMatches(recentMatches: List<PLMatch>?) {
        if (!recentMatches.isNullOrEmpty()) {
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.recentMatchLayout)
            if (linearLayout != null)
                linearLayout.visible()
            setRecentMatchesAdapter(recentMatches)
        } else {
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.recentMatchLayout)
            if (linearLayout != null)
                linearLayout.gone()
        }
    }

    /**
     * Tapping a match opens its details using the match id, the selected season's id as a string
     * and the parent's competition id. The ticket callback does nothing.
     */
    private fun setRecentMatchesAdapter(recentMatches: List<PLMatch>) {
        val adapter =
            PLStatsHeadToHeadRecentMathcesAdapter(recentMatches, onItemClick = { item ->
                PLUtils.showMatchDetails(
                    activityContext,
                    item.id,
                    selectedSeason?.id.toString(),
                    (parentFragment as PLMatchResultStatsFragment).getCompetitionId()
                )
            }, onBuyTicketClick = {}, true)

        requireView().findViewById<RecyclerView>(R.id.recentMatchesList).adapter = adapter
    }

    /**
     * The section is hidden only when both teams' lists are null or empty. Each column is either
     * filled or made invisible, which keeps its space so the other column stays in place. A null
     * formGuide hides the whole section.
     */
    private fun setFormGuideData(formGuide: PLHeadToHeadResponse.FormGuide?) {
        if (formGuide != null) {
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.formGuideListLayout)
            if (linearLayout != null) {
                if (formGuide.team1.isNullOrEmpty() && formGuide.team2.isNullOrEmpty()) {
                    linearLayout.gone()
                } else linearLayout.visible()
            }

            if (!formGuide.team1.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne)?.visible()
                // The cast requires team one's list to be an ArrayList at runtime. The two
                // columns' adapters differ only in the false/true flag passed here and below.
                val formGuideTeamOneAdapter = PLTeamStatHeadToHeadFormGuideAdapter(
                    activityContext,
                    formGuide.team1 as ArrayList<PLTeam>,
                    false,
                    onItemClick = {})
                requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne).adapter =
                    formGuideTeamOneAdapter
            } else requireView().findViewById<RecyclerView>(R.id.formGuideListTeamOne).invisible()

            if (!formGuide.team2.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo)?.visible()
                val formGuideTeamTwoAdapter = PLTeamStatHeadToHeadFormGuideAdapter(
                    activityContext,
                    formGuide.team2 as ArrayList<PLTeam>,
                    true,
                    onItemClick = {})
                requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo).adapter =
                    formGuideTeamTwoAdapter
            } else requireView().findViewById<RecyclerView>(R.id.formGuideListTeamTwo).invisible()
        } else {
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.formGuideListLayout)
            if (linearLayout != null)
                linearLayout.gone()
        }
    }

    /**
     * A non-empty list fills a paging row of player cards, and tapping a card opens that player's
     * profile. A null or empty list hides the indicator, the pager and the title.
     */
    private fun setTopScorrerAdapter(topScorers: List<PLHeadToHeadResponse.TopScorer>?) {
        if (!topScorers.isNullOrEmpty()) {
            val topPlayerStatsPagerAdapter = PLTopPlayerStatsViewPager(
                activityContext,
                topScorers
            ) { topPlayer -> playerProfileScreen(topPlayer?.id) }
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).adapter =
                topPlayerStatsPagerAdapter
            // The pager is measured with unconstrained width and height right after its adapter is
            // set.
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer)
                .measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
            // Turning off clipToPadding and adding equal side padding lets the pager draw into the
            // padding, so neighbouring pages show at the edges. pageMargin sets the gap between
            // pages.
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).clipToPadding =
                false
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).setPadding(
                PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
                0,
                PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
                0
            )
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).pageMargin =
                PLUtils.getDimen(activityContext, R.dimen.margin_medium)
            // The indicator is attached after the adapter is set, so it reads the page count from
            // that adapter.
            requireView().findViewById<ScrollingPagerIndicator>(R.id.indicatorTopScorer)
                .attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer))
        } else {
            val scrollingPagerIndicator =
                requireView().findViewById<ScrollingPagerIndicator>(R.id.indicatorTopScorer)
            scrollingPagerIndicator.gone()
            val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer)
            viewPager.gone()
            val plBukraMediumTextView =
                requireView().findViewById<PLBukraMediumTextView>(R.id.titleTopScorers)
            plBukraMediumTextView.gone()
        }
    }

    /**
     * A null id opens nothing. Inside apply, this is the id string passed as PLAYER_ID. The
     * fragment title comes from the account_settings string resource.
     */
    private fun playerProfileScreen(playerId: String?) {
        playerId?.apply {
            val intent = Intent(activityContext, PLContainerActivity::class.java)
            intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
            intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
            intent.putExtra("PLAYER_ID", this)
            startActivity(intent)
        }
    }

    /**
     * This works like the top-scorer section but uses the most-assists pager, indicator and title.
     * The entries have the same TopScorer type, and tapping one also opens the player's profile.
     */
    private fun setMostAssistAdapter(mostAssists: List<PLHeadToHeadResponse.TopScorer>?) {
        if (!mostAssists.isNullOrEmpty()) {
            val topPlayerStatsPagerAdapter = PLTopPlayerStatsViewPager(
                activityContext,
                mostAssists
            ) { topPlayer -> playerProfileScreen(topPlayer?.id) }
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).adapter =
                topPlayerStatsPagerAdapter
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists)
                .measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).clipToPadding =
                false
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).setPadding(
                PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
                0,
                PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
                0
            )
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).pageMargin =
                PLUtils.getDimen(activityContext, R.dimen.margin_medium)
            requireView().findViewById<ScrollingPagerIndicator>(R.id.indicatorMostAssists)
                .attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists))
        } else {
            val scrollingPagerIndicator =
                requireView().findViewById<ScrollingPagerIndicator>(R.id.indicatorMostAssists)
            scrollingPagerIndicator.gone()
            val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists)
            viewPager.gone()
            val texView = requireView().findViewById<PLBukraMediumTextView>(R.id.titleMostAssists)
            texView.gone()
        }
    }
}
