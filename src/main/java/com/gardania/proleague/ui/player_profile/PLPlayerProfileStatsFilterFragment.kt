/*
 * Holds the filter panel for player stats: a vertical match list, a row of season tabs and the
 * clear and apply actions. setTeam resets the current choice, rebuilds the season tabs and binds a
 * new match adapter. The adapter's callback stores the tapped match in filterSelectedMatch, and
 * the tab listener stores the chosen season's label in filterSelectedSeason. clearFilter empties
 * the adapter's selection and the season choice.
 */
package com.gardania.proleague.ui.player_profile

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLMatchListAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.PLUtils

import java.util.ArrayList
import java.util.Calendar

import kotlin.math.abs

class PLPlayerProfileStatsFilterFragment : PLBaseFragment() {
    private var matchAdapter: PLMatchListAdapter? = null
    /**
     * Holds whatever the match adapter passes to its callback, which is why the type is Any.
     */
    private var filterSelectedMatch: Any? = null
    /**
     * Label of the chosen season tab, such as "2021/22"; set to null by clearFilter.
     */
    private var filterSelectedSeason: String? = null

    var containerFragment: Fragment? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_filter_player_profile_stats
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.matchList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.matchList).setVerticalItemDecoration(
            PLUtils.getDimen(
                getActivityContext(),
                R.dimen.margin_medium
            ), 0
        )
    }

    /**
     * The TabLayout's first child holds one ViewGroup per tab, and each TextView inside gets the
     * Cairo font from assets. The !! throws if the fragment has no activity.
     */
    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {

                    // Font file is loaded from the assets folder
                    tabViewChild.typeface = Typeface.createFromAsset(
                        lifecycleActivity!!.assets,
                        "fonts/Cairo-Regular.ttf"
                    )

                }
            }
        }
    }

    private fun setSeasonFilter() {
        val listSeason = mutableListOf<String>()
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        // Seasons are labelled "start/end", e.g. 2020/21
        for (j in -4..3) {
            // The end year is reduced mod 100 and padded to two digits, so 2008 gives "2008/09"
            // and 2099 gives "2099/00".
            listSeason.add((year + j).toString() + "/" + String.format("%02d", abs(year + j + 1) % 100)
            )
        }
        // Existing tabs and listeners are dropped so the tab list is rebuilt each time.
        requireView().findViewById<TabLayout>(R.id.seasonTab).clearOnTabSelectedListeners()
        requireView().findViewById<TabLayout>(R.id.seasonTab).removeAllTabs()
        for (season in listSeason) {
            requireView().findViewById<TabLayout>(R.id.seasonTab).addTab(
                requireView().findViewById<TabLayout>(R.id.seasonTab).newTab().setText(season)
            )
        }
        changeTabsFont(requireView().findViewById<TabLayout>(R.id.seasonTab))
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // reaches no listener; filterSelectedSeason stays null until the user taps a tab.
        requireView().findViewById<TabLayout>(R.id.seasonTab)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                filterSelectedSeason = tab?.text?.toString()

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * clearFilter runs while the previous adapter is still bound, so its selection is cleared
     * before the new, empty adapter replaces it.
     */
    fun setTeam(teams: List<*>?, homeFragment: PLPlayerProfileStatsFragment?) {
        clearFilter()
        setSeasonFilter()
        matchAdapter = PLMatchListAdapter(
            getActivityContext(),
            ArrayList()
        ) {
            filterSelectedMatch = it
        }
        requireView().findViewById<RecyclerView>(R.id.matchList)
            .setAdapter(matchAdapter)
    }

    @OnClick(R.id.clearFilter)
    fun clearFilter() {
        // Does nothing before setTeam has created an adapter; filterSelectedMatch itself is not
        // reset here.
        matchAdapter?.clearAllSelection()
        filterSelectedSeason = null
    }

    @OnClick(R.id.applyFilter)
    fun applyFilter() {

    }
}
