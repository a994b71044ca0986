/*
 * A bottom-panel fragment that lists player statuses so the user can filter a club's squad, then
 * hands the chosen status back to its container. `setSquadList` stores the container and the list,
 * and builds the adapter once; the adapter's selection callback then updates
 * `filterSelectedPlayerStatus`. When the view is initialised or the view model is ready, assigning
 * `playerStatusId` looks up the status with that id in `PLApplication.squadData` and makes it the
 * selection. Apply must come after `setSquadList`, because `containerFragment` is lateinit.
 */
package com.gardania.proleague.ui.clubprofile

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.squadfilter.PLSquadFilterListAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.player.PlayerStatus
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.PLUtils

import kotlinx.android.synthetic.main.layout_club_profile_squad_filter.*

class PLClubProfileSquadFilterFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(
        PLHomeController::class.java
    ) {
    // A tag passed unchanged to `collapseSquadPanel` so the container can tell where the selection
    // came from.
    var from : String = "SQUAD"
    override fun getLayoutId(): Int {
        return R.layout.layout_club_profile_squad_filter;
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        filterSelectedPlayerStatus?.let { playerStatusId = it.id }
    }

    override fun onViewModelReady() {
        // Reassigning the current selection's id runs the setter, which swaps in the same-id
        // object from the cached squad data if one exists.
        playerStatusId = filterSelectedPlayerStatus?.id
    }

    // Setting an id selects the matching status from the cached squad data
    private var playerStatusId : String? = null
        set(value) {
            field = value
            // A null id is stored, but the lookup is skipped, so the current selection stays as it
            // was.
            value ?: return
            preselectPlayerStatus(value)
        }

    private fun preselectPlayerStatus(playerStatusId: String = "d304d980-e5e8-11ea-a63c-112a991a4e3f") {
        val squadData = PLApplication.squadData ?: return
        // The loop does not stop at the first hit, so with duplicate ids the last match wins;
        // missing squad data or a missing status list leaves the selection unchanged.
        for (filter in squadData.playerStatusList ?: return) {
            if (filter.id == playerStatusId) {
                filterSelectedPlayerStatus = filter
            }
        }
    }

    private var squadFilterListAdapter: PLSquadFilterListAdapter? = null
    private var playerStatusList: List<PlayerStatus> = ArrayList()
    private var filterSelectedPlayerStatus: PlayerStatus? = null
    lateinit var containerFragment : Fragment

    fun setSquadList(fragment : PLBaseFragment, playerStatusList: List<PlayerStatus>?, playerStatusName: String?) {

        containerFragment = fragment
        this.playerStatusList = playerStatusList ?: emptyList()

        // The adapter is only built on the first call; later calls replace `playerStatusList`, but
        // the existing adapter keeps the list and name it was created with.
        if (squadFilterListAdapter == null) {
            squadList.setVerticalManager()
            squadList.setVerticalItemDecoration(PLUtils.getDimen(getActivityContext(), R.dimen.margin_normal), clearTop = 0)
            // The list reaches the adapter as-is only when it is an `ArrayList`; any other list
            // type is replaced by a new empty `ArrayList`.
            squadFilterListAdapter = PLSquadFilterListAdapter(getActivityContext(), this.playerStatusList as? ArrayList<PlayerStatus> ?: ArrayList(), playerStatusName) {
                filterSelectedPlayerStatus = it
            }
            squadList.adapter = squadFilterListAdapter
        }
    }

    @OnClick(R.id.btnApply)
    fun onClickFilter() {
        // Any other container type makes the apply button do nothing.
        if(containerFragment is PLClubsProfileFragment)
        (containerFragment as PLClubsProfileFragment).collapseSquadPanel(from, filterSelectedPlayerStatus)
    }

    override fun processState(state: PLHomeState) {

    }

}
