/*
 * Drives a three-tab match fixture screen (squad, stats and news) inside matchFixtureContainer.
 * Each tab click goes through a private selector, which moves the bg_red_tab_selected background
 * to its radio view, sets the other two to transparent, and passes a newly built child fragment to
 * changeFragment with the container id. initViews loads the squad child first. The back and share
 * buttons act on activityContext.
 */
package com.gardania.proleague.ui.match_fixture

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.changeFragment

import kotlinx.android.synthetic.main.fragment_pl_match_fixture.*

class PLMatchFixtureFragment : PLBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setUpAppbarLayout()
        // The squad child is loaded at start, the same one squadSelected loads, but the radio
        // backgrounds are not touched here.
        changeFragment(matchFixtureContainer.id, PLMatchFixtureSquadFragment())
    }

    override fun onResume() {
        super.onResume()
        if(isAdded&&isVisible){

        }
    }

    // ButterKnife binds these three handlers to the view ids, and each one only forwards to its
    // private selector.
    @OnClick(R.id.squadRadio)
    fun squadRadio() {
        squadSelected()
    }

    @OnClick(R.id.statsRadio)
    fun statsRadio() {
        statsSelected()
    }

    @OnClick(R.id.newsRadio)
    fun newsRadio() {
        newsSelected()
    }


    // Each selector sets all three backgrounds before swapping the child, so only one tab shows
    // bg_red_tab_selected. A new fragment instance is built on every tap, even when the tab tapped
    // is already selected.
    private fun squadSelected(){
        squadRadio.setBackgroundResource(R.drawable.bg_red_tab_selected)
        statsRadio.setBackgroundResource(R.color.transparent)
        newsRadio.setBackgroundResource(R.color.transparent)
        changeFragment(matchFixtureContainer.id, PLMatchFixtureSquadFragment())

    }
    private fun statsSelected(){
        squadRadio.setBackgroundResource(R.color.transparent)
        statsRadio.setBackgroundResource(R.drawable.bg_red_tab_selected)
        newsRadio.setBackgroundResource(R.color.transparent)
        changeFragment(matchFixtureContainer.id, PLMatchFixtureStatsFragment())

    }
    private fun newsSelected(){
        squadRadio.setBackgroundResource(R.color.transparent)
        statsRadio.setBackgroundResource(R.color.transparent)
        newsRadio.setBackgroundResource(R.drawable.bg_red_tab_selected)
        changeFragment(matchFixtureContainer.id, PLMatchFixtureNewsFragment())

    }

    // Applies the Cairo font to every tab title text view
    private fun changeTabsFont(tabLayout:TabLayout) {

        // Assumes the TabLayout's first child holds the tabs and that each tab is a ViewGroup; any
        // other structure throws ClassCastException on these casts. Typeface.createFromAsset runs
        // once for each TextView found, and lifecycleActivity!! needs the fragment to be attached.
        val vg=tabLayout.getChildAt(0) as ViewGroup
        for (j in 0 until vg.childCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            for (i in 0 until vgTab.childCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.setTypeface(
                        Typeface.createFromAsset(
                            lifecycleActivity!!.assets,
                            "fonts/Cairo-Regular.ttf"
                        )
                    )
                }
            }
        }

    }

    private fun setUpAppbarLayout() {
    }

    @OnClick(R.id.backMain)
    fun back(){
        // An Activity gets a normal back press, so its back-stack handling applies; otherwise
        // finish is called on activityContext directly.
        if (activityContext is Activity) {
            val activity = activityContext
            activity.onBackPressed()
        } else {
            activityContext.finish()
        }
    }

    @OnClick(R.id.share)
    fun share() {
        // The literal string "Share" is passed along with activityContext.
        PLUtils.shareIntent(activityContext, "Share")
    }
}
