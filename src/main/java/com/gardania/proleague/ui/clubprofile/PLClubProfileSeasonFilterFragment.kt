/*
 * Shows a strip of season tabs and a horizontal list of competitions, and hands the chosen season
 * and competition to the host fragment when the user applies. Season tabs are built from
 * PLApplication.seasons. Selecting a tab stores that season and rebuilds the competition adapter,
 * and the adapter's callback stores the chosen competition. Setting sessionId or competitionId
 * re-runs that preselection, so the two picks held in this fragment stay in step with the ids.
 * containerFragment must be assigned before the apply button is pressed.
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
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.ui.player_profile.PLPlayerProfileFragment
import com.gardania.proleague.ui.player_profile.PLPlayerProfileStatsFragment
import com.gardania.proleague.ui.stats.PLHeadToHeadFragment
import com.gardania.proleague.ui.stats.PLOverAllClubStatsFragment
import com.gardania.proleague.ui.stats.PLPlayerCompareFragment
import com.gardania.proleague.ui.stats.PLStatsFragment
import com.gardania.proleague.ui.stats.PLStatsOverViewFragment
import com.gardania.proleague.utils.customTextView
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.textSizeSetup
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.layout_club_profile_season_filter.*

class PLClubProfileSeasonFilterFragment : PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {

    // The current picks. The tab listener and the adapter callback write them, and onClickFilter
    // reads them.
    private var filterSelectedSeason: PLAppSeasonsResponse.Seasons? = null
    private var filterSelectedCompetition: PLAppSeasonsResponse.Competition? = null
    private var competitionAdapter: PLFilterCompetitionAdapter? = null
    // Kept so that setSeasonFilter can remove the old listener before adding a new one. Without
    // this, each rebuild would stack another listener, and one tab change would rebuild the
    // competition list several times.
    private var seasonTabListener: TabLayout.OnTabSelectedListener? = null
    // It is lateinit, so an apply click before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var containerFragment: Fragment
    // Only the club profile and stats hosts receive this value, through their collapsePanel calls.
    var from: String = "MATCH"
    // A non-null value selects the matching season tab. Null is only stored.
    var sessionId: Int? = null
        set(value) {
            field = value
            value?.let { preselectSeason(it) }
        }
    // Assigning rebuilds the competition list for the held season, so the highlighted item follows
    // the new id. With no season held, the list is built empty.
    var competitionId: String? = null
        set(value) {
            field = value
            setCompetitions(filterSelectedSeason?.competition ?: emptyList())
        }

    override fun getLayoutId(): Int = R.layout.layout_club_profile_season_filter

    // Builds the tabs first if none exist. It then posts a select for every season whose id
    // matches, so selection waits until the tabs are attached. For example, a match at index 2
    // selects tab 2, and onTabSelected then loads that season's competitions.
    private fun preselectSeason(sessionId: Int = -1) {
        if (seasonTab.tabCount == 0) {
            setSeasonFilter()
        }
        PLApplication.seasons?.data?.seasons?.forEachIndexed { index, seasons ->
            if (seasons.id == sessionId) {
                filterSelectedSeason = seasons
                seasonTab?.post { seasonTab?.getTabAt(index)?.select() }
            }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        clubList?.setHorizontalManager()
        clubList?.setHorizontalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        // Ids of any picks already held go through the setters before the picks are replaced
        // below.
        filterSelectedSeason?.let { sessionId = it.id }
        filterSelectedCompetition?.let { competitionId = it.id }
        filterSelectedSeason = getSelectedSeason()
        filterSelectedCompetition = getSelectedCompetition()

    }

    override fun onViewModelReady() {
        // Assigning through the setters triggers preselection and a competition rebuild before the
        // tabs are rebuilt from scratch.
        sessionId = filterSelectedSeason?.id
        competitionId = filterSelectedCompetition?.id
        setSeasonFilter()
        clearFilter.text = ""
    }


    // Walks the TabLayout's first child, which is the tab strip, then each tab view's children,
    // and applies the asset font to every TextView found. A typeface is created for each text
    // view.
    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    val typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/Cairo-Regular.ttf")
                    (tabViewChild as TextView).typeface = typeface
                }
            }
        }
    }

    private fun setSeasonFilter() {
        seasonTab?.removeAllTabs()
        seasonTab?.textSizeSetup()
        // Drops the previous listener so that only one is attached after the rebuild.
        seasonTabListener?.let { seasonTab?.removeOnTabSelectedListener(it) }

        val listener = object : TabLayout.OnTabSelectedListener {
            // Reselecting a tab reloads its competitions without changing the stored season.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                (tab?.tag as? PLAppSeasonsResponse.Seasons)?.let {
                    setCompetitions(it.competition)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.tag as? PLAppSeasonsResponse.Seasons)?.let {
                    filterSelectedSeason = it
                    setCompetitions(it.competition)
                }
            }
        }
        seasonTabListener = listener
        seasonTab?.addOnTabSelectedListener(listener)
        // Stays -1 when no season id equals sessionId.
        var selectedTabPosition = -1
        PLApplication.seasons?.data?.seasons?.forEachIndexed { index, seasons ->
            val tab = seasonTab.newTab()
            tab.text = seasons.name
            tab.tag = seasons
            seasonTab.addTab(tab)
            if (seasons.id == sessionId) {
                selectedTabPosition = index
            }
        }
        changeTabsFont(this.seasonTab)
        seasonTab.customTextView()
        // TabLayout selects the first tab added by itself, and this already fires the listener. So
        // only later positions need an explicit select. For example, a match at index 3 selects
        // tab 3.
        if (selectedTabPosition > 0) {
            seasonTab?.selectTab(seasonTab?.getTabAt(selectedTabPosition))
        }
    }

    // Copies the list and finds the first competition whose id equals competitionId, treating null
    // as an empty string. That index is passed to the adapter as the highlighted position. For
    // example, with ids [a, b, c] and competitionId b, the position is 1, and with no match it is
    // -1. The adapter receives the original list, and its click callback stores the pick.
    fun setCompetitions(competitions: List<PLAppSeasonsResponse.Competition>?) {
        clearFilter()
        val sessionList = ArrayList<PLAppSeasonsResponse.Competition>()
        sessionList.addAll(competitions ?: emptyList())
        var position = -1
        sessionList.forEachIndexed { index, competition ->
            // keep the first matching competition
            if (position == -1 && competition.id == (competitionId ?: "")) {
                position = index
            }
        }
        competitionAdapter =
            PLFilterCompetitionAdapter(
                activityContext,
                competitions,
                position
            ) { competition ->
                filterSelectedCompetition = competition
            }
        clubList.adapter = competitionAdapter
    }

    @OnClick(R.id.tvApply)
    fun onClickFilter() {
        // Dispatches on the host's runtime type, since each host exposes its own collapse method.
        // Club profile and stats hosts also receive from. A host of any other type gets nothing.
        when (containerFragment) {
            is PLClubsProfileFragment -> (containerFragment as PLClubsProfileFragment).collapsePanel(from, filterSelectedSeason, filterSelectedCompetition)
            is PLPlayerProfileFragment -> (containerFragment as PLPlayerProfileFragment).collapseSessionPanel(filterSelectedSeason, filterSelectedCompetition)
            is PLPlayerProfileStatsFragment -> (containerFragment as PLPlayerProfileStatsFragment).collapaseSessionPanel(filterSelectedSeason, filterSelectedCompetition)
            is PLStatsFragment -> (containerFragment as PLStatsFragment).collapsePanel(from, filterSelectedSeason, filterSelectedCompetition)
            is PLPlayerCompareFragment -> (containerFragment as PLPlayerCompareFragment).collapseSessionPanel(filterSelectedSeason, filterSelectedCompetition)
            is PLStatsOverViewFragment -> (containerFragment as PLStatsOverViewFragment).collapseSessionPanel(filterSelectedSeason, filterSelectedCompetition)
            is PLHeadToHeadFragment -> (containerFragment as PLHeadToHeadFragment).collapseSessionPanel(filterSelectedSeason, filterSelectedCompetition)
            is PLOverAllClubStatsFragment -> (containerFragment as? PLOverAllClubStatsFragment)?.collapseSessionPanel(filterSelectedSeason, filterSelectedCompetition)
        }
    }

    @OnClick(R.id.clearFilter)
    fun clearFilter() {

    }

    override fun processState(state: PLHomeState) {

    }

}
