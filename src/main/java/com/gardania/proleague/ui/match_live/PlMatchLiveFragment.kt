/*
 * Runs the live match screen, where a radio group switches between lineups, live details and
 * stats, and the lineups and stats modes each have a tab bar whose position picks the child
 * fragment placed in containerMatchLive. initViews attaches the radio and tab listeners before it
 * selects a lineup tab, so that selection can already reach handleLinupTabChange. It then finds
 * the switch-player filter child, gives it a back-reference to this fragment and hides it under a
 * user-lockable bottom sheet behavior. collapsePanel reads that behavior's state to choose between
 * collapsing the sheet and leaving the screen.
 */
package com.gardania.proleague.ui.match_live

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_live.PLLiveGoalsAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.changeFragment
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_match_live.*

class PlMatchLiveFragment : PLBaseFragment() {

    var fragmentSwitchPlayer: PlMatchLiveStatsSwitchPlayerFilter? = null
    private var mBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null

    override fun getLayoutId() = R.layout.fragment_match_live

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setTabs()
        setAdapters()
        // Runs after setTabs so the lineup listener is already attached; if tab 1 is not yet
        // selected, selecting it shows the official lineup fragment.
        lineupsTabs.selectTab(lineupsTabs.getTabAt(1))

        // The cast is nullable, so if the child is missing, fragmentSwitchPlayer stays null and
        // configureBackdrop does nothing.
        fragmentSwitchPlayer = childFragmentManager.findFragmentById(R.id.fragmentSwitchPlayer) as PlMatchLiveStatsSwitchPlayerFilter?

