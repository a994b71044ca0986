/*
 * Returns the match-stats layout id for PLBaseFragment; this class binds and fills no views.
 */
package com.gardania.proleague.ui.match_fixture

import android.os.Bundle
import android.view.View

import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment

class PLMatchFixtureMatchStatsFragment : PLBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_match_stats
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        if(isAdded&&isVisible){

        }
    }

}
