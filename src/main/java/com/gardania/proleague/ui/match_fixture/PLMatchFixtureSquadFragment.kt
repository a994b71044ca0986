/*
 * Hosts a tabbed pager of three pages: a squad detail page, an officials page and a second squad
 * detail page. initDetailPager builds a fragment list and a title list in parallel, so the entry
 * at index i in stringList labels the page at index i in fragmentList. It links squadTab to
 * squadPager and then replaces the typeface of each tab's text view with Cairo-Regular loaded from
 * assets.
 */
package com.gardania.proleague.ui.match_fixture

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLFragmentViewPagerAdapter
import com.gardania.proleague.base.PLBaseFragment
import kotlinx.android.synthetic.main.fragment_pl_match_fixture_squad.*

class PLMatchFixtureSquadFragment : PLBaseFragment(){
    override fun initViews(view: View, savedInstanceState: Bundle?) {


        initDetailPager()

    }
    override fun onResume() {
        super.onResume()
        if (isAdded) {
            isVisible
        }
    }




   fun initDetailPager() {
        val fragmentList = ArrayList<Fragment>()
        val stringList = ArrayList<String>()

        // Add pages and titles in pairs to keep the two lists aligned, since a missing title would
        // shift every later label.
        fragmentList.add(PLMatchFixtureSquadDetailFragment())
        stringList.add("Al ALin")
        fragmentList.add(PLMatchFixtureOfficialsFragment())
        stringList.add("Officials")
        fragmentList.add(PLMatchFixtureSquadDetailFragment())
        stringList.add("Al Jazira")

        // Pages are hosted by the child manager so they follow this fragment's lifecycle.
        squadPager.adapter =
            PLFragmentViewPagerAdapter(childFragmentManager, fragmentList, stringList)
        // setupWithViewPager creates the tabs from the adapter's page titles, so changeTabsFont
        // must run after this line or it finds no tab views.
        squadTab.setupWithViewPager(squadPager)
        changeTabsFont(squadTab)
    }


    // Walks the TabLayout's first child, which is cast to a ViewGroup, and treats each of its
    // children as one tab. Any TextView directly inside a tab gets the Cairo-Regular typeface, and
    // a child that is not a ViewGroup makes the cast throw.
    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)

                if (tabViewChild is TextView) {
                    // A typeface is loaded for each text view found, and lifecycleActivity!!
                    // throws if the fragment has no activity.
                    val typeface =
                        Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                    tabViewChild.typeface = typeface
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_squad
    }
}