        fragmentSwitchPlayer?.containerFragment = this
        // Must follow the lookup above, and needs the child's view to exist already, because
        // configureBackdrop calls requireView on it.
        configureBackdrop()

    }


    @OnClick(R.id.back)
    fun onBackClick() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    private fun setTabs() {
        // Each branch shows only its own tab bar, gives the checked radio the red selected
        // background and clears the other two. Lineups and stats replay their bar's current
        // position, so going back to a mode restores its last sub-screen. Live skips the tabs and
        // shows the details fragment directly.
        matchRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.lineUpRadio -> {
                    statsTabs.gone()
                    lineupsTabs.visible()
                    handleLinupTabChange(lineupsTabs.getTabAt(lineupsTabs.selectedTabPosition))
                    lineUpRadio.background = PLUtils.getDrawable(activityContext, R.drawable.bg_red_tab_selected)
                    statsRadio.background = ColorDrawable(Color.TRANSPARENT)
                    liveRadio.background = ColorDrawable(Color.TRANSPARENT)
                }
                R.id.liveRadio -> {
                    lineupsTabs.gone()
                    statsTabs.gone()
                    liveRadio.background = PLUtils.getDrawable(activityContext, R.drawable.bg_red_tab_selected)
                    lineUpRadio.background = ColorDrawable(Color.TRANSPARENT)
                    statsRadio.background = ColorDrawable(Color.TRANSPARENT)
                    changeFragment(R.id.containerMatchLive, PlMatchLiveDetailsFragment())
                }

                R.id.statsRadio -> {
                    lineupsTabs.gone()
                    statsTabs.visible()
                    handleStatsTabChange(statsTabs.getTabAt(statsTabs.selectedTabPosition))
                    statsRadio.background = PLUtils.getDrawable(activityContext, R.drawable.bg_red_tab_selected)
                    lineUpRadio.background = ColorDrawable(Color.TRANSPARENT)
                    liveRadio.background = ColorDrawable(Color.TRANSPARENT)
                }
            }
        }

        // The font is loaded once and shared by both tab bars; createFromAsset throws if the asset
        // is missing.
        val typeFace = Typeface.createFromAsset(requireContext().assets, "fonts/Cairo-Regular.ttf")
        setLineUpTabs(typeFace)
        setStatsTabs(typeFace)
    }

    private fun setLineUpTabs(typeFace: Typeface) {

        //this change tabs font
        lineupsTabs?.children?.forEach { strip ->
            (strip as? ViewGroup)?.children?.forEach { tabView ->
                (tabView as? ViewGroup)?.children?.forEach {
                    if (it is TextView) {
                        it.typeface = typeFace
                    }
                }
            }
        }
        // Only onTabSelected acts, so tapping the tab that is already selected does not reload its
        // fragment.
        lineupsTabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                handleLinupTabChange(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })


    }

    private fun setStatsTabs(typeFace: Typeface) {

        //this change tabs font
        statsTabs?.children?.forEach { strip ->
            (strip as? ViewGroup)?.children?.forEach { tabView ->
                (tabView as? ViewGroup)?.children?.forEach {
                    if (it is TextView) {
                        it.typeface = typeFace
                    }
                }
            }
        }
        statsTabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                handleStatsTabChange(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })


    }

    private fun handleLinupTabChange(tab: TabLayout.Tab?) {
        // Position 0 shows home, 1 official and 2 away. A null tab or any other position changes
        // nothing.
        when (tab?.position) {
            0 -> showLineUpHomeFragment()
            1 -> showLineUpOfficialFragment()
            2 -> showLineUpAwayFragment()
        }
    }

    private fun handleStatsTabChange(tab: TabLayout.Tab?) {
        // Position 0 shows head-to-head, 1 match stats and 2 player stats. A null tab or any other
        // position changes nothing.
        when (tab?.position) {
            0 -> showHeadToHeadFragment()
            1 -> showMatchStatsFragment()
            2 -> showPlayerStatsFragment()
        }
    }

    private fun showLineUpAwayFragment() {
        // Each switch creates a new fragment instance, so no state carries over from an earlier
        // visit.
        changeFragment(R.id.containerMatchLive, PlMatchLineUpTeamsFragment())
    }

    private fun showLineUpOfficialFragment() {
        changeFragment(R.id.containerMatchLive, PlMatchLiveOfficialFragment())
    }

    private fun showLineUpHomeFragment() {
        changeFragment(R.id.containerMatchLive, PlMatchLineUpTeamsFragment())
    }

    private fun showHeadToHeadFragment() {
        changeFragment(R.id.containerMatchLive, PlMatchLiveHeadToHeadFragment())

    }

    private fun showMatchStatsFragment() {
        changeFragment(R.id.containerMatchLive, PlMatchLiveStatsMatchFragment())

    }

    private fun showPlayerStatsFragment() {
        changeFragment(R.id.containerMatchLive, PlMatchLiveStatsPlayerFragment())
    }

    // Home and away goal lists each get their own adapter, built here without any data.
    private fun setAdapters() {
        homeGoalsList.setVerticalManager()
        homeGoalsList.adapter = PLLiveGoalsAdapter()
        awayGoalsList.setVerticalManager()
        awayGoalsList.adapter = PLLiveGoalsAdapter()
    }

    private fun configureBackdrop() {

        fragmentSwitchPlayer?.let {
            // BehaviorFromView reads the behavior from the child view's CoordinatorLayout params.
            // The cast requires the layout to declare the lockable subclass, and the sheet starts
            // hidden.
            mBottomSheetBehavior = BottomSheetBehavior.from(fragmentSwitchPlayer!!.requireView()).apply {
                state = BottomSheetBehavior.STATE_HIDDEN
            } as PLUserLockBottomSheetBehavior<View>

            // The child gets the same behavior instance so it can drive or lock the sheet it sits
            // in.
            it.userLocableBehavior = mBottomSheetBehavior
        }

    }

    // Only an expanded sheet is collapsed, and that consumes the back action. If the sheet is in
    // any other state, including hidden, or if there is no behavior, back navigation runs the same
    // way as in onBackClick.
    fun collapsePanel() {
        if (mBottomSheetBehavior != null && mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
        }
    }

    fun onPlayerSelected(first: Boolean, selectedPlayer: PlPlayersResponse.Player) {

    }

}
