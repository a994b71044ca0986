/*
 * Shows the statistics, ball possession and event timeline of one match inside a parent
 * PLMatchResultStatsFragment, which supplies the match data, the live flag, the squad and a
 * live-data stream. initViews builds the list adapters and picks between the not-started layout
 * and the stats layout. onViewModelReady sends a GetMatchStats intent with the parent's match id,
 * and processState turns the resulting state into the stats list, the possession bar and the team
 * images on the horizontal timeline. Independently, onResume observes the parent's live data and
 * pushes each event list into both the vertical and horizontal timelines.
 */
package com.gardania.proleague.ui.match_result

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLClubStatsTeamAdapter
import com.gardania.proleague.adapters.match_fixture.PLTopPlayerStatsViewPager
import com.gardania.proleague.adapters.match_live.PLMatchTimeLineAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.headtohead.PLHeadToHeadResponse.TopScorer
import com.gardania.proleague.network.response.match_details.PlLiveMatchSquadResponse
import com.gardania.proleague.network.response.match_details.PlMatchStatsResponse.MatchStatsData
import com.gardania.proleague.network.response.match_details.PlMatchStatsResponse.Possession
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_pl_match_result_match_stats.view.*
import com.gardania.proleague.app.PLConstants

class PLMatchResultMatchStatsFragment :
    PLPLBaseViewModelFragment<PLMatchResultIntent, PLMatchResultState, PLMatchResultController>(
        PLMatchResultController::class.java
    ) {

    /**
     * Stays null until setAdapter builds it, so createEvents reaches it through a safe call.
     */
    private var plMatchTimeLineAdapter: PLMatchTimeLineAdapter? = null
    private lateinit var topPlayerAdapter: PLTopPlayerStatsViewPager
    /**
     * Empty until onViewModelReady copies the parent match id into it.
     */
    private var matchId = ""

    /**
     * Placeholder instance; setAdapter replaces it with one built with a false second argument,
     * and setupUi fills whichever instance is current.
     */
    private var adapter = PLClubStatsTeamAdapter(ArrayList())

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initUi()
    }

    override fun onResume() {
        super.onResume()
        // Clearing earlier observers first keeps one observer per resume, so createEvents runs
        // once per live-data update instead of once per past resume.
        getLiveData()?.removeObservers(this)
        getLiveData()?.observe(this, { data ->
            data?.let {
                createEvents(it)
            }
        })
    }

    private fun initUi() {
        setAdapter()

        // Shown only when the parent reports a non-live match (false, not null) and matchPlayed is
        // not 1. For example, live=false and matchPlayed=0 shows this layout and hides llStats.
        // With no parent both checks yield false, so both layouts hide.
        requireView().matchNotStartedLayout.visible(
            isLiveMatch() == false && getMatchDetails()?.matchPlayed != 1
        )

        // This is the complement of the check above only while isLiveMatch is non-null.
        requireView().llStats.visible(
            isLiveMatch() == true || getMatchDetails()?.matchPlayed == 1
        )
    }

    fun setAdapter(){
        requireView().statsList.setVerticalManager()
        adapter = PLClubStatsTeamAdapter(ArrayList(), false)
        requireView().statsList?.adapter = adapter

        requireView().matchTimeline.setVerticalManager()
        plMatchTimeLineAdapter =
            PLMatchTimeLineAdapter(activityContext, ArrayList(), ::showPlayerProfile)
        requireView().matchTimeline.adapter = plMatchTimeLineAdapter
    }
    private fun showPlayerProfile(id: String) {
        val intent = Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
            putExtra("PLAYER_ID", id)
            // Unlike playerProfileScreen, this also passes the season competition id and an empty
            // fragment name.
            putExtra("COMPETITION_ID", getMatchDetails()?.seasonCompetitionId)
        }
        startActivity(intent)
    }


    private fun setTopScorrerAdapter(topScorer: List<TopScorer>) {
        topPlayerAdapter = PLTopPlayerStatsViewPager(
            activityContext,
            topScorer,
            onItemClick = {
                playerProfileScreen(it?.id)
            })

        requireView().pagerTopScorer.let {
            it.adapter = topPlayerAdapter
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // With clipToPadding false, the side padding lets the neighbouring pages peek in at
            // the left and right edges.
            it.clipToPadding = false
            it.setPadding(
                PLUtils.getDimen(activityContext,R.dimen.margin_extra_large_xxx), 0,
                PLUtils.getDimen(activityContext,R.dimen.margin_extra_large_xxx), 0
            )
            it.pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_medium)
            // The indicator is attached after the adapter is set so it reads the final page count.
            requireView().indicatorTopScorer.attachToPager(it)
        }

    }

    private fun setMostAssistAdapter(mostAssist: List<TopScorer>) {

        // Kept in a local rather than a field, unlike topPlayerAdapter.
        val adapter = PLTopPlayerStatsViewPager(
            activityContext,
            mostAssist,
            onItemClick = {
                playerProfileScreen(it?.id)

            })
        requireView().pagerMostAssists.let {
            it.adapter = adapter
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            it.clipToPadding = false
            it.setPadding(
                PLUtils.getDimen(activityContext,R.dimen.margin_extra_large_xxx), 0,
                PLUtils.getDimen(activityContext,R.dimen.margin_extra_large_xxx), 0
            )
            it.pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_medium)
            requireView().indicatorMostAssists.attachToPager(it)
        }
    }

    @OnClick(R.id.rotateTimeLine)
    fun rotateTimeLine() {
        // Swaps between the horizontal and vertical timelines, so after every tap exactly one of
        // the two is visible.
        if (requireView().horizontalTimeline.isVisible) {
            requireView().horizontalTimeline.gone()
            requireView().matchTimeline.visible()
            requireView().matchTimeline.requestFocus()
        } else {
            requireView().matchTimeline.gone()

            requireView().horizontalTimeline.visible()
            requireView().horizontalTimeline.requestFocus()
            (requireView().listHolder.parent.parent.parent.parent.parent as? NestedScrollView)?.apply {
                post {
                    smoothScrollTo(0, 0)
                }

            }
        }
    }

    private fun playerProfileScreen(id: String?) {
        // Pager items without an id open nothing.
        if (id == null)
            return
        val intent = Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
            putExtra("PLAYER_ID", id)
        }
        startActivity(intent)
    }

    override fun processState(state: PLMatchResultState) {
        when (state) {
            is PLMatchResultState.Loading -> {
                requestDidStart()
            }
            is PLMatchResultState.Failure -> {
                // The error is handled before requestDidFinish ends the loading state begun on
                // Loading.
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMatchResultState.GetMatchStats -> {
                setupUi(
                    state.matchDetailResponse.matchStatsData
                )
                requestDidFinish()
            }
        }
    }

    private fun createEvents(data: LiveMatchFirebaseModel) {
        // llEvents follows the fragment's own visibility, checked each time live data arrives.
        requireView().llEvents.visible(isVisible)
        // Null events leave both timelines showing their previous contents.
        data.events?.let { eventData ->
            requireView().horizontalTimeline.setEvents(eventData)
            plMatchTimeLineAdapter?.replaceData(eventData)
        }
    }

    private fun getLiveData(): MutableLiveData<LiveMatchFirebaseModel>? {
        (parentFragment as? PLMatchResultStatsFragment)?.let {
            return it.getLiveData()
        }
        return null
    }

    private fun getMatchDetails(): PLMatch? {
        (parentFragment as? PLMatchResultStatsFragment)?.let {
            return it.getMatchData()
        }
        return null
    }

    private fun isLiveMatch(): Boolean? {
        (parentFragment as? PLMatchResultStatsFragment)?.let {
            return it.isLiveMatch()
        }
        return null
    }

    private fun getLiveSquad(): PlLiveMatchSquadResponse.LiveMatchSquadData? {
        (parentFragment as? PLMatchResultStatsFragment)?.let {
            return it.getLiveSquad()
        }

        return null
    }

    private fun getEventType(type: String): MatchEventType {
        // Matches codes case-insensitively, so "pg" gives Penalty, and any unknown code such as
        // "X" falls back to Goal.
        return when (type.toUpperCase()) {
            "PG" -> {
                MatchEventType.Penalty
            }
            "OG" -> {
                MatchEventType.OwnGoal
            }
            "Y2C" -> {
                MatchEventType.Yellow2Card
            }
            "G" -> {
                MatchEventType.Goal
            }
            "YC" -> {
                MatchEventType.YellowCard
            }
            "RC" -> {
                MatchEventType.RedCard
            }
            else -> {
                MatchEventType.Goal
            }
        }
    }

    private fun setupUi(matchStatsData: MatchStatsData) {
        // Empty team values in the stats rows are shown as "0".
        adapter?.team1DefaultValue = "0"
        adapter?.team2DefaultValue = "0"
        val statsList = matchStatsData.categories
        // Keeps a category when at least one team has a non-empty value. For example, team1 ""
        // with team2 "3" is kept, while both empty or null are dropped.
        adapter.replaceData(
            statsList.filter {
                it.stats?.team1?.isNotEmpty() == true || it.stats?.team2?.isNotEmpty() == true

            }, "0", "0"
        )

        // Null lists become empty ones, so both pagers are always rebuilt even though their
        // sections stay hidden below.
        setTopScorrerAdapter(matchStatsData.topScorers ?: listOf())
        setMostAssistAdapter(matchStatsData.mostAssists ?: listOf())

        // Top scorer and most assist sections are kept hidden
        requireView().llTopScorerTitle.visible(false)
        requireView().pagerTopScorer.visible(false)
        requireView().indicatorTopScorer.visible(false)
        requireView().llMostAssistsTitle.visible(false)
        requireView().pagerMostAssists.visible(false)
        requireView().indicatorMostAssists.visible(false)
        requireView().topStatsTitle.visible(false)
        // Possession is applied after the stats list, using the parent's team names.
        setPossession(matchStatsData.possession)

        // The team image, not the name, is what is handed to the timeline's team setters.
        getMatchDetails()?.let { match ->
            match.homeTeam?.image?.let {
                requireView()?.horizontalTimeline?.setHomeTeamName(it)
            }
        }
        getMatchDetails()?.let { match ->
            match.awayTeam?.image?.let {
                requireView()?.horizontalTimeline?.setAwayTeamName(it)
            }
        }
    }

    private fun setPossession(possession: Possession?) {
        // A null possession hides both the possession row and its bar.
        possession?.let {
            requireView()?.llPossession?.visible()
            requireView()?.ballPossession?.visible()

            getMatchDetails()?.homeTeam?.let { determine ->
                val title = getString(
                    R.string.team_position,
                    it.team1 ?: "",
                    determine.name ?: ""
                )
                // The label is formatted from the team's possession value and team name, with only
                // the first character upper-cased.
                requireView()?.homeTeamName?.text = title.capitalize()
            }
            getMatchDetails()?.awayTeam?.let { determine ->
                val title = getString(
                    R.string.team_position,
                    it.team2 ?: "",
                    determine.name ?: ""
                )
                requireView()?.awayTeamName?.text = title.capitalize()
            }

            requireView()?.ballPossession?.max = 100
            possession.team1?.toDouble()?.let { t ->
                requireView()?.ballPossession?.progress = t.toInt()
            }
        }
            ?: run {
                requireView()?.llPossession?.gone()
                requireView()?.ballPossession?.gone()
            }
    }

    override fun onViewModelReady() {
        (parentFragment as PLMatchResultStatsFragment).getMatchData()?.let {
            matchId = it.id
            // The response comes back through processState as a GetMatchStats state.
            invokeIntent(PLMatchResultIntent.GetMatchStats(matchId))
        }
    }

    override fun getLayoutId() = R.layout.fragment_pl_match_result_match_stats
}
