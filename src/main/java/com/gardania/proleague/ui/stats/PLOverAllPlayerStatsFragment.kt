/*
 * Shows a ranked, paged list of player statistics for the selected competition and stat category,
 * with a bottom-sheet picker for changing the category. initViews builds the list, reads the
 * starting category from the arguments, finds the picker and attaches a scroll listener;
 * onViewModelReady sends the first request through fetchStats, and processState passes results to
 * updateData. The fields page and isLoading, together with the shared PLConstants.LOAD_MORE flag,
 * drive paging. Fetching page 0 rebuilds the list and turns loading-more back on, an empty page
 * turns it off, and a failed load-more steps page back.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick
import butterknife.Optional

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLPlayerStatsAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.stats.PLPlayerStatsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.views.DrawableEndTopTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLOverAllPlayerStatsFragment : PLPLBaseViewModelFragment<PLStatIntent,
        PLStatsState, PLStatsController>(PLStatsController::class.java) {

    private var fragmentCategory: PLOverAllStatsCategoryFragment?=null
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Index of the last page requested. fetchStats overwrites it with its argument, and a scroll
     * to the bottom increments it before the request is sent.
     */
    var page: Int? = 0
    private var parentActivity: PLHomeActivity? = null
    private var plPlayerStatsAdapter: PLPlayerStatsAdapter? = null
    private var playersAll = ArrayList<PLPlayerStatsResponse.StatsPlayer>()
    /**
     * Set to true when the scroll listener starts a load-more, and cleared by updateData or by a
     * failure, so that further scroll events at the bottom do not send duplicate requests.
     */
    private var isLoading:Boolean = false
    /**
     * Category label as shown to the user. fetchStats lowercases it and strips whitespace for the
     * request, so "Red Card" becomes "redcard".
     */
    private var selectedStat:String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_over_all_player_stats
    }

    /**
     * The elvis branch runs only when the cast to Activity yields null, because onBackPressed
     * returns Unit.
     */
    @OnClick(R.id.back)
    @Optional
    fun back() {
        (getActivityContext() as? Activity)?.onBackPressed() ?: getActivityContext().finish()
    }

    @OnClick(R.id.statsFilter)
    fun openFilter(){
        val items = mutableListOf("Goals", "Red Card", "Yellow Card")
        mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        // When a category is picked, the label is updated and the list is fetched again from page
        // 0.
        fragmentCategory?.setCategory(items,selectedStat,this) {
            selectedStat = it
            requireView().findViewById<DrawableEndTopTextView>(R.id.statsFilter)
                .text = selectedStat.toString()

            fetchStats()
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setAdapter()
        parentActivity = (getLifecycleActivity() as PLHomeActivity)
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.rank).setTextColor(PLUtils.getColor(getActivityContext(),R.color.title_color))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.name).setTextColor(PLUtils.getColor(getActivityContext(),R.color.title_color))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.club).setTextColor(PLUtils.getColor(getActivityContext(),R.color.title_color))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.position).setTextColor(PLUtils.getColor(getActivityContext(),R.color.title_color))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.goalsScored).setTextColor(PLUtils.getColor(getActivityContext(),R.color.title_color))
        // Each name in this list must match a label that fetchStats can turn into a valid stat id.
        val CATEGORIES_ = mutableListOf("Goals", "Red Card", "Yellow Card")
        selectedStat = CATEGORIES_.firstOrNull()
        // With arguments but no STATS_ID, this falls back to "Goals". An id that matches no entry
        // leaves selectedStat null, so no title is set and fetchStats sends nothing.
        if (arguments!=null){
            val statId = arguments?.getString("STATS_ID")?:"Goals"
            selectedStat = CATEGORIES_.firstOrNull { it ==  statId}
        }
        setSeasonTitle()
        // This must be looked up before configureBackdrop, which reads the picker's view.
        fragmentCategory = childFragmentManager.findFragmentById(R.id.fragmentCategory) as PLOverAllStatsCategoryFragment?
        configureBackdrop()
        addPagination()
    }

    private fun addPagination(){
        requireView().findViewById<RecyclerView>(R.id.playerStatsList)
            .addOnScrollListener(object:RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // LOAD_MORE is shared state that updateData sets to false after an empty page
                    // and that a page-0 fetch resets.
                    if (PLConstants.LOAD_MORE!=false){
                        // canScrollVertically(1) returns false once the list cannot scroll any
                        // further down, meaning the last row is reached.
                        if(!isLoading && !recyclerView.canScrollVertically(1)){
                            isLoading = true
                            page = page?.plus(1)
                            fetchStats(page = page)
                        }
                    }
                }
            })
    }
    private fun setSeasonTitle() {
        if (selectedStat != null) {
            requireView().findViewById<DrawableEndTopTextView>(R.id.statsFilter)
                .text = selectedStat.toString()
        }
    }

    /**
     * This.page is updated and LOAD_MORE is reset even when no request goes out because the
     * category or the competition is null.
     */
    private fun fetchStats(page: Int? = 0) {
        this.page = page
        if (page == 0) PLConstants.LOAD_MORE = true
        selectedStat?.let { selectedStat ->
            getSelectedCompetition()?.let { selectedCompetition->
                invokeIntent(
                    PLStatIntent.GetOverAllAllPlayerStats(
                        stateId = selectedStat.lowercase().filterNot { it.isWhitespace() },
                        competitionId = selectedCompetition.id,
                        page = this.page.toString(),
                    )
                )
            }
        }
    }

    private fun configureBackdrop() {
        // requireView throws if the picker fragment has no view yet. The null branch covers only a
        // missing picker fragment.
        val yourActiveBottomSheet = fragmentCategory?.requireView()
        if(yourActiveBottomSheet != null){
            val behavior = BottomSheetBehavior.from(yourActiveBottomSheet)
            if (behavior != null) {
                // The sheet starts out hidden, and openFilter expands it on demand.
                behavior.state = BottomSheetBehavior.STATE_HIDDEN

                mBottomSheetBehavior = behavior
                // React to state change
                mBottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING){
                            hideKeyboard()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                })
            }
        }

    }

    /**
     * Closes the picker first if it is open; otherwise it navigates back the same way as back().
     */
    fun collapsePanel(){
        if(mBottomSheetBehavior!=null && mBottomSheetBehavior!!.state ==BottomSheetBehavior.STATE_EXPANDED){
            mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }else{
            (getActivityContext() as? Activity)?.onBackPressed() ?: getActivityContext().finish()
        }
    }

    override fun onViewModelReady() {
        // Loads page 0 of the current category, then reloads from page 0 whenever the season or
        // competition changes.
        fetchStats()
        setSeasonChangeListeners { competition, seasons ->
            setSeasonTitle()
            fetchStats()
        }
    }

    override fun processState(state: PLStatsState) {
        when (state) {
            is PLStatsState.Loading -> {
                requestDidStart()
            }
            is PLStatsState.Failure -> {
                // Only a failed load-more rolls page back, so the next scroll retries the same
                // page. A failed first page leaves page at 0.
                if (isLoading) {
                    isLoading = false
                    page = page?.minus(1)
                }
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLStatsState.AllPlayerStats -> {
                requireView().findViewById<LinearLayout>(R.id.root).visible()
                updateData(state.statsResponse)
                requestDidFinish()
            }
        }
    }

    private fun updateData(statsResponse: PLPlayerStatsResponse) {
        isLoading = false
        // A page-0 response replaces the list, and later pages are appended to it.
        if(page!=null && page==0){
            playersAll.clear()
            playersAll = arrayListOf()
        }
        // An empty page means the end of the data, so the scroll listener stops requesting more.
        if(statsResponse.statsData.players?.isEmpty() == true){
            PLConstants.LOAD_MORE = false
        }
        // Highest stat value first
        playersAll.addAll((statsResponse.statsData.players?: listOf()).sortedWith(object: Comparator<PLPlayerStatsResponse.StatsPlayer>{
            override fun compare(p0: PLPlayerStatsResponse.StatsPlayer, p1: PLPlayerStatsResponse.StatsPlayer): Int {
                // Values are converted to Double and truncated to Int before comparing, so 12.7
                // and 12.2 tie at 12. Because sortedWith is stable, tied rows keep the server's
                // order. Each page is sorted on its own before being appended, so the whole list
                // is not sorted again.
                return compareValues(p1.value.toDouble().toInt(),p0.value.toDouble().toInt())
            }
        }))

        // The adapter always receives the full list accumulated so far, not just the new page.
        plPlayerStatsAdapter?.replaceData(playersAll)
        plPlayerStatsAdapter?.notifyDataSetChanged()
    }

    fun setAdapter() {
        requireView().findViewById<RecyclerView>(R.id.playerStatsList)
            .setVerticalManager()

        requireView().findViewById<RecyclerView>(R.id.playerStatsList).addItemDecoration(
            SimpleDividerItemDecoration(
                getActivityContext(),
                R.color.divider_gray, true
            )
        )

        // The first callback handles a tap on a player row; the second opens that player's club by
        // clubId.
        plPlayerStatsAdapter =
            PLPlayerStatsAdapter(getActivityContext(), arrayListOf(), {
                // Open PlayerProfile Screen
                showPlayerProfile(it)

            }, {
                //Open Team Details
               PLUtils.showClubDetails(getActivityContext(),it.clubId)
            })
        requireView().findViewById<RecyclerView>(R.id.playerStatsList)
            .adapter = plPlayerStatsAdapter
    }

    private fun showPlayerProfile(it: PLPlayerStatsResponse.StatsPlayer) {
        // The container activity reads FRAGMENT_ID to choose the profile screen, and PLAYER_ID and
        // COMPETITION_ID to know what to load.
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        intent.putExtra(
            "FRAGMENT_NAME",
            getString(R.string.account_settings)
        )
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        intent.putExtra("PLAYER_ID",it.id)
        intent.putExtra("COMPETITION_ID",getSelectedCompetition()?.id)
        startActivity(intent)
    }

    override fun onDetach() {
        // Collapses the picker so that it is not left open when the fragment is detached or
        // hidden.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        super.onHiddenChanged(hidden)
    }

}
