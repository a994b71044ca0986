/*
 * Shows a club's stats and lets the user compare them with a second club, inside a parent
 * PLClubsProfileFragment that opens the season and club filters. When the view model is ready, the
 * fragment reads TEAM_ID from its arguments and sends a GetCompareStats intent. processState takes
 * the CompareStats result, stores it and calls updateData, which fills the adapter. setFilter and
 * setTeam2 are public and fetch again with a new competition or second team. The compare button
 * swaps between the at-a-glance panel and the comparison holder, and the adapter's isSingleTeam
 * flag follows that swap.
 */
package com.gardania.proleague.ui.clubprofile

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLClubStatsTeamAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLOkayDialog
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.fragment_pl_club_profile_stats.*

class PLClubsProfileStatsFragment(val plClubsProfileFragment: PLClubsProfileFragment? = null) :
    PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
        PLClubProfileController::class.java
    ) {
    // Set from arguments in onViewModelReady; team2Id stays null until setTeam2 runs.
    private var teamId: String? = null
    private var team2Id: String? = null
    private var adapter = PLClubStatsTeamAdapter(mutableListOf())
    // Last response received, kept so updateData can redraw without another request.
    private var clubCompareData: PLClubCompareResponse.ClubCompareDataList? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initUi()
    }

    @OnClick(R.id.compareClub)
    fun compareClubs() {
        // The visibility of infoContainer decides the direction of the swap, and the button label
        // names the view the next tap will show.
        if (infoContainer.visibility == View.VISIBLE) {
            infoContainer.gone()
            compareFragmentHolder.visible()
            compareClub.text = getString(R.string.at_a_glance)
        } else {
            infoContainer.visible()
            compareFragmentHolder.gone()
            compareClub.text = getString(R.string.compare)
        }
        // Flipped here rather than read from visibility, so it only matches the panels while both
        // start in step; updateData sets it again from compareFragmentHolder.
        adapter.isSingleTeam = !adapter.isSingleTeam
        adapter.notifyDataSetChanged()

    }

    @OnClick(R.id.seasonFilter)
    fun seasonFilter() {
        // Without a selection, -1 and an empty id are passed.
        plClubsProfileFragment?.showSeasonFilter("STATS", selectedSeason?.id ?: -1, selectedCompetition?.id ?: "")
    }

    @OnClick(R.id.clubFilter)
    fun clubFilter() {
        plClubsProfileFragment?.showClubFilter("STATS", teamId ?: "")
    }

    private fun initUi() {
        statsList.setVerticalManager()
        statsList.adapter = adapter
        setAtGlanceData()
    }

    fun updateData() {
        // Does nothing until a CompareStats state has arrived.
        clubCompareData?.let { clubCompareData ->
            adapter.isSingleTeam = compareFragmentHolder.visibility != View.VISIBLE
            // Keep only categories that have stats for at least one of the teams
            val filteredList =
                clubCompareData.categories?.filter { item -> item.stats?.team1?.isNotEmpty() == true || item.stats?.team2?.isNotEmpty() == true }
                    ?: mutableListOf()
            // A team slot gets "" when its id is null or empty and "0" otherwise; before setTeam2,
            // team2Id is null, so the third argument is "".
            adapter.replaceData(filteredList, if (teamId.isNullOrEmpty()) "" else "0", if (team2Id.isNullOrEmpty()) "" else "0")
            // Only one of statsList and noResultFound is shown.
            statsList.visible(filteredList.isNotEmpty())
            noResultFound.visible(filteredList.isEmpty())
        }
    }

    private fun setAtGlanceData() {
        // Reads the shared club details held on the application. Each counter shows "0" when there
        // are no standings.
        val clubDetails = PLApplication.clubDetails
        val data = clubDetails?.standings
        if (data != null) {
            tvPlayed.text = data.matchesPlayed.toString()
            tvWin.text = data.matchesWon.toString()
            tvDraw.text = data.matchesDrawn.toString()
            tvLoose.text = data.matchesLost.toString()
        } else {
            tvPlayed.text = "0"
            tvWin.text = "0"
            tvDraw.text = "0"
            tvLoose.text = "0"
        }
    }

    override fun onViewModelReady() {
        selectedSeason?.let {
            seasonFilter.text = it.name
            atGlanceYear.text = it.name
        }
        val clubDetails = PLApplication.clubDetails
        if (clubDetails != null) {
            // The safe call skips the image when the view is missing.
            playreOneImage?.let { playreOneImage.load(activityContext, clubDetails.team.image) }
            firstPlayerRole.text = clubDetails.team.name
        }
        arguments?.let {
            // A missing key gives an empty id. The first fetch has no second team, and no fetch
            // runs without arguments.
            teamId = it.getString("TEAM_ID", "")
            fetchStats(selectedCompetition?.id ?: "")
        }
        // Any season change rebuilds the fragment instead of fetching again.
        setSeasonChangeListeners { _, _ ->
            recreate()
        }
    }

    private fun fetchStats(competitionId: String?, team2Id: String? = null) {
        // A null team2Id asks for single-team stats; the "tmcl" argument is the same on every
        // call.
        invokeIntent(PLClubProfileIntent.GetCompareStats(teamId, competitionId ?: "", "tmcl", team2Id))
    }

    override fun processState(state: PLClubProfileState) {
        when (state) {
            is PLClubProfileState.Loading -> requestDidStart()
            is PLClubProfileState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLClubProfileState.CompareStats -> {
                // The loading state ends before rendering, so an empty result still clears it.
                requestDidFinish()
                clubCompareData = state.compareStateResponse.data
                updateData()
            }

        }
    }

    fun setFilter(session: PLAppSeasonsResponse.Seasons, selectedCompetition: PLAppSeasonsResponse.Competition) {
        selectedSeason = session
        this.selectedCompetition = selectedCompetition
        // Passes the current team2Id, so a chosen comparison club is kept across filter changes.
        fetchStats(selectedCompetition.id, team2Id)
        seasonFilter.text = session.name
    }

    fun canCollapse(plTeam: PLTeam): Boolean {
        // Returns false when the picked club is the profile's own club, so a club cannot be
        // compared with itself.
        if (teamId == plTeam.id) {
            val dialog = PLOkayDialog(activityContext)
            getString(R.string.team_already_selected)
            dialog.create()
            return false
        }
        return true
    }
    fun setTeam2(plTeam: PLTeam) {
        team2Id = plTeam.id
        playerTwo.load(activityContext, plTeam.image)
        secondPlayerRole.text = plTeam.name
        editPicture.visible()
        playeTwoPlus.gone()
        // With no competition selected, the second club is shown but no stats are fetched.
        selectedCompetition?.let {
            fetchStats(it.id, team2Id)
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_pl_club_profile_stats

}
