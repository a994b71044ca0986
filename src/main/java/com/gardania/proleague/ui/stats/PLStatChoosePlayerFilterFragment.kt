/*
 * Backs a panel where the user picks a club from a horizontal list and then one player from a
 * vertical list, and hands the choice to the fragment that hosts it. The host assigns
 * containerFragment, from and userLocableBehavior, then supplies data through setTeam and
 * setPlayers. The adapters' click callbacks keep selectedTeam and selectedPlayer current, and the
 * apply button passes them to the host's collapse method. initViews must run before setPlayers,
 * because until then playerAdapter is null and setPlayers leaves the list empty.
 */
package com.gardania.proleague.ui.stats

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.filter.PLFilterTeamsAdapter
import com.gardania.proleague.adapters.stats.PLStatPlayerAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.ui.favorites.PLFavoriteFragment
import com.gardania.proleague.ui.player_profile.PLPlayerProfileFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.setupWithBottomSheet
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import kotlinx.android.synthetic.main.layout_stat_choose_player_filter.view.*

class PLStatChoosePlayerFilterFragment : PLBaseFragment() {

    private var clubFilterAdapter: PLFilterTeamsAdapter? = null
    private var playerAdapter: PLStatPlayerAdapter? = null
    var containerFragment: Fragment? = null
    var selectedPlayer: PlPlayersResponse.Player? = null
    var selectedTeam: PLTeam? = null
    var onClubChangeSelectListener: ((team: PLTeam) -> Unit)? = null

    // Read only in onClickFilter, where it is forwarded unchanged to a host's collapsePanel.
    var from: From? = null

    sealed class From {
        object Favourite : From()
        object PlayerProfile : From()
        object PlayerStats : From()
        object FirstPlayer : From()
        object SecondPlayer : From()
    }

    override fun getLayoutId(): Int = R.layout.layout_stat_choose_player_filter

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().clublist.setHorizontalManager()
        requireView().clublist?.setHorizontalItemDecoration(
            PLUtils.getDimen(
                activityContext, R.dimen.margin_2dp
            ), 0
        )
        requireView().playerList.setVerticalManager()
        requireView().playerList.setVerticalItemDecoration(
            PLUtils.getDimen(
                activityContext, R.dimen.margin_medium
            ), 0
        )

        setPlayerAdapter()

    }

    fun setChangeTitleToSelect() {
        requireView().applyFilter.setText(R.string.select_player)
        requireView().title.setText(R.string.select_player)
    }

    fun setChangeTitleToCompare() {
        requireView().applyFilter.setText(R.string.compare_player)
        requireView().title.setText(R.string.compare_player)
    }

    fun scrollToSelectedTeam() {
        requireView().clublist.post {
            // With no club adapter yet the position falls back to 0; posting delays the scroll
            // until the list has been laid out.
            val selectedPosition = clubFilterAdapter?.selectedPosition ?: 0
            if (selectedPosition > -1)
                requireView().clublist.scrollToPosition(selectedPosition)
        }
    }

    private fun setPlayerAdapter() {
        playerAdapter = PLStatPlayerAdapter(
            activityContext,
            mutableListOf(), isMultipleSelection = false
        ) {
            // The adapter is built for single selection, so each tap replaces selectedPlayer
            // instead of adding to it.
            selectedPlayer = it
        }
        requireView().playerList.adapter = playerAdapter
    }

    @OnClick(R.id.applyFilter)
    fun onClickFilter() {
        // Each branch returns without collapsing while no player is chosen, a host of any other
        // type is ignored, and the favourites host receives no team.
        when (containerFragment) {
            is PLPlayerCompareFragment -> (containerFragment as PLPlayerCompareFragment).collapsePanel(
                from,
                selectedPlayer ?: return, selectedTeam
            )
            is PLFavoriteFragment -> (containerFragment as PLFavoriteFragment).collapsePlayerFilter(
                selectedPlayer
                    ?: return
            )
            is PLPlayerProfileFragment -> (containerFragment as PLPlayerProfileFragment).collapsePanel(
                from,
                selectedPlayer ?: return, selectedTeam
            )
        }
    }

    var userLocableBehavior: PLUserLockBottomSheetBehavior<View>? = null
        set(value) {
            // The list is wired to the behavior before the field is stored, so this runs on every
            // assignment, null included.
            requireView().playerList.setupWithBottomSheet(
                value
            )
            field = value
        }

    fun setTeam(teams: List<PLTeam>?) {
        // The click callback receives a team, stores it as selectedTeam and then notifies
        // onClubChangeSelectListener.
        clubFilterAdapter = PLFilterTeamsAdapter(
            activityContext,
            teams
        ) { position ->
            selectedTeam = position
            onClubChangeSelectListener?.invoke(position)
        }
        clubFilterAdapter?.selectedPosition = 0
        // Keeps selectedTeam in step with highlighted position 0; a null or empty list leaves
        // selectedTeam null.
        selectedTeam = teams?.firstOrNull()
        requireView().clublist.adapter = clubFilterAdapter
        clubFilterAdapter?.notifyDataSetChanged()
        requireView().clublist?.post {
            // The elvis binds before the comparison, so this reads (selectedPosition ?: 0) > -1,
            // which holds because position 0 was just set.
            if (clubFilterAdapter?.selectedPosition ?: 0 > -1)
                requireView().clublist.scrollToPosition(0)
        }
    }

    fun setFirstTeamSelected() {
        clubFilterAdapter?.selectedPosition = 0
        clubFilterAdapter?.notifyDataSetChanged()
        requireView().clublist?.post {
            requireView().clublist.scrollToPosition(0)
        }
    }

    fun setPlayers(
        data: List<PlPlayersResponse.Player>,
        alreadySelected: MutableList<String>,
        url: PlPlayersResponse.Url,
        teamImageUrl: String
    ) {

        playerAdapter?.setUrl(url)
        playerAdapter?.setClubImage(teamImageUrl)

        // Ordered by position, players of the same position by nick name
        val filteredPlayers = data.filter {
            // sortedBy is stable, so the later sort by position is the primary key and nick name
            // breaks ties: (DF,"b"), (GK,"a"), (DF,"a") becomes (DF,"a"), (DF,"b"), (GK,"a").
            !alreadySelected.contains(it.id)
        }.sortedBy { it.nickName }
            .sortedBy { it.position }
            .toMutableList()


        playerAdapter?.replaceData(filteredPlayers)
        // New data starts at the top instead of keeping the old scroll offset.
        requireView().playerList.post {
            requireView().playerList.scrollToPosition(0)
        }
    }

    fun filterPlayers(alreadySelected: MutableList<String>) {
        // Passes the excluded ids to the adapter, which performs the filtering itself.
        playerAdapter?.filter(alreadySelected)
    }

    fun getPlayersSize(): Int? {
        // Null while no player adapter exists, which callers must handle apart from a count of
        // zero.
        return playerAdapter?.itemCount
    }

    fun updateList(alreadySelected: List<String>) {
        // The selection is cleared so a player dropped by the new filter cannot still be applied;
        // the filter itself is skipped when the list is empty.
        selectedPlayer = null
        if (playerAdapter?.itemCount ?: 0 > 0)
            playerAdapter?.applyFilter(alreadySelected)
    }
}
