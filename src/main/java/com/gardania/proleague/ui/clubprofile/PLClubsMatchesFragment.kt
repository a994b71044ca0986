/*
 * Shows a club's matches for the chosen season and competition, fetching them through the
 * club-profile controller. When the view model is ready it sets the season label, reads `TEAM_ID`
 * from the arguments, requests matches, subscribes to season changes so it can refetch, and then
 * builds the list. Results arrive in `processState` as `GetMatches`; they are stored in
 * `matchData` and pushed into the adapter, while `Loading` and `Failure` drive the base fragment's
 * progress and error handling. The season button hands off to the owning `PLClubsProfileFragment`,
 * which replies through `setFilter`.
 */
package com.gardania.proleague.ui.clubprofile

import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadRecentMathcesAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.PLUtils

import kotlinx.android.synthetic.main.fragment_pl_club_profile_matches.*
import com.gardania.proleague.app.PLConstants

class PLClubsMatchesFragment(
    var plClubsProfileFragment: PLClubsProfileFragment? = null
) : PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
    PLClubProfileController::class.java
) {

    var adapter: PLStatsHeadToHeadRecentMathcesAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_club_profile_matches
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }

    private var matchData: PLMatchesResponse.MatchesData? = null
        set(value) {
            field = value
        }
    private var teamId: String? = null

    private fun fetchMatches(selectedCompetitionId: String?, type: String = "all") {
        // `type` defaults to "all", and a null competition id is sent as an empty string; `teamId`
        // is still null if no arguments were supplied.
        invokeIntent(
            PLClubProfileIntent.GetMatches(
                teamId, type, selectedCompetitionId ?: ""
            )
        )
    }

    @OnClick(R.id.seasonFilter)
    fun showSeasonFilter() {
        // Both ids are force-unwrapped, so this needs a season and a competition to be selected
        // before the button is tapped.
        plClubsProfileFragment?.showSeasonFilter(
            "MATCH",
            selectedSeason?.id!!,
            selectedCompetition?.id!!
        )
    }

    private fun initUi() {
        adapterSetup()
    }

    private fun adapterSetup() {
        // The adapter starts with any matches already in `matchData`, otherwise with an empty
        // list; later results come in through `replaceData`.
        matchesList.setVerticalManager()
        matchesList.setVerticalItemDecoration(
            PLUtils.getDimen(getActivityContext(), R.dimen.margin_medium),
            clearTop = 0
        )

        // Unplayed matches open the ticket link, played ones the highlights
        adapter = PLStatsHeadToHeadRecentMathcesAdapter(
            matchData?.matches ?: emptyList(), null,
            { match ->
                if (match.matchPlayed != 1) {
                    // Any `matchPlayed` value other than 1 counts as unplayed; a null link does
                    // nothing.
                    match.buyTicketLink?.let { PLUtils.externalBrowserIntent(getActivityContext(), it) }
                } else {
                    match.highlightsLink?.let { PLUtils.externalBrowserIntent(getActivityContext(), it) }
                }
            }, false
        )
        adapter!!.setOnItemClickListener { match: PLMatch ->
            showMatchFixture(match)
        }
        matchesList.adapter = adapter
    }

    private fun showMatchFixture(match: PLMatch) {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        // `FRAGMENT_ID` picks the screen `PLContainerActivity` shows; the season and competition
        // ids below may be null extras.
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("MATCH_ID", match.id)
        intent.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_MATCH_RESULT
        )
        intent.putExtra("SEASON_ID", selectedSeason?.id)
        intent.putExtra("COMPETITION_ID", selectedCompetition?.id)

        startActivity(intent)
    }

    override fun onViewModelReady() {
        setSeasonFilterText()

        // With no arguments, no fetch happens and `teamId` stays null, so the season listener also
        // skips fetching.
        arguments?.let {
            // A missing key gives "" rather than null, which still lets the season listener fetch.
            teamId = it.getString("TEAM_ID", "")
            fetchMatches(selectedCompetition?.id)
        }

        // The listener ignores its parameters and reads the `selectedSeason` and
        // `selectedCompetition` fields instead.
        setSeasonChangeListeners { competition: PLAppSeasonsResponse.Competition?, season: PLAppSeasonsResponse.Seasons? ->
            if (teamId != null) {
                fetchMatches(selectedCompetition?.id)
            }
            setSeasonFilterText()
        }
        // If the response arrives before this runs, `replaceData` does nothing because the adapter
        // is null, but `adapterSetup` then seeds the list from `matchData`.
        initUi()
    }

    fun setSeasonFilterText() {
        selectedSeason?.let {
            seasonFilter.setText(it.name)
        }
    }

    override fun processState(state: PLClubProfileState) {
        when (state) {
            is PLClubProfileState.Loading -> {
                requestDidStart()
            }
            is PLClubProfileState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLClubProfileState.GetMatches -> {
                // The progress indicator is cleared on success as well as on failure.
                requestDidFinish()
                matchData = state.matchesResponse.matchesData
                replaceData()
            }
        }
    }

    private fun replaceData() {
        adapter?.replaceData(matchData?.matches ?: emptyList())
    }

    fun setFilter(session: PLAppSeasonsResponse.Seasons, selectedCompetition: PLAppSeasonsResponse.Competition) {
        selectedSeason = session
        this.selectedCompetition = selectedCompetition
        // The fetch uses the new competition, and the label is set straight from the given season
        // rather than through `setSeasonFilterText`.
        fetchMatches(selectedCompetition.id)
        seasonFilter.setText(session.name)
    }

}
