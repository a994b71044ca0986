/*
 * Shows a standings table for the selected competition, split into tabs when the rows belong to
 * more than one group. A fetch starts from onViewModelReady or from a season change and goes out
 * as a TeamStandings intent. The resulting state comes back through processState to setStandings,
 * which stores the rows and calls setAdapter. setAdapter groups the rows by group name into
 * statndigsGroup and either fills the list directly or builds tabs. The tab listener reads
 * statndigsGroup by tab tag, so the grouping must be rebuilt before the tabs are.
 */
package com.gardania.proleague.ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.standings.PLHomeStandingAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PlHomeStandingsKeyDialog
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest
import com.gardania.proleague.network.response.team_standing.Standing
import com.gardania.proleague.network.response.team_standing.TeamStandingResponse
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.network.common.PLAPIConstants

class PLHomeStandingsFragment : PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {

    var standingsAdapter: PLHomeStandingAdapter? = null
    var standing: List<Standing>? = null
    /**
     * Group name to its rows, rebuilt on every setAdapter call; its keys are the exact strings
     * used as tab tags.
     */
    private var statndigsGroup: Map<String, List<Standing>>? = null
    private var tabListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Runs at the very start of onViewCreated, before the tab listener is attached.
     */
    var onCreatedCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatedCallback?.invoke()

        // Only a selection change reloads the list; tapping the already selected tab does nothing.
        tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // The tag holds the raw group name set in initTab, not the translated tab
                    // text, so the map lookup still matches after getTabText replaces the label.
                    val groupName = tab.tag as String
                    statndigsGroup?.get(groupName)?.let {
                        setDataToList(it)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        }

