/*
 * Lets the user choose a season, a competition and a stat category, then passes all three to the
 * container fragment when the filter button is clicked. The selections live in three private
 * fields, and all tab and list data comes from the shared PLApplication.seasons. The no-argument
 * initViews builds the season tabs, and selecting a season tab rebuilds the competition list. The
 * statsType setter rebuilds the stat tabs, and the statsId setter selects one of them. Every
 * setter that reaches the layout calls requireView, so it must be used only after the view exists.
 */
package com.gardania.proleague.ui.stats

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.filter.PLFilterCompetitionAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.utils.customMultiLineTextView
import com.gardania.proleague.utils.customTextView
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.textSizeSetup

class PLStatSeasonFilterFragment : PLBaseFragment() {

    /**
     * A non-null value selects the matching season right away; null leaves the current selection
     * alone. setSeasonFilter also reads this id to choose which tab to select while it builds the
     * season tabs.
     */
    var sessionId: Int? = null
        set(value) {
            field = value
            value?.let {
                preselectSeason(it)
            }
        }

    private var filterSelectedSeason: PLAppSeasonsResponse.Seasons? = null
    private var filterSelectedCompetition: PLAppSeasonsResponse.Competition? = null
    private var selectedStats: PLAppSeasonsResponse.Stats? = null

    var containerFragment: Fragment? = null

    var competitionId: String? = null
        set(value) {
            field = value
            // Handler() without a looper binds to the calling thread's looper, so this work runs
            // after the current message. The competition list is rebuilt from the season selected
            // at that moment. The chosen competition becomes null when no id matches.
            Handler().post {
                setCompetitions(filterSelectedSeason?.competition ?: emptyList())
                filterSelectedCompetition =
                    filterSelectedSeason?.competition?.find { it.id == value }
            }
        }

    /**
     * "TEAM" picks the stats list, and any other value picks playerStats.
     */
    var statsType: String = "TEAM"
        set(value) {
            field = value
            setStatTypePicker(field)
        }

    var statsId: Int? = null
        set(value) {
            field = value
            // The index is -1 when the id is absent or the seasons data is not loaded.
            val index =
                if (statsType == "TEAM") PLApplication.seasons?.data?.stats?.indexOfFirst { it.id == field }
                    ?: -1
                else PLApplication.seasons?.data?.playerStats?.indexOfFirst { it.id == field }
                    ?: -1
            // Both 0 and -1 map to the first tab. For example, an unknown id gives -1 and then
            // position 0.
            val position = if (index > 0) index else 0

            // The lookup is deferred until the tab layout runs its posted work, so it uses the
            // tabs that exist then.
            requireView().findViewById<TabLayout>(R.id.stateTypePicker)?.post {
                selectedStats = (if (statsType == "TEAM") PLApplication.seasons?.data?.stats
                    else PLApplication.seasons?.data?.playerStats)?.getOrNull(position)
                requireView().findViewById<TabLayout>(R.id.stateTypePicker).getTabAt(position)?.select()
            }
        }

    /**
     * The season field is set at once, but selecting its tab is posted. The default -1 selects
     * nothing unless a season has that id.
     */
    private fun preselectSeason(value: Int = -1) {
        PLApplication.seasons?.data?.seasons?.forEachIndexed { index, seasons ->
            if (seasons.id == value) {
                filterSelectedSeason = seasons
                Handler().post {
                    requireView().findViewById<TabLayout>(R.id.seasonTab).getTabAt(index)?.select()
                }
            }
        }
    }

     override fun initViews(view: View, savedInstanceState: Bundle?) {
         filterSelectedSeason = getSelectedSeason()
         filterSelectedCompetition = getSelectedCompetition()
    }

     /**
      * Builds the season tabs only once the seasons response is loaded. This must be called after
      * the view exists.
      */
     fun initViews() {
         PLApplication.seasons?.let {
            setSeasonFilter()
        }
    }

    private fun setSeasonFilter() {
        // Existing tabs and listeners are cleared first, so calling this again does not duplicate
        // tabs or callbacks.
        requireView().findViewById<TabLayout>(R.id.seasonTab)?.removeAllTabs()
        requireView().findViewById<TabLayout>(R.id.seasonTab)?.clearOnTabSelectedListeners()
        requireView().findViewById<TabLayout>(R.id.seasonTab)?.textSizeSetup()
        requireView().findViewById<TabLayout>(R.id.seasonTab)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting a tab runs selectSeason again, which resets the competition choice and
            // rebuilds the list.
            override fun onTabReselected(tab: TabLayout.Tab?) {
               selectSeason(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectSeason(tab)
            }
        })

