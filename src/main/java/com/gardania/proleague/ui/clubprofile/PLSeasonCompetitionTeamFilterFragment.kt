/*
 * A filter panel that lets the user pick a season tab, a competition from a horizontal list and
 * teams from a two-column grid, then passes those picks to a standing-history container. Season
 * tabs are built from PLApplication.seasons, and selecting a tab fills the competition list from
 * that season. Setting sessionId or competitionId re-runs tab selection or rebuilds the
 * competition list. Teams arrive from outside through setTeams, and adapter clicks toggle entries
 * in selectedTeams. The filter button sends the season, the competition and a de-duplicated team
 * list to containerFragment. processState ignores every state.
 */
package com.gardania.proleague.ui.clubprofile

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.filter.PLFilterCompetitionAdapter
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse.Competition
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse.Seasons
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.ui.stats.PLStandingHistoryFragment
import com.gardania.proleague.utils.customTextView
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.textSizeSetup
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.layout_season_competition_team_filter.*

class PLSeasonCompetitionTeamFilterFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {
    override fun getLayoutId(): Int = R.layout.layout_season_competition_team_filter


    private var competitionAdapter: PLFilterCompetitionAdapter? = null
    // The setter rebuilds the competition list from filterSelectedSeason so that the picked
    // competition follows the new id; with no season selected, the list is empty.
    var competitionId: String? = null
        set(value) {
            field = value
            setCompetitions(filterSelectedSeason?.competition ?: emptyList())
        }
    private var filterSelectedCompetition: Competition? = null
    private var filterSelectedSeason: Seasons? = null
    // A non-null value selects the matching season tab, while null leaves the tabs untouched.
    var sessionId: Int? = null
        set(value) {
            field = value
            if (value != null) {
                preselectSeason(value)
            }
        }

    // This assumes tab positions line up with the order of PLApplication.seasons, which holds
    // because setSeasonFilter adds one tab per season in that order.
    private fun preselectSeason(value: Int = -1) {

        // Tabs have to exist before getTabAt can return one, so they are built on first use.
        if (seasonTab.tabCount == 0) setSeasonFilter()
        PLApplication.seasons?.data?.seasons?.forEachIndexed { index, seasons ->
            if (seasons.id == value) {
                filterSelectedSeason = seasons
                val tab: TabLayout.Tab? = seasonTab.getTabAt(index)
                seasonTab.selectTab(tab)
            }

        }
    }

