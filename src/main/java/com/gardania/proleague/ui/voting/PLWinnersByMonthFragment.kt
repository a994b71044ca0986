/*
 * Shows one month's winners in a list, with a nominees panel that slides up from the bottom of the
 * screen. initViews finds the nominees fragment in the layout, attaches a hidden
 * BottomSheetBehavior to its view and stores it in bottomSheetBehavior. The winners list click
 * handler and collapsePanel then share that field: a tap expands the sheet, and collapsePanel
 * either collapses it or leaves the screen. If the nominees fragment is missing, the field stays
 * null and both become no-ops on the sheet.
 */
package com.gardania.proleague.ui.voting

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLWinnersAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.views.PLBukraRegularTextView
import kotlinx.android.synthetic.main.fragment_winner_by_month.*

class PLWinnersByMonthFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(
        PLHomeController::class.java
    ) {

    // Looked up by id in initViews; stays null when the layout has no such fragment, and then no
    // bottom sheet is set up.
    private var fragmentNominees: PLNomineesFragment? = null

    override fun processState(state: PLHomeState) {
    }

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_winner_by_month
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // This lookup must come before configureBackdrop, which reads fragmentNominees.
        fragmentNominees =
            fragmentManager!!.findFragmentById(R.id.fragmentNominees) as PLNomineesFragment?
        configureBackdrop()
        winnerList.setVerticalManager()
        winnerList.addItemDecoration(
            SimpleDividerItemDecoration(
                activityContext,
                R.color.list_divider
            )
        )
        setAdapter()
        // The label is the "yearData" argument plus a fixed " 2020", so a missing argument shows
        // "null 2020".
        monthYear.text = "${arguments?.getString("yearData")} 2020"

    }

    // BottomSheetBehavior.from throws if the view's parent layout does not hold a
    // BottomSheetBehavior, so the nominees view must sit in a CoordinatorLayout.
    private fun configureBackdrop() {
        fragmentNominees?.apply {
            BottomSheetBehavior.from(this.view!!)?.let {
                it.state = BottomSheetBehavior.STATE_HIDDEN
                bottomSheetBehavior = it
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {

        }
    }

    override fun onViewModelReady() {
    }

    private var winnersAdapter: PLWinnersAdapter? = null


    // Only an expanded sheet is collapsed. A hidden or collapsed sheet, or a null behavior, leaves
    // the screen instead.
    fun collapsePanel(
        it: PLNomineesResponse.Nominee,
        type: PLNomineesFragment.NomineeType
    ) {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (activityContext is Activity) {
                activityContext.onBackPressed()
            } else {
                activityContext.finish()
            }

        }
    }

    fun setAdapter() {

        winnersAdapter = PLWinnersAdapter()
        winnerList?.adapter = winnersAdapter
        // The listener reads bottomSheetBehavior when it is tapped, not when it is set.
        winnersAdapter!!.setOnItemClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

        }
    }
}
