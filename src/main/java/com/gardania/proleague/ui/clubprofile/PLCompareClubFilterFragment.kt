/*
 * Lets the user pick clubs from a two-column grid in a bottom sheet and hands the picks to the
 * fragment that opened it. setClubList stores the list and the container, and builds the adapter
 * only on its first call, leaving out the team whose id is in otherTeam. On apply, the code checks
 * the container's type and the `from` key, then sends the selection to it. setButtonText,
 * setClubList and the bottom-sheet setter all call requireView, so the view must exist before they
 * run.
 */
package com.gardania.proleague.ui.clubprofile

import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.dialogs.PLOkayDialog
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.ui.stats.PLClubCompareFragment
import com.gardania.proleague.ui.stats.PLHeadToHeadFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import com.gardania.proleague.views.PlFilterView

class PLCompareClubFilterFragment : PLBaseFragment() {

    /**
     * Only setClubList assigns this, so apply must not be tapped before setClubList has run, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var containerFragment: PLBaseFragment
    /**
     * Keeps the full, unfiltered list so that removeOtherTeam can filter it again later.
     */
    private var teams: List<PLTeam> = ArrayList()
    private var teamsAdapter: PLTeamsAdapter? = null
    /**
     * removeOtherTeam treats a blank value as "exclude nothing" and shows every stored team.
     */
    var otherTeam: String = ""

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val filterView = requireView().findViewById<PlFilterView>(R.id.filterListView)
        val filterList = filterView.filterList
        filterList.setGridLayoutManager(2)
        filterView.filterList.setGridItemDecoration(
            2,
            PLUtils.getDimen(view.context, R.dimen.margin_large),
            PLUtils.getDimen(view.context, R.dimen.margin_large),
            false
        )
        // Clears the select-all and clear labels and renames the apply button to the compare
        // string.
        filterView.selectAll.setText("")
        filterView.applyFilter.setText(R.string.compare)
        filterView.clearFilter.setText("")
    }

    /**
     * Renames the apply button to the add string.
     */
    fun setButtonText() {
        val filterView = requireView().findViewById<PlFilterView>(R.id.filterListView)
        filterView.applyFilter.setText(R.string.add)
    }

    /**
     * "TEAM_1" sends the pick to the first slot of the compare and head-to-head screens, and any
     * other value sends it to the second. The clubs profile receives this value unchanged.
     */
    var from: String = ""

    var mBottomSheetBehaviorPL: PLUserLockBottomSheetBehavior<View>? = null
        set(value) {
            // Attaches the filter view to the new behavior before storing it. This needs the view
            // to exist already.
            val filterView = requireView().findViewById<PlFilterView>(R.id.filterListView)
            filterView.attachWithBottomSheet(value)
            field = value
        }

    /**
     * Later calls replace the stored teams and the container but keep the adapter's current data;
     * removeOtherTeam pushes the stored list into the adapter.
     */
    fun setClubList(fragment: PLBaseFragment, teams: List<PLTeam>?, isMultipleSelection: Boolean) {
        containerFragment = fragment
        this.teams = teams ?: emptyList()
        if (teamsAdapter == null) {
            // For example, teams A, B and C with otherTeam "B" put only A and C in the grid.
            val list = teams?.filter {
                it.id != otherTeam
            }
            teamsAdapter = PLTeamsAdapter(activityContext, list, isMultipleSelection)
            val filterView = requireView().findViewById<PlFilterView>(R.id.filterListView)
            filterView.filterList.adapter = teamsAdapter

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_club_profile_team_filter
    }

    @OnClick(R.id.selectAll)
    fun onClickSelectAll() {
        teamsAdapter!!.selectAll()
    }

    @OnClick(R.id.clearAll)
    fun onClickClearAll() {
    }

    /**
     * Rebuilds the adapter's data from the stored list, so the excluded team can change after the
     * adapter is created.
     */
    fun removeOtherTeam() {
        if (otherTeam.isNotBlank())
            teamsAdapter?.replaceData(teams.filter { it.id != otherTeam })
        else
            teamsAdapter?.replaceData(teams)
    }

    @OnClick(R.id.applyFilter)
    fun onClickFilter() {
        val selectedList = teamsAdapter?.getSelectedList()
        // A null or empty selection falls through to the dialog branch, and nothing is sent.
        if (!selectedList.isNullOrEmpty()) {
            containerFragment.let { containerFragment ->
                if (containerFragment is PLClubsProfileFragment) {
                    // The clubs profile receives the whole selected list, whereas the compare and
                    // head-to-head screens take only the first selected team.
                    containerFragment.collapseClubFilter(from, teamsAdapter?.getSelectedList())
                } else if (containerFragment is PLClubCompareFragment) {
                    if (from.equals("TEAM_1")) {
                        containerFragment.setTeam1(teamsAdapter?.getSelectedList()?.first()!!)
                    } else {
                        containerFragment.setTeam2(teamsAdapter?.getSelectedList()?.first()!!)
                    }
                } else if (containerFragment is PLHeadToHeadFragment) {
                    if (from.equals("TEAM_1")) {
                        containerFragment.setClubOne(teamsAdapter?.getSelectedList()?.first()!!)
                    } else {
                        containerFragment.setClubTwo(teamsAdapter?.getSelectedList()?.first()!!)
                    }
                }
            }
            // Clears the selection after sending it, so the next use of the sheet starts with
            // nothing picked.
            teamsAdapter?.clearAllSelection()
        } else {
            PLOkayDialog(activityContext).create()
        }

    }

}
