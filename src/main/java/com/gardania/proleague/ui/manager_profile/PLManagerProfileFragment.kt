/*
 * Shows a manager profile as a tabbed pager. getLayoutId supplies the layout, and initViews builds
 * three child pages with matching titles and binds them to the tab strip. Back and share are wired
 * through ButterKnife click bindings.
 */
package com.gardania.proleague.ui.manager_profile

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLFragmentViewPagerAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.fragment_pl_manager_profile.view.*

class PLManagerProfileFragment : PLBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_manager_profile
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initDetailPager()
    }

    override fun onResume() {
        super.onResume()
        if(isAdded && isVisible){

        }
    }

    @OnClick(R.id.back)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    @OnClick(R.id.share)
    fun share() {
        PLUtils.shareIntent(activityContext, "Share")
    }

    // fragments and titles are parallel lists, where titles[i] labels page i, so they must be
    // added in pairs. Only the first page has its own content; the other two are plain Fragment
    // instances.
    fun initDetailPager() {
        val fragments: ArrayList<Fragment> = ArrayList()
        val titles: ArrayList<String> = ArrayList()
        fragments.add(PLManagerProfileOverviewFragment())
        titles.add(activityContext.resources.getString(R.string.sats_overview))
        fragments.add(Fragment())
        titles.add(activityContext.resources.getString(R.string.stats))
        fragments.add(Fragment())
        titles.add(activityContext.resources.getString(R.string.news_gallery))

        // childFragmentManager is used because the pages are nested in this fragment; view!!
        // throws if this runs before the view exists or after it is destroyed.
        view!!.profileViewpager.adapter = PLFragmentViewPagerAdapter(childFragmentManager, fragments, titles)
        // The tabs take their labels from the adapter's titles, so the adapter must be set before
        // this call.
        view!!.profileTabs.setupWithViewPager(view!!.profileViewpager)
    }
}
