/*
 * Sets up the head-to-head stats screen by configuring three vertical lists, for recent matches,
 * the comparison and the form guide, plus a pager of top player stats with a page indicator. Every
 * adapter is built with an empty list, so this code only lays out the views and loads no data.
 */
package com.gardania.proleague.ui.match_live

import android.os.Bundle
import android.view.View
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_fixture.PLTopPlayerStatsViewPager
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadComparisonAdapter
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadFormGuideAdapter
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadRecentMathcesAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.fragment_pl_match_live_head_to_head.*

class PlMatchLiveHeadToHeadFragment :PLBaseFragment() {
    override fun getLayoutId()=R.layout.fragment_pl_match_live_head_to_head

    override fun initViews(view: View, savedInstanceState:Bundle?) {
        setRecentPlayAdapter()
        setComparedResultAdapter()
        setFromGuideAdapter()
        setTopPlayerStatesAdapter()
    }

    private fun setRecentPlayAdapter() {
        recentMatchesList.setVerticalManager()
        recentMatchesList.setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        recentMatchesList.adapter = PLStatsHeadToHeadRecentMathcesAdapter(ArrayList())
    }

    private fun setComparedResultAdapter() {
        headToheadInfoList.setVerticalManager()
        // The comparison list uses small item spacing, while the other two lists use medium
        // spacing.
        headToheadInfoList.setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_small), 0)
        headToheadInfoList.adapter = PLStatsHeadToHeadComparisonAdapter(activityContext, ArrayList())
    }

    private fun setFromGuideAdapter() {
        formGuideList.setVerticalManager()
        formGuideList.setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        formGuideList.adapter = PLStatsHeadToHeadFormGuideAdapter(activityContext, ArrayList())
    }


    private fun setTopPlayerStatesAdapter() {
        // The empty lambda means taps on a top player page do nothing.
        val adapter = PLTopPlayerStatsViewPager(activityContext, ArrayList()) {
        }
        pagerTopPlayerStats.adapter = adapter
        pagerTopPlayerStats.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // Turning off clipToPadding while setting equal side padding lets the neighbouring pages
        // show in the padding. pageMargin then keeps a gap between them.
        pagerTopPlayerStats.clipToPadding = false
        pagerTopPlayerStats.setPadding(PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx), 0, PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx), 0)
        pagerTopPlayerStats.pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_medium)
        // The indicator is attached after the adapter is set, so it can read the pager's pages.
        topPlayerStatsIndicator.attachToPager(pagerTopPlayerStats)
    }
}
