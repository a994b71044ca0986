/*
 * Builds the live-match statistics screen from the layout named by getLayoutId. initViews wires a
 * vertical event timeline, a horizontal list of live matches, and two paging carousels with dot
 * indicators for top scorers and most assists; every adapter starts with an empty list. Buttons on
 * the offSide and crosses rows show or hide the defence, discipline and distribution sections.
 * Tapping a timeline player opens PLContainerActivity on the player-profile fragment. Clicking
 * home_top_timeline switches between the vertical and horizontal timelines.
 */
package com.gardania.proleague.ui.match_live

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_fixture.PLTopPlayerStatsViewPager
import com.gardania.proleague.adapters.match_live.PLLiveMatchesAdapter
import com.gardania.proleague.adapters.match_live.PLMatchTimeLineAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.network.response.stats.StatsOverviewResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PlComparedList

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.gardania.proleague.app.PLConstants

class PlMatchLiveStatsMatchFragment : PLBaseFragment() {
    /**
     * Only this adapter is kept as a field. Being lateinit, reading it before setAdapters runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var timeLineAdapter: PLMatchTimeLineAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_live_stats_match
    }

    /**
     * All three calls use requireView(), so this must run after the fragment's view is created.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setAdapters()
        setTopScorrerAdapter()
        setMostAssistAdapter()
    }

    private fun setAdapters() {
        // The click lambda forwards the adapter's item to showPlayerProfile. Which overload is
        // chosen is fixed at compile time by the parameter type the adapter's callback declares.
        timeLineAdapter =
            PLMatchTimeLineAdapter(activityContext, arrayListOf(),{showPlayerProfile(it)})
        requireView().findViewById<RecyclerView>(R.id.rvTimeline).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.rvTimeline).adapter = timeLineAdapter

        requireView().findViewById<RecyclerView>(R.id.rvLiveMatches).setHorizontalManager()
        // Starts with an empty list and a click callback that does nothing.
        requireView().findViewById<RecyclerView>(R.id.rvLiveMatches).adapter =
            PLLiveMatchesAdapter(arrayListOf(), {})
        requireView().findViewById<RecyclerView>(R.id.rvLiveMatches).setHorizontalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )

        // Expands the extra sections; onMoreClicked then passes false to offSide's
        // setMoreVisibility.
        requireView().findViewById<PlComparedList>(R.id.offSide).moreBtn.setOnClickListener {
            onMoreClicked()
        }

        // The crosses row's button collapses the sections and passes true to offSide's
        // setMoreVisibility. Expanding is wired to offSide and collapsing to crosses.
        requireView().findViewById<PlComparedList>(R.id.crosses).moreBtn.setOnClickListener {
            onShowLessClicked()
        }

    }

    /**
     * Opens PLContainerActivity on the player-profile fragment for a player ID given as a String;
     * the variable named bundle holds the Intent. Because of the safe call, COMPETITION_ID is null
     * when getSelectedCompetition() returns null.
     */
    private fun showPlayerProfile(s: String){
        val bundle = Intent(activityContext, PLContainerActivity::class.java)
        bundle.putExtra("FRAGMENT_NAME", "")
        bundle.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        bundle.putExtra("PLAYER_ID", s)
        bundle.putExtra("COMPETITION_ID", getSelectedCompetition()?.id)
        startActivity(bundle)
    }

    /**
     * Builds the same Intent as the String overload, taking the player ID from a
     * StatsOverviewResponse.Player.
     */
    private fun showPlayerProfile(it:  StatsOverviewResponse.Player){
        val bundle = Intent(activityContext, PLContainerActivity::class.java)
        bundle.putExtra("FRAGMENT_NAME", "")
        bundle.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        bundle.putExtra("PLAYER_ID", it.id)
        bundle.putExtra("COMPETITION_ID", getSelectedCompetition()?.id)
        startActivity(bundle)
    }

    /**
     * Shows the three sections; onShowLessClicked reverses exactly these four steps with the
     * opposite values.
     */
    private fun onMoreClicked() {
        requireView().findViewById<LinearLayout>(R.id.llDefence).visible()
        requireView().findViewById<LinearLayout>(R.id.llDiscipline).visible()
        requireView().findViewById<LinearLayout>(R.id.llDistribution).visible()
        requireView().findViewById<PlComparedList>(R.id.offSide).setMoreVisibility(false)
    }

    private fun onShowLessClicked() {
        requireView().findViewById<LinearLayout>(R.id.llDefence).gone()
        requireView().findViewById<LinearLayout>(R.id.llDiscipline).gone()
        requireView().findViewById<LinearLayout>(R.id.llDistribution).gone()
        requireView().findViewById<PlComparedList>(R.id.offSide).setMoreVisibility(true)
    }

    /**
     * setMostAssistAdapter repeats these steps for pagerMostAssists and indicatorMostAssists, so
     * the two carousels stay alike only if both are edited together.
     */
    private fun setTopScorrerAdapter() {
        val adapter = PLTopPlayerStatsViewPager(activityContext, arrayListOf()){}
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).adapter = adapter

        // Measures the pager before layout, passing the UNSPECIFIED mode constant as both the
        // width and height spec.
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        // With clipToPadding off and equal left and right padding of margin_extra_large_xxx, pages
        // draw into the padding. The edges of neighbouring pages then show beside the current one,
        // separated by pageMargin.
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).clipToPadding = false
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).setPadding(
            PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
            0,
            PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
            0
        )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer).pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_medium)

        // Attaches the indicator last, after the pager's adapter, padding and page margin are set.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.indicatorTopScorer).attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerTopScorer))
    }

    private fun setMostAssistAdapter() {
        val adapter = PLTopPlayerStatsViewPager(activityContext, arrayListOf()){}
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).adapter = adapter

        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).clipToPadding = false
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).setPadding(
            PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
            0,
            PLUtils.getDimen(activityContext, R.dimen.margin_extra_large_xxx),
            0
        )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists).pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_medium)

        requireView().findViewById<ScrollingPagerIndicator>(R.id.indicatorMostAssists).attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerMostAssists))
    }

    /**
     * ButterKnife calls this when home_top_timeline is clicked, once the fragment is bound;
     * ButterKnife needs the method to be non-private.
     */
    @OnClick(R.id.home_top_timeline)
    fun rotateTimeLine() {
        // If the horizontal timeline is VISIBLE, it is hidden and rvTimeline is shown. Any other
        // state, INVISIBLE or GONE, leads to the reverse, so each click leaves one timeline shown
        // and the other gone.
        if (requireView().findViewById<RelativeLayout>(R.id.horizontalTimeline).visibility == View.VISIBLE) {
            requireView().findViewById<RelativeLayout>(R.id.horizontalTimeline).gone()
            requireView().findViewById<RecyclerView>(R.id.rvTimeline).visible()
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvTimeline).gone()
            requireView().findViewById<RelativeLayout>(R.id.horizontalTimeline).visible()
        }

    }

}