        PLApplication.seasons?.data?.seasons?.forEach { seasons ->
            val tab = requireView().findViewById<TabLayout>(R.id.seasonTab).newTab()
            tab.text = seasons.name
            tab.tag = seasons
            requireView().findViewById<TabLayout>(R.id.seasonTab).addTab(tab)
            // The listener is already attached, so selectTab fires onTabSelected, and selectSeason
            // then sets the competition and fills the list.
            if (seasons.id == sessionId) {
                requireView().findViewById<TabLayout>(R.id.seasonTab).selectTab(tab)
                filterSelectedSeason = seasons
            }
        }
        requireView().findViewById<TabLayout>(R.id.seasonTab).customTextView()
        requireView().findViewById<TabLayout>(R.id.seasonTab).changeTabsFont()
    }

    private fun selectSeason(tab: TabLayout.Tab?) {
        (tab?.tag as? PLAppSeasonsResponse.Seasons)?.let {
            filterSelectedSeason = it
            // The competition with competitionId, else the first one, or null when the season has none.
            filterSelectedCompetition =
                it.competition?.find { c -> c.id == competitionId } ?: it.competition?.getOrNull(0)
            setCompetitions(it.competition)
        }
    }

    /*
     * Applies the Cairo font to the title of every tab
     */

    private fun TabLayout.changeTabsFont() {

        // Assumes the TabLayout's first child holds one ViewGroup per tab. The loop sets the
        // typeface on every TextView inside those tab views and loads the font asset once for each
        // TextView.
        val vg = this.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                }
            }
        }
    }

    fun setCompetitions(competitions: List<PLAppSeasonsResponse.Competition>?) {
            // position is -1 when competitionId is null or not in the list; a null list is passed
            // to the adapter unchanged.
            var position = (competitions ?: emptyList()).indexOfFirst { it.id == (competitionId ?: "") }
            competitionAdapter = PLFilterCompetitionAdapter(
                activityContext, competitions, position, {
                    filterSelectedCompetition = it
                })
            requireView().findViewById<RecyclerView>(R.id.competitionList).setHorizontalManager()
            requireView().findViewById<RecyclerView>(R.id.competitionList).adapter = competitionAdapter
        }
    private var competitionAdapter: PLFilterCompetitionAdapter? = null
    private var statsTabListener: TabLayout.OnTabSelectedListener? = null

    private fun setStatTypePicker(statsType: String) {
        requireView().findViewById<TabLayout>(R.id.stateTypePicker)?.removeAllTabs()
        // Only the listener this method added before is removed, so repeated rebuilds do not stack
        // stat callbacks.
        statsTabListener?.let { requireView().findViewById<TabLayout>(R.id.stateTypePicker)?.removeOnTabSelectedListener(it) }
        requireView().findViewById<TabLayout>(R.id.stateTypePicker)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {


            // Reselecting a tab also records that stat.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                (tab?.tag as? PLAppSeasonsResponse.Stats)?.let {
                    selectedStats = it
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
               (tab?.tag as? PLAppSeasonsResponse.Stats)?.let {
                   selectedStats = it
               }
            }
        }.also { statsTabListener = it })

        val statsData = if (statsType == "TEAM") {
            PLApplication.seasons?.data?.stats
        } else {
            PLApplication.seasons?.data?.playerStats
        }
        statsData?.forEach { stats ->
            val tab = requireView().findViewById<TabLayout>(R.id.stateTypePicker).newTab()
            tab.text = stats.name
            tab.tag = stats
            requireView().findViewById<TabLayout>(R.id.stateTypePicker).addTab(tab)

            // When a stat is already recorded, the tab with the same id is selected, and that
            // tab's object from the new list replaces the recorded one.
            selectedStats?.let {
                if (stats.id == it.id) {
                    requireView().findViewById<TabLayout>(R.id.stateTypePicker).selectTab(tab)
                    selectedStats = stats
                }
            }

        }

        // Styling runs after every tab is added, because these helpers act on the tab views that
        // exist at the time of the call.
        requireView().findViewById<TabLayout>(R.id.stateTypePicker)?.customMultiLineTextView(18f)
        requireView().findViewById<TabLayout>(R.id.stateTypePicker)?.textSizeSetup(18f)
        requireView().findViewById<TabLayout>(R.id.stateTypePicker).changeTabsFont()
        requireView().findViewById<TabLayout>(R.id.stateTypePicker)?.invalidate()
    }

    override fun getLayoutId(): Int = R.layout.layout_stat_season_filter

    @OnClick(R.id.btn_filter)
    fun onClickFilter() {
        // The three selections may be null. Any container other than these two fragments receives
        // nothing.
        when (containerFragment) {
            is PLPlayerStatsFragment -> {
                (containerFragment as PLPlayerStatsFragment).onTypeSelected(filterSelectedSeason, filterSelectedCompetition, selectedStats)
            }
            is PLClubStatsFragment -> {
                (containerFragment as? PLClubStatsFragment)?.onTypeSelected(filterSelectedSeason, filterSelectedCompetition, selectedStats)

            }
        }

    }
}
