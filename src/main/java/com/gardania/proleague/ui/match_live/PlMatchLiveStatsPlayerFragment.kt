/*
 * Shows a side-by-side stats comparison of two players from one match. Tapping a slot's edit
 * picture asks the parent PLMatchResultStatsFragment to open its player switcher, passing both
 * current ids and this fragment. The switcher later calls onPlayerSelected, which fills that
 * slot's views and sends a GetPlayerCompare intent. The controller answers through processState,
 * and updateUi renders a PlayerCompared response into a newly built adapter. onViewModelReady
 * reads the match id, the teams and the image base Url from the parent, and it must run before any
 * comparison or matchId is still empty.
 */
package com.gardania.proleague.ui.match_live

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLPlayerProfileStatsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.player.PlayerData
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.ui.match_result.PLMatchResultStatsFragment
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.fragment_pl_match_live_stats_player.*

class PlMatchLiveStatsPlayerFragment : PLPLBaseViewModelFragment<PLMatchResultIntent, PLMatchResultState, PLMatchResultController>(PLMatchResultController::class.java) {
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_live_stats_player
    }

    private var plPlayerProfileStatsAdapter: PLPlayerProfileStatsAdapter? = null
    /**
     * initialization of the fragment
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Only the layout manager is set here; the adapter is created later, once for each
        // comparison result, in setComparedResultAdapter.
        comparedResultList.setVerticalManager()
    }

    @OnClick(R.id.playerOneEditPicture)
    fun switchPlayer() {
        (parentFragment as? PLMatchResultStatsFragment)?.showSwitchPlayer(true, player1Id,player2Id,
            this)
    }

    @OnClick(R.id.playerTwoEditPicture)
    fun switchSecondPlayer() {
        (parentFragment as? PLMatchResultStatsFragment)?.showSwitchPlayer(false,player1Id, player2Id,
            this)
    }

    override fun processState(state: PLMatchResultState) {
        when (state) {
            is PLMatchResultState.Loading -> {
                requestDidStart()
            }
            is PLMatchResultState.Failure -> {
                // Failure and success both call requestDidFinish, closing the loading state that
                // Loading opened with requestDidStart.
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMatchResultState.PlayerCompared -> {
                updateUi(state.response)
                requestDidFinish()
            }

        }
    }

    var players: ArrayList<PlayerData> = arrayListOf()
    var isTeam1 = true

    private var player1Id : String? = null
    private var player2Id : String? = null

    private var matchId : String = ""
    private fun updateUi(response: PlayerStatsCompareResponse) {
        // A new adapter replaces the old one on every response, so rows from the previous
        // comparison never carry over.
        setComparedResultAdapter()
        plPlayerProfileStatsAdapter?.apply {
            val data = response.playerCompareData.playerCompareCategories
            isSingleTeam = false
            val canShowGrid =
                replaceData(data,if(player1Id.isNullOrEmpty())"" else "0",if(player2Id.isNullOrEmpty()) "" else "0")
            comparedResultList.visible(canShowGrid)
            noResultFound.visible(canShowGrid.not())

        }
        comparedResultList.visible()
    }

    private var teamOne: PLTeam? = null
    private var teamTwo: PLTeam? = null
    private var url:Url? = null

    override fun onViewModelReady() {
        (parentFragment as PLMatchResultStatsFragment).getMatchData()?.let {
            teamOne = it.homeTeam
            teamTwo = it.awayTeam
            matchId = it.id
        }
        (parentFragment as PLMatchResultStatsFragment).getUrl()?.let {
            url= it
        }
    }

    fun setComparedResultAdapter() {
        plPlayerProfileStatsAdapter = PLPlayerProfileStatsAdapter(
            arrayListOf())
        comparedResultList.adapter = plPlayerProfileStatsAdapter
    }

    fun onPlayerSelected(first: Boolean, player: PlayerData?) {
        if(first){
            player?.let {
                // A null player leaves this slot untouched, but the switcher still collapses and a
                // comparison is still requested below.
                player1Id = player.id
                playerOnePlus.gone()
                playerOneEditPicture.visible()
                // The image path joins the parent's small-image base url and the player's
                // smallImage with "/".
                playreOneImage.load(url?.smallImage+"/"+player.smallImage,
                    R.drawable.account_setting_icon_new)
                firstPlayerRole.text = player.position
                firstPlayerName.text = player.nickName
                firstPlayerName.alpha = 1.0f
                firstPlayerClub.text = player.clubName
            }
        }else{
            player?.let {
                player2Id = player.id
                playerTwoPlus.gone()
                playerTwoEditPicture.visible()
                playerTwoImage.load(url?.smallImage+"/"+player.smallImage,
                    R.drawable.account_setting_icon_new)
                secondPlayerRole.text = player.position
                secondPlayerName.text = player.nickName
                secondPlayerName.alpha = 1.0f
                secondPlayerClub.text = player.clubName

            }
        }
        (parentFragment as? PLMatchResultStatsFragment)?.collapseSwitchPlayer()
        comparePlayer()
    }

    private fun comparePlayer() {
        // Missing ids are sent as empty strings, so a comparison is requested even when only one
        // slot is filled.
        invokeIntent(PLMatchResultIntent.GetPlayerCompare(matchId,player1Id?:"",player2Id?:""))
    }
}
