/*
 * Shows two player lists, goalkeepers and defenders, each as a two-column grid with large-margin
 * spacing and its own squad player adapter. initViews runs initUi before setAdapter, so every list
 * has its layout manager and item decoration before an adapter is attached. Both adapters start
 * with empty lists, and their click callbacks do nothing.
 */
package com.gardania.proleague.ui.match_live

import android.os.Bundle
import android.view.View
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_fixture.PLMatchFixtureSquadPlayerAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import kotlinx.android.synthetic.main.fragment_pl_match_live_squad_details.*

class PlMatchLineUpTeamsFragment : PLBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_live_squad_details
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        initUi()
        setAdapter()
    }


    private fun initUi(){

        // A span count of 2 here and in the decoration call keeps the spacing in step with the
        // number of columns. The same large margin is passed for both spacing values.
        setGridLayoutManager(listGoalKeepers, 2)
        setGridItemDecoration(listGoalKeepers,
            2,
            PLUtils.getDimen(activityContext!!, R.dimen.margin_large),
            PLUtils.getDimen(activityContext!!, R.dimen.margin_large),
            false)

        setGridLayoutManager(listDefenders, 2)
        setGridItemDecoration(listDefenders,
            2,
            PLUtils.getDimen(activityContext!!, R.dimen.margin_large),
            PLUtils.getDimen(activityContext!!, R.dimen.margin_large),
            false)
    }


    private fun setAdapter(){


        // context!! throws if this runs while the fragment is detached.
        listGoalKeepers.adapter = PLMatchFixtureSquadPlayerAdapter(context!!, arrayListOf()) {

        }


        listDefenders.adapter = PLMatchFixtureSquadPlayerAdapter(context!!, arrayListOf()) {

        }

    }

}
