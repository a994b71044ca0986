/*
 * Shows two news lists for a match fixture, each backed by its own PLLatestNewsAdapter that starts
 * with an empty list. Training news scrolls vertically and latest injuries scrolls horizontally.
 * initViews builds them in that order and keeps each adapter in a field.
 */
package com.gardania.proleague.ui.match_fixture

import android.os.Bundle
import android.view.View

import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLLatestNewsAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager

import kotlinx.android.synthetic.main.fragment_pl_match_fixture_news.*

class PLMatchFixtureNewsFragment : PLBaseFragment() {

    // Both fields use the same adapter type and stay null until initViews runs.
    private var trainingNewsAdapter: PLLatestNewsAdapter? = null
    private var latestInjuriesAdapter: PLLatestNewsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_fixture_news
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setTrainingNewsAdapter()
        setLatestInjuriesAdapter()
    }

    override fun onResume() {
        super.onResume()
        if(isAdded&&isVisible){

        }
    }

    private fun setTrainingNewsAdapter() {
        setVerticalManager(trainingNewsList)
        setVerticalItemDecoration(
            trainingNewsList,
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
        // Each adapter gets an empty ArrayList and null as its third argument, so the list shows
        // nothing until items are given to the adapter.
        trainingNewsAdapter = PLLatestNewsAdapter(activityContext, ArrayList(), null)
        trainingNewsList.adapter = trainingNewsAdapter
    }

    private fun setLatestInjuriesAdapter() {
        // Uses the same medium spacing as the training list, but through the horizontal helpers to
        // match the horizontal layout manager.
        setHorizontalManager(latestInjuriesList)
        setHorizontalItemDecoration(
            latestInjuriesList,
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
        latestInjuriesAdapter = PLLatestNewsAdapter(activityContext, ArrayList(), null)
        latestInjuriesList.adapter = latestInjuriesAdapter
    }

}
