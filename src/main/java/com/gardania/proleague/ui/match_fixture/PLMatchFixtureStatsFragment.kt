/*
 * Swaps content inside fixtureStatsContainer according to the selected tab of fixtureStatsTab. The
 * head-to-head fragment is placed when the views are set up. After that, selecting tab 0 or tab 1
 * replaces the content through changeFragment with a new head-to-head or match-stats instance.
 * Reselecting a tab or unselecting one changes nothing, and any other position is ignored.
 */
package com.gardania.proleague.ui.match_fixture

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.changeFragment
import kotlinx.android.synthetic.main.fragment_pl_match_fixture_stats.*

class PLMatchFixtureStatsFragment : PLBaseFragment(){
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initDetailPager()
    }
    override fun onResume() {
        super.onResume()
        if (isAdded) {
            isVisible
        }
    }

    private fun initDetailPager(){
        // The selection listener reacts only to later tab changes, so the first page is placed
        // here directly.
        changeFragment(fixtureStatsContainer.id, PLMatchFixtureHeadToHeadFragment())
        fixtureStatsTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Each selection creates a new fragment instance, so returning to a tab starts from a
            // fresh page rather than the earlier one.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                 // A null tab makes position null, which matches no branch and leaves the current
                 // content in place.
                 when (tab?.position) {
                    0 -> this@PLMatchFixtureStatsFragment.changeFragment(fixtureStatsContainer.id, PLMatchFixtureHeadToHeadFragment())
                    1 -> this@PLMatchFixtureStatsFragment.changeFragment(fixtureStatsContainer.id, PLMatchFixtureMatchStatsFragment())

                }
            }
        })

    }

    // Applies the Cairo-Regular asset font to every TextView found directly inside each tab view
    // under the TabLayout's first child. The casts throw if that structure differs.
    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)

                if (tabViewChild is TextView) {
                    val  typeface = Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                    tabViewChild.typeface = typeface
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_stats
    }
}
