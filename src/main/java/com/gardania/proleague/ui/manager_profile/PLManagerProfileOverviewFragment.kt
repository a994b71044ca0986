/*
 * Overview tab of the manager profile. During initViews it sets up the latest-news list as a
 * horizontally scrolling row with spacing between items and attaches an adapter that starts out
 * empty.
 */
package com.gardania.proleague.ui.manager_profile

import android.os.Bundle
import android.view.View
import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLLatestNewsAdapter
import com.gardania.proleague.adapters.player_profile.PLTraitCardAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import kotlinx.android.synthetic.main.fragment_pl_manager_profile_overview.view.*

class PLManagerProfileOverviewFragment : PLBaseFragment() {

    private var traitCardAdapter: PLTraitCardAdapter? = null

    // Points to the same adapter attached to latestNewsList; it stays null until initViews has
    // run.
    private var latestNewsAdapter: PLLatestNewsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_manager_profile_overview
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setLatestNewsAdapter()
    }

    override fun onResume() {
        super.onResume()
        if(isAdded && isVisible){

        }
    }

    private fun setLatestNewsAdapter() {
        // view!! throws if the view is null; this is only called from initViews, where the view is
        // already available.
        view!!.latestNewsList.setHorizontalManager()
        view!!.latestNewsList.setHorizontalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        // The adapter starts with an empty ArrayList, so the row shows nothing until items are
        // given to it.
        latestNewsAdapter = PLLatestNewsAdapter(activityContext, ArrayList(), null)
        view!!.latestNewsList.adapter = latestNewsAdapter


    }

}
