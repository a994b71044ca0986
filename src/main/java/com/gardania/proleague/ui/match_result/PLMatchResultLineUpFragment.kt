/*
 * Builds a three-tab lineup pager for a finished match, in the order home team, officials, away
 * team. initViews copies the match from the parent PLMatchResultFragment before initDetailPager
 * runs. initDetailPager passes each child fragment its data through arguments keyed "TEAM_DATA"
 * and "MATCH_ID", then hands the children to PLFragmentViewPagerAdapter on childFragmentManager.
 * It then links the TabLayout to that pager and re-fonts the tab labels.
 */
package com.gardania.proleague.ui.match_result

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
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.views.PLHeightWrappingViewPager
import java.io.Serializable

class PLMatchResultLineUpFragment : PLBaseFragment() {

    //VARIABLES
    private var match: PLMatch? = null


    /**
     * The cast means this fragment must be hosted as a child of PLMatchResultFragment. The pager
     * needs a match whose home and away teams both have names, because their titles are
     * force-unwrapped.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        (parentFragment as PLMatchResultFragment).getMatchData()?.let {
            match = it
        }
        initDetailPager()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {

        }
    }

    /**
     * fragments and titles are parallel lists, matched index for index: 0 is home, 1 is officials
     * and 2 is away.
     */
    private fun initDetailPager() {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        val firstFragment = PLMatchResultTeamLineUpFragment()
        val firstFragmentBundle = Bundle()
        // With a null match, the child gets no arguments at all.
        match?.let {
            firstFragmentBundle.putSerializable("TEAM_DATA", it.homeTeam as Serializable?)
            firstFragmentBundle.putString("MATCH_ID", it.id)
            firstFragment.arguments = firstFragmentBundle
        }

        fragments.add(firstFragment)
        titles.add(match?.homeTeam?.name!!)

        val mediaCategorySecondFragment = PLMatchResultOfficialsFragment()
        val mediaCategorySecondFragmentBundle = Bundle()
        match?.let {
            mediaCategorySecondFragmentBundle.putString("MATCH_ID", it.id)
            mediaCategorySecondFragment.arguments = mediaCategorySecondFragmentBundle
        }
        fragments.add(mediaCategorySecondFragment)

        titles.add(getString(R.string.officials))

        val secondFragment = PLMatchResultTeamLineUpFragment()
        val secondFragmentBundle = Bundle()
        match?.let {
            secondFragmentBundle.putSerializable("TEAM_DATA", it.awayTeam as Serializable?)
            secondFragmentBundle.putString("MATCH_ID", it.id)
            secondFragment.arguments = secondFragmentBundle
        }
        fragments.add(secondFragment)
        titles.add(match?.awayTeam?.name!!)

        // The adapter uses childFragmentManager, so the tab fragments are owned by this fragment
        // and share its lifecycle.
        val squadPager = view!!.findViewById<PLHeightWrappingViewPager>(R.id.squadPager)
        squadPager.adapter = PLFragmentViewPagerAdapter(childFragmentManager, fragments, titles)
        view!!.findViewById<TabLayout>(R.id.squadTab)
            .setupWithViewPager(view!!.findViewById<PLHeightWrappingViewPager>(R.id.squadPager))

        changeTabsFont(view!!.findViewById(R.id.squadTab))
    }

    private fun changeTabsFont(tabLayout: TabLayout) {
        // The TabLayout's first child is the strip that holds one ViewGroup per tab, so the nested
        // loops reach each tab's TextView.
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    // A new Typeface is created from assets for every TextView found.
                    val tf = Typeface.createFromAsset(
                        lifecycleActivity!!.assets,
                        "fonts/Cairo-Regular.ttf"
                    )
                    tabViewChild.typeface = tf
                }
            }
        }
    }

    /**
     * This layout must contain both squadPager and squadTab for initDetailPager to find them.
     */
    override fun getLayoutId() = R.layout.fragment_pl_match_fixture_squad
}
