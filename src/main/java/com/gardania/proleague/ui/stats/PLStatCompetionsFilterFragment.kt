/*
 * Drives a statistics filter panel made of a horizontal strip of competitions and a two-column
 * grid of clubs inside a PlFilterView tied to a bottom sheet. initViews sets up the layout
 * managers, decorations and nested scrolling, then installs an empty competitions adapter. The
 * club grid stays without an adapter until setClubList supplies teams, and Select All works only
 * on that adapter. The close button hands control back to the containing PLStatsFragment, which
 * collapses its panel.
 */
package com.gardania.proleague.ui.stats

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.shawnlin.numberpicker.NumberPicker
import com.gardania.proleague.R
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.adapters.stats.PLStatsCompetitionsAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import com.gardania.proleague.views.PlFilterView

class PLStatCompetionsFilterFragment : PLBaseFragment() {

    private var teamsAdapter: PLTeamsAdapter? = null

    /**
     * The setter looks up the filter view before it stores the field, so it needs the fragment's
     * view to exist; requireView throws if it is assigned earlier or after the view is destroyed.
     */
    var mBottomSheetBehaviorPL: PLUserLockBottomSheetBehavior<View>? = null
        set(mBottomSheetBehaviorPL) {
            requireView().findViewById<PlFilterView>(R.id.filterListView).attachWithBottomSheet(
                mBottomSheetBehaviorPL)
            field = mBottomSheetBehaviorPL
        }

    private var isArticlesSelected = false
    private var isPhotosSelected = false
    private var isVideosSelected = false

    private var competionListAdapter: PLStatsCompetitionsAdapter? = null

    public override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The competition strip scrolls sideways, with margin_medium spacing between items and no
        // vertical offset.
        requireView().findViewById<RecyclerView>(R.id.competitionList).setHorizontalManager()
        requireView().findViewById<RecyclerView>(R.id.competitionList)?.setHorizontalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)

        val view = requireView().findViewById<PlFilterView>(R.id.filterListView)
        view.filterList.setGridLayoutManager(2)
        // This gives two columns with margin_large spacing in both directions, matching the column
        // count passed to setGridLayoutManager just above.
        view.filterList.setGridItemDecoration(
            2,
            PLUtils.getDimen(
                activityContext,
                R.dimen.margin_large
            ),
            PLUtils.getDimen(
                activityContext,
                R.dimen.margin_large
            ), false
        )
        // Nested scrolling is enabled on both the inner grid and the outer NestedScrollView, so
        // the grid's scroll events can be passed up to its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(view.filterList, true)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<NestedScrollView>(R.id.scrollView), true)

        // This runs last, once both lists have their layout managers.
        setCompetionList()
    }

    private fun setSeasonPicker() {
        val np = requireView().findViewById<NumberPicker>(R.id.number_picker)
        np.selectedTextColor = ContextCompat.getColor(activityContext, R.color.text_color)
        np.setSelectedTextColorResource(R.color.text_color)
        np.selectedTextSize = resources.getDimension(R.dimen.text_size_large_xx)
        np.textColor = ContextCompat.getColor(activityContext, R.color.dark_gray)
        np.textSize = resources.getDimension(R.dimen.text_size_medium_x)
        // The !! throws if the fragment is not attached to an activity.
        val type = Typeface.createFromAsset(lifecycleActivity!!.assets, "fonts/Cairo-Regular.ttf")
        np.typeface = type
        // The 0..59 range and value 3 are then replaced by the seasons range below: an array of 4
        // names gives min 1 and max 4, and value 1 shows the first name.
        np.maxValue = 59
        np.minValue = 0
        np.value = 3

        np.wheelItemCount = 5
        val months: Array<String> = activityContext.resources.getStringArray(R.array.seasons)
        np.minValue = 1
        np.maxValue = months.size
        np.displayedValues = months
        np.setFadingEdgeEnabled(false)
        np.setScrollerEnabled(true)
        np.wrapSelectorWheel = true

        np.setAccessibilityDescriptionEnabled(true)

        //set listeners
        np.setOnClickListener {}
        np.setOnValueChangedListener { picker, oldVal, newVal -> }
        np.setOnScrollListener { picker, scrollState -> }


    }

    /**
     * Each call builds a new adapter and replaces the previous one, so later Select All taps act
     * on the latest team list.
     */
    public fun setClubList(teams: List<PLTeam>) {
        teamsAdapter = PLTeamsAdapter(
            activityContext,
            teams,
            true
        )


        requireView().findViewById<PlFilterView>(R.id.filterListView).filterList.adapter =
            teamsAdapter

    }

    private fun setCompetionList() {
        // The list starts empty and the click callback does nothing.
        competionListAdapter = PLStatsCompetitionsAdapter(activityContext, ArrayList()) { }
        requireView().findViewById<RecyclerView>(R.id.competitionList).adapter = competionListAdapter


    }

    /**
     * This is set from outside and read only by onClickFilter.
     */
    public var containerFragment: Fragment?=null

    override fun getLayoutId(): Int {
        return R.layout.layout_stat_competition_filter
    }
    @OnClick(R.id.tvClearAll)
    public fun onClickClearAll() {

    }
    @OnClick(R.id.tvSelectAll)
    public fun onClickSelectAll() {

        // Does nothing until setClubList has supplied the adapter.
        teamsAdapter?.selectAll()

    }
    @OnClick(R.id.ivClose)
    public fun onClickFilter() {

        // The click is ignored when no container is set or when it is not a PLStatsFragment.
        val stateFragment = containerFragment
        if(stateFragment is PLStatsFragment)
            stateFragment.collapsePanel("from", null, null)


    }
}
