/*
 * Hosts three statistics tabs and swaps the child fragment in fixtureStatsContainer to match the
 * selected tab: head to head, match stats or player stats. The starting tab is picked from the
 * parent match's viewStatus and whether the match is live. The public accessors forward to the
 * parent PLMatchResultFragment, giving the child tabs a single route to match data, live data,
 * image urls, the live squad and the player switcher. The tab listener has to be registered before
 * the initial tab is selected, so that the posted selection reaches it.
 */
package com.gardania.proleague.ui.match_result

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.match_details.PlLiveMatchSquadResponse
import com.gardania.proleague.network.response.player.PlayerData
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.ui.match_live.PlMatchLiveStatsPlayerFragment
import com.gardania.proleague.utils.changeFragment

import androidx.fragment.app.Fragment

class PLMatchResultStatsFragment : PLBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_stats
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initDetailPager()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (isVisible) {

            }
        }
    }

    private fun initDetailPager() {
        requireView().findViewById<TabLayout>(R.id.fixtureStatsTab)?.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is head to head, 1 is match stats and 2 is player stats; a null tab
                // or any other position changes nothing.
                when (tab?.position) {
                    0 -> {
                        this@PLMatchResultStatsFragment.changeFragment(
                            requireView().findViewById<FrameLayout>(R.id.fixtureStatsContainer).id,
                            PLMatchResultHeadToHeadFragment()
                        )
                    }
                    1 -> {
                        this@PLMatchResultStatsFragment.changeFragment(
                            requireView().findViewById<FrameLayout>(R.id.fixtureStatsContainer).id,
                            PLMatchResultMatchStatsFragment()
                        )
                    }
                    2 -> {
                        this@PLMatchResultStatsFragment.changeFragment(
                            requireView().findViewById<FrameLayout>(R.id.fixtureStatsContainer).id,
                            PlMatchLiveStatsPlayerFragment()
                        )
                    }
                }
            }

            // Tapping the active tab again does nothing, so its fragment is not reloaded.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        val tabs = requireView().findViewById<TabLayout>(R.id.fixtureStatsTab)
        changeTabsFont(tabs)
        requestDidFinish()
        // Match stats tab is opened for finished matches with stats and for live matches, head to head otherwise
        if (getMatchDetails()?.viewStatus == "match_stat" || isLiveMatch() == true) {
            // post queues the selection to run on the UI thread after this method returns;
            // selecting tab 1 then fires onTabSelected, which loads the match stats fragment.
            requireView().findViewById<TabLayout>(R.id.fixtureStatsTab)?.post {
                requireView().findViewById<TabLayout>(R.id.fixtureStatsTab)?.getTabAt(1)?.select()
            }
        } else {
            // Head to head is placed directly because, if tab 0 is already selected, select() only
            // triggers onTabReselected, which does nothing.
            changeFragment(
                requireView().findViewById<FrameLayout>(R.id.fixtureStatsContainer).id,
                PLMatchResultHeadToHeadFragment()
            )
            requireView().findViewById<TabLayout>(R.id.fixtureStatsTab)?.post {
                requireView().findViewById<TabLayout>(R.id.fixtureStatsTab)?.getTabAt(0)?.select()
            }
        }
    }

    private fun changeTabsFont(tabLayout: TabLayout) {
        // Walks the TabLayout's own view tree: its first child is expected to be a ViewGroup
        // holding one ViewGroup per tab, and each TextView found inside gets the Cairo-Regular
        // typeface.
        val vg: ViewGroup = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount: Int = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab: ViewGroup = vg.getChildAt(j) as ViewGroup
            val tabChildsCount: Int = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild: View = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    // The font is loaded from assets again for every tab TextView found.
                    val font = Typeface.createFromAsset(
                        lifecycleActivity?.assets,
                        "fonts/Cairo-Regular.ttf"
                    )
                    tabViewChild.setTypeface(font)
                }
            }
        }
    }

    fun getMatchData(): PLMatch? {
        // These three accessors use a hard cast, so they throw when the parent is not a
        // PLMatchResultFragment, while the later accessors use as? and return null in that case.
        return (parentFragment as PLMatchResultFragment).getMatchData()
    }

    fun isLiveMatch(): Boolean? {
        return (parentFragment as PLMatchResultFragment).isLiveMatch()
    }

    fun getCompetitionId(): String? {
        return (parentFragment as PLMatchResultFragment).getCompetitionId()
    }

    fun replacePlayerInFilter(players: List<PlayerData>) {
        (parentFragment as? PLMatchResultFragment)?.replacePlayerInFilter(players.sortedBy { it.nickName })
    }

    fun showSwitchPlayer(isFirst: Boolean, player1Id: String?, player2Id: String?,fragment: Fragment) {
        (parentFragment as? PLMatchResultFragment)?.showSwitchPlayer(isFirst,fragment,player1Id,player2Id)
    }

    fun setPlayerAdapter(url: Url) {
        (parentFragment as? PLMatchResultFragment)?.setPlayerAdapter(url)
    }

    fun collapseSwitchPlayer() {
        (parentFragment as? PLMatchResultFragment)?.collapseSwitchPlayer()
    }

    fun getUrl(): Url? {
        return (parentFragment as? PLMatchResultFragment)?.url
    }

    /**
     * Returns the parent's own MutableLiveData, so observers attached through this accessor watch
     * the parent's live updates.
     */
    fun getLiveData(): MutableLiveData<LiveMatchFirebaseModel>? {
        return (parentFragment as? PLMatchResultFragment)?.liveData
    }

    fun getMatchDetails(): PLMatch? {
        return (parentFragment as? PLMatchResultFragment)?.match
    }

    fun getLiveSquad(): PlLiveMatchSquadResponse.LiveMatchSquadData? {
        return (parentFragment as? PLMatchResultFragment)?.liveSquadData
    }
}
