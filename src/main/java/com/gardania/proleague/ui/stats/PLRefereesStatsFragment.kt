/*
 * Shows referee statistics in a RecyclerView inside a fragment whose base class is typed with the
 * stats intent, state and controller classes. The base class creates the controller and supplies
 * the layout hooks, and initViews sets up the list once the view exists.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import butterknife.Optional
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLRefereesStatsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.fragment_referees_stats.*

class PLRefereesStatsFragment : PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(PLStatsController::class.java) {

    private var pagesBaseUrl: String? = null

    override fun getLayoutId() = R.layout.fragment_referees_stats

    // With @Optional, ButterKnife skips this binding when the layout has no back view.
    @OnClick(R.id.back)
    @Optional
    fun back() {
        // An Activity context uses onBackPressed so its own back handling runs; any other context
        // is simply finished.
        if (activityContext is Activity) {
            activityContext.onBackPressed()
        } else activityContext.finish()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setAdapter()

    }

    override fun onViewModelReady() {

    }

    override fun processState(state: PLStatsState) {
    }

    fun setAdapter() {
        refereesStatsList.setVerticalManager()
        refereesStatsList.addItemDecoration(SimpleDividerItemDecoration(activityContext, R.color.divider_gray, true))
        // The adapter starts with an empty ArrayList, and its item callback does nothing.
        refereesStatsList.adapter = PLRefereesStatsAdapter(activityContext, ArrayList()) {
        }
    }

}
