/*
 * Shows two two-column player grids, one for goalkeepers and one for defenders, inside a squad
 * page. initViews first gives each list its layout manager and spacing in initUi, then attaches a
 * PLMatchFixtureSquadPlayerAdapter to each in setAdapter.
 */
package com.gardania.proleague.ui.match_fixture

import android.os.Bundle
import android.view.View
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_fixture.PLMatchFixtureSquadPlayerAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import kotlinx.android.synthetic.main.fragment_pl_match_fixture_squad_details.*

class PLMatchFixtureSquadDetailFragment : PLBaseFragment(){
    override fun initViews(view: View, savedInstanceState: Bundle?) {
    // Layout and spacing are set before the adapters are attached, so both lists are fully
    // configured when they are first laid out.
    initUi()
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            isVisible
        }
    }

    private fun initUi() {
        // The column count of 2 matches the 2 passed to setGridItemDecoration, and both spacing
        // values come from margin_large.
        listGoalKeepers.setGridLayoutManager(2)
        listGoalKeepers.setGridItemDecoration(
            2,
            PLUtils.getDimen(getActivityContext(), R.dimen.margin_large),
            PLUtils.getDimen(getActivityContext(), R.dimen.margin_large), false
        )
        listDefenders.setGridLayoutManager(2)
        listDefenders.setGridItemDecoration(
            2,
            PLUtils.getDimen(getActivityContext(), R.dimen.margin_large),
            PLUtils.getDimen(getActivityContext(), R.dimen.margin_large), false
        )
    }

    private fun setAdapter() {
     // Each adapter starts with an empty list and an empty trailing lambda, and context!! throws
     // if the fragment is not attached.
     listGoalKeepers.adapter = PLMatchFixtureSquadPlayerAdapter(context!!, arrayListOf()){}
        listDefenders.adapter = PLMatchFixtureSquadPlayerAdapter(context!!, arrayListOf()){}
    }

    override fun getLayoutId(): Int {
    // This layout provides listGoalKeepers and listDefenders, which the synthetic imports resolve.
    return R.layout.fragment_pl_match_fixture_squad_details
    }
}
