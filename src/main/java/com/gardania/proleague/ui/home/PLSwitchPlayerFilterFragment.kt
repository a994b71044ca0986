/*
 * Filter panel that combines a season tab strip, three toggle buttons and a team list.
 * setSeasonFilter builds eight season tabs around the current year and stores the chosen tab's
 * text in filterSelectedSeason. Each toggle flips its own flag, swaps its background and adds or
 * removes a type string in selectedTypes. setClubList must run before the select-all and clear-all
 * actions, because it creates the team adapter and sets containerFragment. Clear all resets the
 * toggles, the type list, the team selection and the stored season.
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
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.layout_standings_switch_player_filter.*
import kotlinx.android.synthetic.main.layout_standings_switch_player_filter.view.*
import java.util.Calendar
import kotlin.math.abs

class PLSwitchPlayerFilterFragment : PLBaseFragment() {

    /**
     * Each flag mirrors one toggle button and decides whether the next click selects or deselects
     * it.
     */
    private var isAllSelected = false
    private var isHomeSelected = false
    private var isAwaySelected = false
    /**
     * If only the toggle handlers change this list, it holds each of "text", "video" and "image"
     * at most once.
     */
    var selectedTypes = arrayListOf<String>()
    /**
     * Assigned only by setClubList.
     */
    lateinit var containerFragment: PLBaseFragment
    private var teamsAdapter: PLTeamsAdapter? = null
    /**
     * Text of the chosen season tab, such as "2024/25". It is null before any selection is
     * recorded and after clear all.
     */
    private var filterSelectedSeason : String?=null

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setSeasonFilter()
    }

    private fun setSeasonFilter(){

        // seasons from four years back to three years ahead, e.g. "2020/21"
        val seasons = arrayListOf<String>()
         val year = Calendar.getInstance().get(Calendar.YEAR)

        // Example: if the current year is 2024, i runs from 2020 to 2027, giving eight tabs from
        // "2020/21" to "2027/28".
        for(i in year -4..year + 3){
            // The part after the slash is next year's last two digits, zero-padded. For i = 2099
            // it is 2100 % 100 = 0, formatted as "00", giving "2099/00".
            seasons.add("${i}/${String.format("%02d", abs((i + 1)) % 100)}")
        }

        seasons.forEach {
            requireView().seasonTab.addTab(requireView().seasonTab.newTab().setText(it))
        }

        changeTabsFont(requireView().seasonTab)

        // The listener is attached only after the tabs are added. TabLayout auto-selects the first
        // tab added, and that initial selection is never stored in filterSelectedSeason.
        requireView().seasonTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {
                // Reselecting also records the tab, so tapping the already highlighted tab still
                // sets the season.
                this@PLSwitchPlayerFilterFragment.filterSelectedSeason = p0?.text?.toString()
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                this@PLSwitchPlayerFilterFragment.filterSelectedSeason = p0?.text?.toString()
            }
        })
    }

    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    val typeface = Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
                    tabViewChild.typeface = typeface
                }
            }
        }
    }

    fun setClubList(fragment: PLBaseFragment, teams: List<PLTeam>?, isMultipleSelection: Boolean) {
        this.containerFragment = fragment
        // The adapter is built only on the first call. Later calls update containerFragment but
        // ignore the new teams and selection mode.
        if (teamsAdapter == null) {
            teamsAdapter = PLTeamsAdapter(activityContext, teams, isMultipleSelection)
            requireView().filterList.adapter = teamsAdapter

        }
    }

    @OnClick(R.id.filter)
    fun onClickFilter() {

    }

    @OnClick(R.id.selectAllText)
    fun onClickSelectAll() {
        // Throws if setClubList has not run yet, because the adapter is still null.
        teamsAdapter!!.selectAll()
    }

    @OnClick(R.id.all)
    fun onClickAll() {
        // The "all" toggle maps to "text". The first click adds "text" and sets the selected
        // background, and the second click removes it and restores the stroke background.
        if (isAllSelected) {
            all.background = PLUtils.getDrawable(activityContext, R.drawable.button_stroke_white)
            isAllSelected = false
            selectedTypes.remove("text")
        } else {
            all.background = PLUtils.getDrawable(activityContext, R.drawable.bg_selected)
            isAllSelected = true
            selectedTypes.add("text")
        }
    }


    @OnClick(R.id.home)
    fun onClickHome() {
        // The home toggle follows the same pattern with "video".
        if (isHomeSelected) {
            home.background = PLUtils.getDrawable(activityContext, R.drawable.button_stroke_white)
            isHomeSelected = false
            selectedTypes.remove("video")
        } else {
            home.background = PLUtils.getDrawable(activityContext, R.drawable.bg_selected)
            isHomeSelected = true
            selectedTypes.add("video")
        }
    }

    @OnClick(R.id.away)
    fun onClickAway() {
        // The away toggle follows the same pattern with "image".
        if (isAwaySelected) {
            away.background = PLUtils.getDrawable(activityContext, R.drawable.button_stroke_white)
            isAwaySelected = false
            selectedTypes.remove("image")
        } else {
            away.background = PLUtils.getDrawable(activityContext, R.drawable.bg_selected)
            isAwaySelected = true
            selectedTypes.add("image")
        }
    }

    @OnClick(R.id.clearAll)
    fun onClickClearAll() {
        // The team selection is cleared only if the adapter already exists.
        teamsAdapter?.clearAllSelection()
        isAllSelected = false
        isHomeSelected = false
        isAwaySelected = false
        selectedTypes.clear()
        // Only the stored season is cleared; the tab strip's current selection is not changed
        // here.
        filterSelectedSeason = null
        all.background = PLUtils.getDrawable(activityContext, R.drawable.button_stroke_white)
        home.background = PLUtils.getDrawable(activityContext, R.drawable.button_stroke_white)
        away.background = PLUtils.getDrawable(activityContext, R.drawable.button_stroke_white)

        // reads containerFragment, which throws if it was never set
        containerFragment
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_standings_switch_player_filter
    }

}
