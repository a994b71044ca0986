/*
 * Sets up the live-match officials screen. getLayoutId names the layout, and initViews gives the
 * mediaOfficersList RecyclerView a grid layout manager, a grid item decoration and a
 * PLMediaOfficerAdapter.
 */
package com.gardania.proleague.ui.match_live

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_live.PLMediaOfficerAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.PLUtils

class PlMatchLiveOfficialFragment : PLBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_live_official
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setupAdapter()
    }

    /**
     * Each step calls requireView(), which throws IllegalStateException before the fragment's view
     * exists, so this must run from initViews or later.
     */
    private fun setupAdapter() {
        requireView().findViewById<RecyclerView>(R.id.mediaOfficersList).setGridLayoutManager(2)
        // The first argument, 2, matches the count given to setGridLayoutManager above; both
        // spacing values come from margin_large.
        requireView().findViewById<RecyclerView>(R.id.mediaOfficersList).setGridItemDecoration(
            2,
            PLUtils.getDimen(
                activityContext,
                R.dimen.margin_large
            ),
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            false
        )
        requireView().findViewById<RecyclerView>(R.id.mediaOfficersList).adapter =
            PLMediaOfficerAdapter()
    }
}
