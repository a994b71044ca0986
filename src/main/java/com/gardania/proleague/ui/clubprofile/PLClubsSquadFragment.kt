/*
 * Shows one club's squad as four two-column player grids (goalkeepers, defenders, midfielders,
 * forwards) under a manager card, driven by an MVI controller. Once the view model is ready, the
 * team id is read from the arguments and a GetTeamSquad intent is sent; a season change sends it
 * again. processState turns Loading into a progress start, Failure into error handling, and
 * GetTeamSquad into rendering plus storing the squad in PLApplication.squadData. The filter button
 * hands that stored squad to the parent profile fragment, and a status chosen through
 * setPlayerStatus triggers a new fetch carrying that status id.
 */
package com.gardania.proleague.ui.clubprofile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLClubProfileSquadPlayerAdapter
import com.gardania.proleague.adapters.news.PLRelatedNewsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.player.PlSquadResponse
import com.gardania.proleague.network.response.player.PlayerStatus
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView
import com.gardania.proleague.app.PLConstants

/**
 * plClubsProfileFragment is read only by showSquadFilter; when it is null, tapping the filter does
 * nothing.
 */
class PLClubsSquadFragment(var plClubsProfileFragment: PLClubsProfileFragment? = null) :
    PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
        PLClubProfileController::class.java
    ) {
    private var selectedPlayerStatus: PlayerStatus? = null
    var adapter: PLRelatedNewsAdapter? = null

    /**
     * Filled from the "TEAM_ID" argument, defaulting to an empty string; fetchSquad sends an empty
     * string while it is still null.
     */
    private var teamId: String? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initUi()
    }

    /**
     * All four lists get the same setup: a grid with two spans and a decoration using margin_large
     * for both spacing values.
     */
    private fun initUi() {
        requireView().findViewById<RecyclerView>(R.id.listGoalKeepers)
            .setGridLayoutManager(2)
        requireView().findViewById<RecyclerView>(R.id.listGoalKeepers)
            .setGridItemDecoration(
                2, PLUtils.getDimen(getActivityContext(), R.dimen.margin_large),
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_large), false
            )

        requireView().findViewById<RecyclerView>(R.id.listDefenders)
            .setGridLayoutManager(2)
        requireView().findViewById<RecyclerView>(R.id.listDefenders)
            .setGridItemDecoration(
                2, PLUtils.getDimen(getActivityContext(), R.dimen.margin_large),
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_large), false
            )

        requireView().findViewById<RecyclerView>(R.id.listForwards)
            .setGridLayoutManager(2)
        requireView().findViewById<RecyclerView>(R.id.listForwards)
            .setGridItemDecoration(
                2, PLUtils.getDimen(getActivityContext(), R.dimen.margin_large),
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_large), false
            )

        requireView().findViewById<RecyclerView>(R.id.listMiddleFielders)
            .setGridLayoutManager(2)
        requireView().findViewById<RecyclerView>(R.id.listMiddleFielders)
            .setGridItemDecoration(
                2, PLUtils.getDimen(getActivityContext(), R.dimen.margin_large),
                PLUtils.getDimen(getActivityContext(), R.dimen.margin_large), false
            )
    }

    @OnClick(R.id.managerInfoLayout)
    fun managerInfoLayout() {
    }

    private fun setAdapter(squadResponse: PlSquadResponse) {
        // With a manager present the card is filled; without one the whole managerInfoLayout is
        // hidden, and nothing here makes it visible again.
        squadResponse.squadData?.teamManager?.let { teamManager ->
            requireView().findViewById<PLNotoSansMediumTextView>(R.id.position).text =
                teamManager.heading
            requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.playerName).text =
                teamManager.nickName
            if (!teamManager.flag.isNullOrBlank()) {
                // The URL joins the flag base path and the file name with a slash, e.g. base
                // "img/flags" and flag "eg.png" give "img/flags/eg.png"; with no base path only
                // "eg.png" is loaded. A blank flag skips loading entirely.
                requireView().findViewById<ImageView>(R.id.flagImage)
                    .load(squadResponse.squadData?.url?.flag?.let { "$it/" }.orEmpty() + teamManager.flag)
            }
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.countryName).text =
                teamManager.countyName
            // Built the same way from the smallImage base path, but with no blank check, so the
            // load is always attempted.
            requireView().findViewById<AppCompatImageView>(R.id.profile).load(
                squadResponse.squadData?.url?.smallImage?.let { "$it/" }.orEmpty() + teamManager.smallImage
            )
        } ?: kotlin.run {
            requireView().findViewById<LinearLayout>(R.id.managerInfoLayout).gone()
        }

        // With a players object the scroll root is shown and all four grids are rebuilt; without
        // one the whole root is hidden.
        squadResponse.squadData?.players?.let { teamData ->
            requireView().findViewById<NestedScrollView>(R.id.root).visible()
            // Each group is sorted by playerName, falling back to nickName and then to an empty
            // string, so entries with neither name sort first; the !! throws a
            // NullPointerException if the goalkeeper list is null. Tapping a player with a null id
            // does nothing.
            requireView().findViewById<RecyclerView>(R.id.listGoalKeepers).adapter =
                PLClubProfileSquadPlayerAdapter(
                    requireContext(),
                    teamData.goalkeeper?.sortedBy { it.playerName ?: it.nickName ?: "" }!!,
                    squadResponse.squadData?.url,
                    onItemClick = { it.id?.let { playerId -> showPlayerProfile(playerId) } }
                )
            // Same pattern for the defense list, which also must be non-null.
            requireView().findViewById<RecyclerView>(R.id.listDefenders).adapter =
                PLClubProfileSquadPlayerAdapter(
                    requireContext(),
                    teamData.defense?.sortedBy { it.playerName ?: it.nickName ?: "" }!!,
                    squadResponse.squadData?.url,
                    onItemClick = { it.id?.let { playerId -> showPlayerProfile(playerId) } }
                )
            // The attack list fills listForwards.
            requireView().findViewById<RecyclerView>(R.id.listForwards).adapter =
                PLClubProfileSquadPlayerAdapter(
                    requireContext(),
                    teamData.attack?.sortedBy { it.playerName ?: it.nickName ?: "" }!!,
                    squadResponse.squadData?.url,
                    onItemClick = { it.id?.let { playerId -> showPlayerProfile(playerId) } }
                )
            // The middle list fills listMiddleFielders.
            requireView().findViewById<RecyclerView>(R.id.listMiddleFielders).adapter =
                PLClubProfileSquadPlayerAdapter(
                    requireContext(),
                    teamData.middle?.sortedBy { it.playerName ?: it.nickName ?: "" }!!,
                    squadResponse.squadData?.url,
                    onItemClick = { it.id?.let { playerId -> showPlayerProfile(playerId) } }
                )
        } ?: kotlin.run {
            requireView().findViewById<NestedScrollView>(R.id.root).gone()
        }
    }

    /**
     * Opens PLContainerActivity, which receives the fragment id, player id and current competition
     * id as extras; the competition id is null when no competition is selected.
     */
    private fun showPlayerProfile(playerId: String) {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
        intent.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_PLAYER_PROFILE
        )
        intent.putExtra(
            "PLAYER_ID",
            playerId
        )
        intent.putExtra(
            "COMPETITION_ID",
            getSelectedCompetition()?.id
        )
        startActivity(intent)
    }

    override fun onViewModelReady() {
        // Without arguments, no fetch happens and no season listener is registered.
        arguments?.let {
            val bundle = it
            teamId = bundle.getString("TEAM_ID", "")
            fetchSquad()
            // The season listener calls fetchSquad with its default, so a player status chosen
            // earlier is not sent again after a season change.
            setSeasonChangeListeners { _, _ ->
                fetchSquad()
            }
        }
    }

    /**
     * The default empty string means no status filter; a missing competition is also sent as an
     * empty string.
     */
    private fun fetchSquad(selectedPlayerId: String = "") {
        invokeIntent(
            PLClubProfileIntent.GetTeamSquad(
                teamId ?: "",
                getSelectedCompetition()?.id ?: "",
                selectedPlayerId
            )
        )
    }

    /**
     * Every request goes through Loading; both Failure and GetTeamSquad call requestDidFinish, so
     * progress ends on either outcome.
     */
    override fun processState(state: PLClubProfileState) {
        when (state) {
            is PLClubProfileState.Loading -> {
                requestDidStart()
            }
            is PLClubProfileState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLClubProfileState.GetTeamSquad -> {
                val squadResponse = state.squadResponse
                setAdapter(squadResponse)
                // Stored after rendering so that showSquadFilter can pass the latest squad to the
                // filter.
                PLApplication.squadData = state.squadResponse.squadData
                requestDidFinish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_club_profile_squad
    }

    @OnClick(R.id.squadFilter)
    fun showSquadFilter() {
        // getSelectedSeason()?.id!! throws when no season is selected; the filter label's current
        // text is passed as playerStatusName so the filter can show the active choice.
        plClubsProfileFragment?.showSquadFilter(
            "SQUAD",
            getSelectedSeason()?.id!!,
            squadData = PLApplication.squadData,
            playerStatusName = PLUtils.getValueFromView(
                requireView().findViewById<PLBukraRegularTextView>(
                    R.id.squadFilter
                )
            )
        )
    }

    /**
     * Updates the filter label to the status name, then fetches again with the status id; a null
     * id becomes an empty string, which requests the squad unfiltered.
     */
    fun setPlayerStatus(selectedPlayerStatus: PlayerStatus) {
        this.selectedPlayerStatus = selectedPlayerStatus
        requireView().findViewById<PLBukraRegularTextView>(R.id.squadFilter).text = selectedPlayerStatus.cname
        fetchSquad(selectedPlayerStatus.id ?: "")
    }
}
