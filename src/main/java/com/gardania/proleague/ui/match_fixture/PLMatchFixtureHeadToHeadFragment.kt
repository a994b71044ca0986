/*
 * Builds the head-to-head panel of a match fixture: three vertical lists (comparison, form guide
 * and recent matches) and a paged carousel of top player stats. Each one starts with an empty
 * ArrayList, and initViews sets them up in that order. collapsePanel decides what a back action
 * does: it collapses the player filter bottom sheet when that sheet's behavior is stored and
 * expanded, and otherwise leaves the screen. configureBackdrop stores the behavior and hides the
 * sheet; it needs fragmentPlayerFilter to be set and its view to exist.
 */
package com.gardania.proleague.ui.match_fixture

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_fixture.PLTopPlayerStatsViewPager
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadComparisonAdapter
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadFormGuideAdapter
import com.gardania.proleague.adapters.stats.PLStatsHeadToHeadRecentMathcesAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.ui.stats.PLStatChoosePlayerFilterFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager

import kotlinx.android.synthetic.main.fragment_pl_match_fixture_head_to_head.*

class PLMatchFixtureHeadToHeadFragment : PLBaseFragment() {

    // This fragment's view serves as the bottom sheet that configureBackdrop looks up.
    private var fragmentPlayerFilter: PLStatChoosePlayerFilterFragment? = null
    // Only configureBackdrop sets this. While it is null, collapsePanel always takes the
    // leave-screen path.
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var pagesBaseUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_head_to_head
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setComparedResultAdapter()
        setFromGuideAdapter()
        setRecentPlayAdapter()
        setTopPlayerStatesAdapter()

    }

    // Hides the player filter bottom sheet and keeps its behavior for later use
    private fun configureBackdrop() {
        if(fragmentPlayerFilter!=null) {
            // view!! throws if the filter fragment has no view yet or its view has been destroyed.
            val persistentBottomSheet =
                fragmentPlayerFilter!!.view!!
            val behavior = BottomSheetBehavior.from(persistentBottomSheet)
            if (behavior != null) {
                // The sheet starts hidden. Keeping the behavior lets collapsePanel check its state
                // later.
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehavior = behavior
            }
        }
    }

    fun collapsePanel() {
        // Example: with the sheet expanded, the first call collapses it and stays on the screen; a
        // second call sees STATE_COLLAPSED and goes back. A hidden sheet also goes straight back.
        if ((mBottomSheetBehavior != null) && (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)) {
            mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (activityContext is Activity) {
                val activity = activityContext
                activity.onBackPressed()
            } else {
                activityContext.finish()
            }
        }
    }

    fun setRecentPlayAdapter(){
        setVerticalManager(recentMatchesList)
        setVerticalItemDecoration(
            recentMatchesList,
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
        // A click on a match opens its details. selectedSeason?.id.toString() yields the string
        // "null" when no season is selected, and the competition id is passed as a nullable value.
        // The second callback does nothing.
        recentMatchesList.adapter =
            PLStatsHeadToHeadRecentMathcesAdapter(
                ArrayList(),onItemClick = {
                    PLUtils.showMatchDetails(activityContext, matchId = it.id,
                        seasonId = selectedSeason?.id.toString(),
                        selectedCompetition = selectedCompetition?.id)
                },{})

    }

    // Uses small spacing, while the form guide and recent matches lists use medium.
    private fun setComparedResultAdapter() {
        setVerticalManager(headToheadInfoList)
        setVerticalItemDecoration(
            headToheadInfoList,
            PLUtils.getDimen(activityContext, R.dimen.margin_small),
            0
        )
        headToheadInfoList.adapter =
            PLStatsHeadToHeadComparisonAdapter(activityContext, ArrayList())

    }

    private fun setFromGuideAdapter() {
        setVerticalManager(formGuideList)
        setVerticalItemDecoration(
            formGuideList,
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
        formGuideList.adapter = PLStatsHeadToHeadFormGuideAdapter(activityContext, ArrayList())

    }

    private fun setTopPlayerStatesAdapter() {
        val adapterTopPlayerStates =
            PLTopPlayerStatsViewPager(activityContext, ArrayList()) {

            }
        pagerTopPlayerStats.adapter = adapterTopPlayerStates
        pagerTopPlayerStats.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // With clipping off and equal side padding, the neighbouring pages show in the padded
        // strips on both sides, and pageMargin sets the gap between pages.
        pagerTopPlayerStats.clipToPadding = false
        pagerTopPlayerStats.setPadding(PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx), 0, PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx), 0)
        pagerTopPlayerStats.pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_medium)
        // The indicator is attached last, after the adapter is in place on the pager.
        topPlayerStatsIndicator.attachToPager(pagerTopPlayerStats)
    }

}