        tabListener?.let { requireView().findViewById<TabLayout>(R.id.groupTab)?.addOnTabSelectedListener(it) }
        setTitleColor()
    }

    /**
     * Each header view is force-unwrapped, so the layout must contain all eight ids or this
     * throws.
     */
    private fun setTitleColor() {
        view?.findViewById<PLNotoSansRegularTextView>(R.id.rank)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))
        view?.findViewById<PLNotoSansRegularTextView>(R.id.club)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))
        view?.findViewById<PLNotoSansRegularTextView>(R.id.played)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))
        view?.findViewById<PLNotoSansRegularTextView>(R.id.win)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))
        view?.findViewById<PLNotoSansRegularTextView>(R.id.draw)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))
        view?.findViewById<PLNotoSansRegularTextView>(R.id.loss)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))
        view?.findViewById<PLNotoSansRegularTextView>(R.id.goalDifference)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))
        view?.findViewById<PLNotoSansRegularTextView>(R.id.points)!!
                .setTextColor(ContextCompat.getColor(activityContext, R.color.title_color))


    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The same RecyclerView gets its layout manager, spacing and divider once here;
        // setDataToList only swaps its adapter.
        requireView().findViewById<RecyclerView>(R.id.standingsList)!!.setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.standingsList)!!.setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        requireView().findViewById<RecyclerView>(R.id.standingsList)!!.addItemDecoration(SimpleDividerItemDecoration(activityContext, R.color.list_divider))

        // Both listener arguments are ignored; every season change refetches for whatever
        // competition is currently selected.
        setSeasonChangeListeners { _, _ ->
            fetchTeamStandings()
        }


    }

    @OnClick(R.id.clKey)
    fun onCLick() {
        showKey()
    }

    private fun showKey() {
        PlHomeStandingsKeyDialog(activityContext).create().show()
    }

    /**
     * Only the success status code changes the screen; any other code leaves the current list as
     * it is. Success with null data hides the list and shows the empty message.
     */
    fun setStandings(teamStandingResponse: TeamStandingResponse) {
        when {
            teamStandingResponse.statusCode == PLAPIConstants.SUCCESS_CODE -> teamStandingResponse.data?.let {
                (view?.findViewById<RecyclerView>(R.id.standingsList)!!).visible(!it.standing.isNullOrEmpty())
                view?.findViewById<PLBukraRegularTextView>(R.id.noResultFound)!!.visible(it.standing.isNullOrEmpty())
                standing = it.standing
                setAdapter()
            } ?: run {
                (view?.findViewById<RecyclerView>(R.id.standingsList)!!).gone()
                view?.findViewById<PLBukraRegularTextView>(R.id.noResultFound)!!.visible()
            }

        }
    }

    fun setAdapter() {
        standing?.let { standings ->
            // Standings without a group name are collected under an empty key
            statndigsGroup = standings.groupBy { it.groupName ?: "" }
            statndigsGroup?.keys?.let {
                // One key, such as a league where every row has a null group, shows all rows
                // without tabs.
                if (it.size == 1) {
                    setDataToList(standings)
                    view?.findViewById<TabLayout>(R.id.groupTab)!!.gone()
                } else {
                    view?.findViewById<TabLayout>(R.id.groupTab)!!.visible()

                    initTab()
                }
            }
        }
    }

    private fun initTab() {
        // Clearing first keeps repeated responses from stacking duplicate tabs.
        view?.findViewById<TabLayout>(R.id.groupTab)?.removeAllTabs()
        // Keys are sorted as plain strings, so the empty key, when present, becomes the first tab.
        statndigsGroup?.keys?.sortedBy { it }?.forEach { groupName ->
            view?.findViewById<TabLayout>(R.id.groupTab)!!.let {
                it.addTab(view?.findViewById<TabLayout>(R.id.groupTab)!!.newTab().apply {

                    text = getTabText(groupName)


                    tag = groupName
                })

            }
        }
        view?.findViewById<TabLayout>(R.id.groupTab)!!.let {
            changeTabsFont(it)

        }


        // Posted so it runs after the tab layout has processed the new tabs. Selecting index 0
        // goes through onTabSelected, which loads that group's rows. Any exception is swallowed.
        view?.findViewById<TabLayout>(R.id.groupTab)?.post {
            try {
                // Forcefully trigger the first tab selection
                view?.findViewById<TabLayout>(R.id.groupTab)?.getTabAt(0)?.select()
            } catch (e: Exception) {

            }
        }

    }

    /**
     * Case-insensitive match, e.g. "group b" becomes R.string.group_b; any other name, including
     * the empty key, is shown unchanged.
     */
    private fun getTabText(it: String): CharSequence {
        return if (it.equals("Group A", ignoreCase = true)) {
            getString(R.string.group_a)
        } else if (it.equals("Group B", ignoreCase = true)) {
            getString(R.string.group_b)
        } else if (it.equals("Group C", ignoreCase = true)) {
            getString(R.string.group_c)
        } else if (it.equals("Group D", ignoreCase = true)) {
            getString(R.string.group_d)

        } else {
            it
        }
    }

    private fun changeTabsFont(tabLayout: TabLayout) {

        // Assumes the TabLayout's first child is the strip holding one ViewGroup per tab; each
        // TextView found inside gets the asset font, and a cast fails if that structure differs.
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    //Put your font in assests folder
                    //assign name of the font here (Must be case sensitive)

                    tabViewChild.typeface = Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                }
            }
        }
    }


    fun setDataToList(standingList: List<Standing>) {
        // The adapter is created once and reused through replaceData, and it is reattached to the
        // list on every call.
        if (standingsAdapter == null) {
            standingsAdapter = PLHomeStandingAdapter(context, standingList) {
                // selectedSeason and selectedCompetition are read when a row is clicked, not when
                // the adapter is built.
                PLUtils.showMatchDetails(activityContext, it, selectedSeason?.id?.toString(), selectedCompetition?.id)
            }
        } else {
            standingsAdapter?.replaceData(standingList)
        }
        view?.findViewById<RecyclerView>(R.id.standingsList)!!.adapter = standingsAdapter

    }

    /**
     * Failure and TeamStandings both end the request indicator before handling their data; other
     * states are ignored.
     */
    override fun processState(state: PLHomeState) {
        when (state) {
            is PLHomeState.Loading -> requestDidStart()
            is PLHomeState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLHomeState.TeamStandings -> {
                requestDidFinish()
                setStandings(state.teamStandingResponse)
            }
            else -> {
            }


        }
    }

    override fun onViewModelReady() {
        // First fetch; later ones come from the season change listener set in initViews.
        fetchTeamStandings()

    }

    private fun fetchTeamStandings() {

        val competition = selectedCompetition
        // With no competition, or one of type 2, no request is sent and the list keeps its
        // previous content.
        if (competition == null || competition.type == 2)
            return
        val request = PLStandingHistoryRequest()
        request.seasonCompetitionId = competition.id
        invokeIntent(PLHomeIntent.TeamStandings(request))
    }

    override fun onDetach() {

        super.onDetach()
    }

    override fun getLayoutId(): Int  = R.layout.fragment_pl_home_standings

}
