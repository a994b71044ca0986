/*
 * Backs the bottom-sheet picker that chooses a player for one slot of
 * PlMatchLiveStatsPlayerFragment. setPlayerAdapter must run first, because replacePlayer, setTeam
 * and the player2Id setter do nothing while playerAdapter is null. The adapter's tap callback only
 * records selectedPlayer. Pressing the filter button then hands that player and the first flag to
 * containerFragment.
 */
package com.gardania.proleague.ui.match_live

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_live.PLFilterPlayerAdapter
import com.gardania.proleague.adapters.stats.PLStatsCompetitionsAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.network.response.player.PlayerData
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.setupWithBottomSheet
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import kotlinx.android.synthetic.main.layout_live_match_stat_choose_player_filter.*

class PlMatchLiveStatsSwitchPlayerFilter : PLBaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.layout_live_match_stat_choose_player_filter
    }

    private var isArticlesSelected: Boolean = false
    private var isVideosSelected: Boolean = false
    private var isPhotosSelected: Boolean = false
    private var compettionsListAdapter: PLStatsCompetitionsAdapter? = null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        playerList.setVerticalManager()
        playerList.setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
    }

    var userLocableBehavior: PLUserLockBottomSheetBehavior<View>? = null
        set(value) {
            // This setter touches playerList, so assign it only after the views exist.
            playerList.setupWithBottomSheet(value)
            field = value
        }

    var containerFragment: Fragment? = null

    fun setPlayerAdapter(url:Url){
        playerAdapter = PLFilterPlayerAdapter(activityContext, listOf(),false,url){
            // A tap only stores the choice; nothing is sent until btnFilter is pressed.
            selectedPlayer = it
        }
        playerList.adapter = playerAdapter
    }

    private var selectedPlayer: PlayerData? = null
    private var playerAdapter: PLFilterPlayerAdapter? = null

    @OnClick(R.id.btnFilter)
    fun onClickFilter() {
        (containerFragment as? PlMatchLiveStatsPlayerFragment)?.onPlayerSelected(first,selectedPlayer)
    }
    var first = false
    var player1Id : String = ""
    var player2Id :String = ""
        set(value) {
            field = value
            // The filter uses the current player1Id, so player1Id must be assigned before
            // player2Id for both ids to take effect.
            playerAdapter?.filter(arrayListOf(player1Id,value))
        }

    fun replacePlayer(players: List<PlayerData>) {
        // Players are sorted ascending by nickName before they are handed to the adapter.
        playerAdapter?.replaceData(players.sortedBy { it.nickName }.toMutableList())
    }

    fun setTeam(isTeam1: Boolean) {
        playerAdapter?.setIsTeam1(isTeam1)
    }


}