    lateinit var containerFragment: Fragment
    private var selectedTeams: ArrayList<PLTeam> = ArrayList<PLTeam>()
    private var teamListItems: List<PLTeam>? = ArrayList()
    private var teamsAdapter: PLTeamsAdapter? = null
    var from: String = "MATCH"
    var otherTeam = ""
    override fun initViews(view: View, savedInstanceState: Bundle?) {

        clubList?.let {
            it.setHorizontalManager()
        }
        clubList?.let {
            it.setHorizontalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium),
                0
            )
        }
        teamList.setGridLayoutManager(2)
        teamList.setGridItemDecoration(
            2,
            PLUtils.getDimen(view.context, R.dimen.margin_large),
            PLUtils.getDimen(view.context, R.dimen.margin_large),
            false
        )
        // These are read here because onViewModelReady relies on filterSelectedSeason being set.
        filterSelectedSeason = getSelectedSeason()
        filterSelectedCompetition = getSelectedCompetition()
    }

    override fun onViewModelReady() {

        // The order matters: the sessionId setter selects a tab, whose listener fills the
        // competitions, and then competitionId rebuilds that list against the chosen id before the
        // tabs are rebuilt.
        sessionId = filterSelectedSeason?.id
        val selectedCompetition = getSelectedCompetition()
        competitionId = selectedCompetition?.id
        setSeasonFilter()
        clearFilter.text = ""
    }

    override fun processState(state: PLHomeState) {

    }


    // The caller's list is kept by reference, so later toggles change it too. If the response has
    // no teams, the previous adapter stays in place.
    fun setTeams(teamsResponse: PLTeamsResponse, selectedTeams: ArrayList<PLTeam>) {
        this.selectedTeams = selectedTeams
        teamsResponse.data?.let {
            if (!it.teams.isNullOrEmpty()) {
                teamListItems = it.teams
                // The team whose id equals otherTeam is dropped; for example, ids A, B, C with
                // otherTeam "B" leave A and C.
                teamListItems = it.teams?.filter {
                    it.id != otherTeam
                }
                teamsAdapter = PLTeamsAdapter(activityContext,
                    teamListItems,
                    true
                ) {
                    it?.let { addTeams(it) }
                }
                teamsAdapter?.selectAll()
                teamList.adapter = teamsAdapter
            }
        }
    }

    // Applies the custom font to every text view inside the tab strip
    private fun changeTabsFont(tabs: TabLayout) {

        // The casts expect the tab strip to be the first child and each tab view to be a
        // ViewGroup; any other layout throws.
        val vg = tabs.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    val font =
                        Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                    tabViewChild.typeface = font
                }
            }
        }
    }

    private fun setSeasonFilter() {
        // Tabs and listeners are cleared first so that repeated calls do not stack duplicate tabs
        // or listeners.
        seasonTab?.removeAllTabs()
        seasonTab?.clearOnTabSelectedListeners()
        seasonTab?.textSizeSetup()
        seasonTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting a tab refills the competitions without changing filterSelectedSeason.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val ref = tab?.tag
                if (ref is Seasons) {
                    setCompetitions(ref.competition)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val ref = tab?.tag
                if (ref is Seasons) {
                    setCompetitions(ref.competition)
                    filterSelectedSeason = ref
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // The index stays -1 when sessionId is null or no season matches it.
        var selectectedIndex = -1
        PLApplication.seasons?.data?.seasons?.forEachIndexed { index, seasons ->
            val tabHome = seasonTab.newTab()
            tabHome.text = seasons.name
            tabHome.tag = seasons
            seasonTab.addTab(tabHome)
            val id: Int? = seasons.id
            if (sessionId != null && id == sessionId)
                selectectedIndex = index
        }

        changeTabsFont(seasonTab)
        seasonTab.customTextView()
        // Index 0 is skipped because TabLayout already selects the first tab added. For example,
        // season ids 10, 12, 15 with sessionId 12 give index 1, so the second tab gets selected.
        if (selectectedIndex > 0) seasonTab?.selectTab(seasonTab?.getTabAt(selectectedIndex))


    }

    fun setCompetitions(competitions: List<Competition>?) {
        // The selected competition is matched to competitionId ignoring case, and it is null if
        // nothing matches.
        filterSelectedCompetition = competitions.orEmpty().firstOrNull() {
            it.id.equals(competitionId, true)
        }
        // Changing competitions always clears the current team selection.
        clearFilter()
        competitionAdapter = PLFilterCompetitionAdapter(
            activityContext,
            competitions,
            competitions.orEmpty().indexOfFirst { it.id == competitionId.orEmpty() }) {
            filterSelectedCompetition = it
        }
        clubList.adapter = competitionAdapter
    }


    private fun addTeams(team: PLTeam) {
        // Presence is checked by id ignoring case, but the removal itself uses the list's equality
        // on the team object.
        val alreadyExist = selectedTeams.firstOrNull {
            it.id.equals(team.id, true)
        }
        if (alreadyExist != null) {
            selectedTeams.remove(team)
        } else {
            selectedTeams.add(team)
        }
    }

    @OnClick(R.id.btnFilter)
    fun onClickFilter() {
        // Only a PLStandingHistoryFragment container receives the filter; any other container
        // ignores the click. The HashSet drops duplicate teams but does not keep their order.
        // containerFragment must be assigned before the first click.
        if (containerFragment is PLStandingHistoryFragment)
            (containerFragment as PLStandingHistoryFragment).collapseSessionPanel(
                filterSelectedSeason,
                filterSelectedCompetition,
                ArrayList<PLTeam>(HashSet<PLTeam>(this.selectedTeams))
            )

    }

    @OnClick(R.id.selectAll)
    fun selectAllTeams() {
        // The selection list is reset to every team currently shown, which matches the adapter's
        // select-all state.
        teamsAdapter?.selectAll()
        selectedTeams.clear()
        selectedTeams.addAll(teamListItems.orEmpty())
    }


    @OnClick(R.id.clearFilter)
    fun clearFilter() {
        teamsAdapter?.clearAllSelection()
        selectedTeams.clear()
    }
}
