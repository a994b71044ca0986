/*
 * Collects a season, competition, team and game week choice and, on Done, hands them to the home
 * fragment's applyFilter. Season tabs are built from PLApplication.seasons; picking a season
 * selects its first competition, and assigning competitionId rebuilds the competition list from
 * the current season. Assigning sessionId selects the matching season tab, and assigning weeks
 * rebuilds the week tabs. setTeam must be called before Done does anything, because it is the only
 * place homeFragment is stored.
 */
package com.gardania.proleague.ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.OnClick
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.filter.PLFilterCompetitionAdapter
import com.gardania.proleague.adapters.filter.PLFilterTeamsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.customTextView
import com.gardania.proleague.utils.customTextViewWhite
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.textSizeSetup
import com.gardania.proleague.utils.textSizeSetupWhite
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.fragment_pl_filter_match.*

class PLMatchFilterFragment : PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(
    PLHomeController::class.java) {
    // Set only in setTeam; while null, applyFilter sends nothing.
    private var homeFragment: PLHomeFragment? = null
    private var clubFilterAdapter: PLFilterTeamsAdapter? = null
    private var filterSelectedWeek: String? = null
    private var filterSelectedSeason: PLAppSeasonsResponse.Seasons? = null
    private var filterSelectedTeam: PLTeam? = null
    private var filterSelectedCompetition: PLAppSeasonsResponse.Competition? = null
    // A non-null id selects the matching season tab through preselectSeason; null is only stored.
    var sessionId: Int? = null
        set(value) {
            field = value
            value?.let { preselectSeason(it) }
        }
    private var competitionAdapter: PLFilterCompetitionAdapter? = null

    // The setter rebuilds the competition adapter from filterSelectedSeason, so the season has to
    // be set before this is assigned.
    var competitionId: String? = null
        set(value) {
            field = value
            setCompetitions(filterSelectedSeason?.competition ?: emptyList())
        }
    private var seasonTabSelectListener: TabLayout.OnTabSelectedListener? = null
    // Every assignment rebuilds the week tabs.
    var weeks :List<Int> = listOf()
        set(value) {
            field = value
            initTab()
        }
    // The week number that initTab preselects; applyFilter overwrites it with the chosen tab's
    // week, or -1.
    var selectedWeek : Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_filter_match
    }

    // Builds the season tabs if there are none, then stores and selects the season with this id.
    // With the default of -1, as clearFilter calls it, this usually only ensures the tabs exist.
    private fun preselectSeason(id: Int = -1) {
        if (seasonTab.tabCount == 0) setSeasonFilter()
        ((PLApplication.seasons?.data?.seasons) ?: emptyList()).forEachIndexed { index, season ->
            if (season.id == id) {
                filterSelectedSeason = season
                // Selection is posted so that it runs after any pending tab additions.
                seasonTab?.post {
                    // Detach the listener so selecting the tab here does not reset the competition
                    seasonTab?.removeOnTabSelectedListener(seasonTabSelectListener!!)
                    seasonTab.getTabAt(index)?.select()
                    seasonTab?.addOnTabSelectedListener(seasonTabSelectListener!!)
                }
            }
        }
    }

    // Sets up both horizontal lists, then starts from the season and competition exposed by the
    // base fragment. Assigning sessionId and competitionId runs their setters, which select the
    // tab and build the competition list.
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        clubList?.let { setHorizontalManager(it) }
        clubList?.let {
            setHorizontalItemDecoration(
                it,
                PLUtils.getDimen(activityContext, R.dimen.margin_medium),
                0
            )
        }
        rvCompetition?.let { setHorizontalManager(it) }
        rvCompetition?.let {
            setHorizontalItemDecoration(it, PLUtils.getDimen(activityContext , R.dimen.margin_large), 0)
        }
        clearFilter.visible()
        filterSelectedSeason = this.selectedSeason
        filterSelectedCompetition = this.selectedCompetition
        filterSelectedSeason?.let {
            this.sessionId = it.id
        }
        filterSelectedCompetition?.let {
            this.competitionId = it.id
        }
    }

    override fun processState(state: PLHomeState) {

    }

    // Reassigns both ids so that their setters run again once the view model exists, then rebuilds
    // the season tabs.
    override fun onViewModelReady() {
        sessionId = filterSelectedSeason?.id
        competitionId = filterSelectedCompetition?.id
        setSeasonFilter()
    }

    private fun setSeasonFilter() {
        // The listener is created once and reused, so each remove and add pair acts on the same
        // object.
        if (seasonTabSelectListener == null) {
            seasonTabSelectListener = object : TabLayout.OnTabSelectedListener {
                // Reselecting a season resets only the competition to that season's first one and
                // leaves filterSelectedSeason unchanged.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    (tab?.tag as? PLAppSeasonsResponse.Seasons)?.let {
                        it.competition?.firstOrNull()?.let { comp ->
                            filterSelectedCompetition = comp
                            competitionId = comp.id
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (tab?.tag as? PLAppSeasonsResponse.Seasons)?.let {
                        // The season is stored before competitionId because the competitionId
                        // setter reads filterSelectedSeason.competition.
                        filterSelectedSeason = it
                        it.competition?.firstOrNull()?.let { comp ->
                            filterSelectedCompetition = comp
                            competitionId = comp.id
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }
            }
        }
        // Detached during the rebuild, so that TabLayout auto-selecting the first added tab does
        // not fire onTabSelected and overwrite the competition.
        seasonTab?.removeOnTabSelectedListener(seasonTabSelectListener!!)
        seasonTab?.removeAllTabs()
        seasonTab?.run {
            textSizeSetup(this)
        }
        var position = -1
        for (it in (PLApplication.seasons?.data?.seasons ?: listOf()).withIndex()) {
            val tab = seasonTab.newTab()
            tab.text = it.value.name
            tab.tag = it.value
            seasonTab.addTab(tab)
            // Remembers the index of the season that matches sessionId.
            if (this.sessionId != null && it.value.id == this.sessionId) {
                filterSelectedSeason = it.value
                position = it.index
            }
        }
        seasonTab.changeTabsFont()
        seasonTab.customTextView()
        // Index 0 is already selected by addTab, and -1 means no match. For example, a match at
        // index 2 selects tab 2 while the listener is still detached.
        if (position > 0) seasonTab?.selectTab(seasonTab?.getTabAt(position))
        seasonTab?.addOnTabSelectedListener(seasonTabSelectListener!!)
    }

    // Applies the Cairo font to the text views inside each tab
    private fun TabLayout.changeTabsFont() {
        // Walks the tab strip, which is taken as the first child, and sets the font on each
        // TextView inside every tab view.
        val vg = this.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface =
                        Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                }
            }
        }
    }
    // The preselected index is the first competition whose id equals competitionId, or -1 when
    // none matches. For example, ids "5" and "7" with competitionId "7" give index 1. Tapping an
    // item stores the competition.
    fun setCompetitions(competitions: List<PLAppSeasonsResponse.Competition>?) {
        this.competitionAdapter = PLFilterCompetitionAdapter(activityContext,
            competitions , (competitions ?: listOf()).indexOfFirst { it.id == competitionId ?: "" }){
            this.filterSelectedCompetition = it
        }
        rvCompetition.adapter = competitionAdapter
    }
    // The first call, with no adapter yet, builds the week and season tabs and creates the team
    // adapter. Later calls only replace the adapter's data. The selected index is found by team
    // id.
    fun setTeam(teams: List<PLTeam>?, selectedTeam : PLTeam? ,homeFragment: PLHomeFragment?) {
        this.homeFragment = homeFragment
        if (clubFilterAdapter != null && clubList.adapter != null){
            clubFilterAdapter?.replaceData(teams ?: listOf())
            // For example, teams with ids 3, 8 and 9 and a selected team with id 9 give index 2. A
            // missing or null selection gives -1.
            val selectedIndex = (teams ?: listOf()).withIndex().find { it.value.id == selectedTeam?.id }?.index ?: -1
            teams?.let { clubFilterAdapter?.replaceData(it, selectedIndex) }

        } else {
            initTab()
            setSeasonFilter()
            clubFilterAdapter = PLFilterTeamsAdapter(
                activityContext,
                teams) {
                this@PLMatchFilterFragment.filterSelectedTeam = it
            }
            clubList.adapter = clubFilterAdapter
            val selectedIndex = (teams ?: listOf()).withIndex().find { it.value.id == selectedTeam?.id }?.index ?: -1
            teams?.let { clubFilterAdapter?.replaceData(it, selectedIndex) }
        }
    }

    @OnClick(R.id.clearFilter)
    fun clearFilter() {
        clubFilterAdapter?.clearFilter()
        filterSelectedWeek = null
        val currSeason = PLApplication.seasons?.data?.currentSeason
        currSeason?.let {
            this.filterSelectedCompetition = it.competition?.firstOrNull()
        }
        filterSelectedSeason = currSeason
        filterSelectedTeam = null
        competitionAdapter?.clearFilter()
        preselectSeason()
        currSeason?.let {
            sessionId = it.id
            competitionId = filterSelectedCompetition?.id
        }
    }

    @OnClick(R.id.btnDone)
    fun applyFilter() {
        var pos = filterWeekTab?.selectedTabPosition ?: -1
        selectedWeek = filterWeekTab.getTabAt(pos)?.tag as? Int ?: -1
        homeFragment?.applyFilter(filterSelectedWeek, filterSelectedSeason, filterSelectedTeam ,filterSelectedCompetition,selectedWeek)
    }

    // Posted, so the tabs are rebuilt after pending layout; if filterWeekTab is null, nothing is
    // posted. The inner post selects the week equal to selectedWeek, else the first tab. For
    // example, weeks 1, 2 and 3 with selectedWeek 2 select index 1, and selectedWeek -1 selects
    // index 0.
    private fun initTab() {
        filterWeekTab?.post {
            filterWeekTab?.removeAllTabs()
            weeks.forEach {
                val tab1 = filterWeekTab!!.newTab()
                // The label is the game_week string followed directly by the week number.
                tab1.text = "${activityContext.resources.getString(R.string.game_week)}${it}"
                tab1.tag = it
                filterWeekTab!!.addTab(tab1)
            }
            filterWeekTab?.let { textSizeSetupWhite(it) }
            filterWeekTab.customTextViewWhite()
            filterWeekTab.changeTabsFont()
            filterWeekTab?.post {
                val pos = weeks.withIndex().find { it.value == selectedWeek }
                if (pos != null){
                    filterWeekTab?.getTabAt(pos.index)?.select()
                } else {
                    if (filterWeekTab.tabCount > 0) {
                        filterWeekTab!!.getTabAt(0)?.select()
                    }
                }
            }
        }
    }

    fun scrollToSelectedGameWeek() {
    }

}
