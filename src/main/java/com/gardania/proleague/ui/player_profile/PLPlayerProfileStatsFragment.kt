/*
 * Shows a player's stat categories in a list and can compare them with a second chosen player.
 * When the view model is ready, the fragment does three things: it takes the season-filter bottom
 * sheet from the parent profile fragment, reads the first player from the arguments, and requests
 * comparison data. Each PlayerCompared state refills the adapter. Picking a second player or a new
 * season or competition sends GetPlayerCompare again with player1Id and player2Id, so those fields
 * carry the comparison between calls. configureBackdrop must run first, because it sets the sheet
 * behavior that showSeasonFilter and collapaseSessionPanel move.
 */
package com.gardania.proleague.ui.player_profile

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLRelatedNewsAdapter
import com.gardania.proleague.adapters.player_profile.PLPlayerProfileStatsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.player.PLPlayerOverViewResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.clubprofile.PLClubProfileSeasonFilterFragment
import com.gardania.proleague.ui.player_profile.mvi.PLPlayerProfileController
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileIntent
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileState
import com.gardania.proleague.ui.stats.PLStatChoosePlayerFilterFragment
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_pl_player_profile_stats.*

class PLPlayerProfileStatsFragment : PLPLBaseViewModelFragment<PlayerProfileIntent, PlayerProfileState, PLPlayerProfileController>(
    PLPlayerProfileController::class.java
) {

    // Behavior of the season filter's view, cast to the lock subclass; it stays null until
    // configureBackdrop finds the parent's filter fragment, and every later use checks for null.
    private var mSeasonBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? =
        null
    private var seasonFilterFragment: PLClubProfileSeasonFilterFragment? = null
    private var plPlayerProfileStatsAdapter: PLPlayerProfileStatsAdapter? = null
    // Set from the arguments; when null it is sent as an empty string.
    private var player1Id: String? = null
    // Set only by onPlayerSelected; while it is null, requests go out with an empty second id.
    private var player2Id: String? = null
    private var selectedTeam: PLTeam? = null
    var adapter: PLRelatedNewsAdapter? = null
    private var teams: List<PLTeam> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_pl_player_profile_stats

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setStatsAdapter()
        // The label is set only when a season is already selected; otherwise the layout's own text
        // stays.
        getSelectedSeason()?.let { updateFilterText(it) }
    }

    fun updateFilterText(season: PLAppSeasonsResponse.Seasons) {
        // The season name is appended straight after the resource string; no separator is added
        // here.
        filter.text = getString(R.string.season) + season.name

    }

    private fun configureBackdrop() {
        val parentFragment = parentFragment
        if (parentFragment is PLPlayerProfileFragment) {
            // The filter fragment is taken only when this fragment sits inside
            // PLPlayerProfileFragment; otherwise it stays null and the rest of this method does
            // nothing.
            this.seasonFilterFragment = parentFragment.seasonFilterFragment!!
        }



        if (seasonFilterFragment != null) {
            // BottomSheetBehavior.from throws unless the view has a bottom-sheet behavior inside a
            // CoordinatorLayout, and the cast below needs that behavior to be the lock subclass.
            val bottomSheet = BottomSheetBehavior.from(seasonFilterFragment!!.requireView())

            if (bottomSheet != null) {
                // The sheet starts hidden, so it appears only when the filter is tapped.
                bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
                mSeasonBottomSheetBehavior = bottomSheet as PLUserLockBottomSheetBehavior<View>
            }
            // Passes the current season and competition ids to the filter.
            seasonFilterFragment!!.sessionId = getSelectedSeason()?.id
            seasonFilterFragment!!.competitionId = getSelectedCompetition()?.id

        }
    }

    // Registers this fragment and a source tag on the filter before expanding it, and refreshes
    // the ids because the selection may have changed since configureBackdrop.
    fun showSeasonFilter() {
        if (this.seasonFilterFragment != null) {
            seasonFilterFragment!!.containerFragment = this
        }

        if (this.seasonFilterFragment != null) {

            seasonFilterFragment!!.from = "PLAYER_PROFILE_STATS"

        }
        if (this.mSeasonBottomSheetBehavior != null) {
            mSeasonBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
        if (this.seasonFilterFragment != null) {
            seasonFilterFragment!!.sessionId = getSelectedSeason()?.id

        }
        if (this.seasonFilterFragment != null) {

            seasonFilterFragment!!.competitionId = getSelectedCompetition()?.id

        }
    }

    private fun setStatsAdapter() {
        playerStatsDetailList.visible()
        playerStatsDetailList.setVerticalManager()
        // Starts empty; updateUi fills it once comparison data arrives.
        plPlayerProfileStatsAdapter = PLPlayerProfileStatsAdapter(ArrayList())
        playerStatsDetailList.adapter = plPlayerProfileStatsAdapter
    }
    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {
        }
    }

    override fun onViewModelReady() {
        // Runs before any request so the sheet is hidden and wired first.
        configureBackdrop()
        if (arguments != null) {
            // PLAYER_ID takes priority over PLAYER_DATA if both are present; the empty third
            // argument means no second player yet.
            if (arguments!!.containsKey("PLAYER_ID")) {
                player1Id = requireArguments().getString("PLAYER_ID", "")
                invokeIntent(PlayerProfileIntent.GetPlayerCompare(getSelectedCompetition()?.id ?: "",player1Id?:"",""))

            }
            else if (arguments!!.containsKey("PLAYER_DATA")) {

                var playerData = arguments!!.getSerializable("PLAYER_DATA") as PLPlayerOverViewResponse.PlayerOverviewData
                player1Id=playerData.player?.id
                playerData.player?.id?.let {
                    invokeIntent(PlayerProfileIntent.GetPlayerCompare(getSelectedCompetition()?.id?:"",it,""))

                }

                // Only the PLAYER_DATA path fills the first player's header; the PLAYER_ID path
                // leaves it unset.
                updateCompareUi(playerData)

            }

        }
        // Sent whichever argument path ran, even with no arguments.
        invokeIntent(PlayerProfileIntent.GetTeams)
        // A season change reported through this listener ignores the two passed values and just
        // calls recreate.
        setSeasonChangeListeners { selectedSeason, selectedCompetition ->
            recreate()

        }

    }

    private fun updateCompareUi(data: PLPlayerOverViewResponse.PlayerOverviewData) {
        load(playreOneImage, data.player?.smallImage, R.drawable.account_setting_icon_new)
        firstPlayerRole.text = data.player?.position
        firstPlayerName.text = data.player?.nickName
        firstPlayerClub.text = data.team?.name
     }


    // Loading starts the request indicator; Failure and PlayerCompared both end it, Failure after
    // reporting the error.
    override fun processState(state: PlayerProfileState) {
        when (state) {
            PlayerProfileState.Loading -> {
                requestDidStart()

            }
            is PlayerProfileState.Failure -> {
                manageError(state.error)
                requestDidFinish()

            }
            is PlayerProfileState.PlayerCompared ->{
                updateUi(state.data)
                requestDidFinish()

            }
        }
    }

    private fun updateUi(data: PlayerStatsCompareResponse) {

        // A player that is chosen gets the default "0", a missing one gets "". For example,
        // player1Id "12" with player2Id null gives "0" and "".
        val matchesPlayer1Id = when {
            !player1Id.isNullOrEmpty() -> "0"
            else -> ""
        }
        val matchesPlayer2Id = when {
            !player2Id.isNullOrEmpty() -> "0"
            else -> ""
        }
        plPlayerProfileStatsAdapter?.let {
            val filledFields = it.replaceData(
                playerList = data.playerCompareData.playerCompareCategories,
                player1DefaultValue = matchesPlayer1Id,
                player2DefaultValue = matchesPlayer2Id,
            )
            // replaceData's Boolean decides the view: the list is shown when true, and the
            // no-result view otherwise.
            playerStatsDetailList?.visible(filledFields)
            noResultFound.visible(!filledFields)

        }       }

    @OnClick(R.id.comparePlayer)
    fun onClickComparePlayer() {
        // Toggles compare mode: isSingleTeam is false while the container is open,
        // notifyDataSetChanged rebinds every row, and the button turns red when open and white
        // when closed.
        if (compareContainer.visibility == View.GONE) {
            compareContainer.visible()
            plPlayerProfileStatsAdapter?.isSingleTeam = false
            plPlayerProfileStatsAdapter?.notifyDataSetChanged()
            comparePlayer.setTextColor(ContextCompat.getColor(activityContext,R.color.bg_red_color))
        } else {
            compareContainer.gone()
            plPlayerProfileStatsAdapter?.isSingleTeam = true
            plPlayerProfileStatsAdapter?.notifyDataSetChanged()
            comparePlayer.setTextColor(ContextCompat.getColor(activityContext,R.color.white))
        }
    }

    // Returns the first PLPlayerProfileFragment in the fragment manager, or null. Unlike other
    // methods here it does not use parentFragment, and requireFragmentManager throws when the
    // fragment is not attached.
    fun getParentFragmentContext(): PLPlayerProfileFragment? {

        for (fragment in requireFragmentManager().fragments) {
            if (fragment is PLPlayerProfileFragment) {
                return fragment
            }
        }
        return null
    }


    @OnClick(R.id.filter)
    fun onCLickFilter() {
        showSeasonFilter()

    }

    @OnClick(R.id.editPicture)
    fun onCLickSecondPlayerClicked() {

        // Passes both current ids to the picker; nothing happens outside a profile parent.
        if (parentFragment is PLPlayerProfileFragment) {
            (parentFragment as PLPlayerProfileFragment).showPlayerSelectionFilter(PLStatChoosePlayerFilterFragment.From.PlayerStats,player1Id, player2Id)
        }
    }

    fun onPlayerSelected(selectedPlayer: PlPlayersResponse.Player, selectedTeam: PLTeam?) {
        // The header is updated first, then the request carries the kept player1Id with the new
        // player2Id.
        updateSecondPlayerCompareUi(selectedPlayer,selectedTeam)
        player2Id=selectedPlayer.id
        invokeIntent(PlayerProfileIntent.GetPlayerCompare(getSelectedCompetition()?.id?:"",player1Id?:"",player2Id?:""))

    }

    private fun updateSecondPlayerCompareUi(player: PlPlayersResponse.Player, selectedTeam: PLTeam?) {
        editPicture.visible()
        playerTwoPlus.gone()
        // Builds base + "/" + file name: base "a" with file "b.png" gives "a/b.png", and a missing
        // base gives just "b.png".
        load(playerTwoImage, "${player.url?.smallImage?.plus("/") ?: ""}${player.smallImage}", R.drawable.account_setting_icon_new)

        secondPlayerRole.text = player.position
        secondPlayerName.text = player.nickName
        // Restores full opacity for the second player's name.
        secondPlayerName.alpha= 1F
        secondPlayerClub.text = selectedTeam?.name
    }

    fun collapaseSessionPanel(selectedSeason: PLAppSeasonsResponse.Seasons?,
                              selectedCompetition: PLAppSeasonsResponse.Competition?) {
        selectedSeason?.let { updateFilterText(it) }
        // The request uses the competition passed in, so it does not depend on the stored
        // selection being updated first.
        invokeIntent(PlayerProfileIntent.GetPlayerCompare(selectedCompetition?.id?:"",player1Id?:"",player2Id?:""))

        setSelectedSeason(selectedSeason)
        setSelectedCompetition(selectedCompetition)
        // An expanded sheet is collapsed; otherwise this call leaves the screen, either by a back
        // press on the activity or by finishing it.
        if (mSeasonBottomSheetBehavior != null && mSeasonBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            mSeasonBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (activityContext is Activity) {
                activityContext.onBackPressed()
            } else {
                this.activityContext.finish() // Else kills the activity
            }
        }    }
}
