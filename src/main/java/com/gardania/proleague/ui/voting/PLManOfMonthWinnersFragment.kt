/*
 * Shows monthly award winners. Each resume asks the controller for the winner list. processState
 * sends the winner response to updateUi, which rebuilds the month tabs, the season list and the
 * latest month's winners. When the response carries an active poll, it also requests nominees and
 * swaps the winners view for a vote button. Month tabs and the season list are linked both ways:
 * picking a tab smooth-scrolls the list to the row stored in the tab's tag, and once scrolling
 * settles the matching tab is selected while the tab listener is detached. A nominees child
 * fragment sits in a bottom sheet that starts hidden.
 */
package com.gardania.proleague.ui.voting

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLManOfMonthSeasonAdapter
import com.gardania.proleague.adapters.voting.PLWinnersAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.manofmonth.CompetitionWinner
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.network.response.manofmonth.PLWinnerListResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthController
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthIntent
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthState
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.customMonthlyTextView
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.textSizeSetup
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.fragment_man_of_month_winners.*
import java.util.Calendar
import com.gardania.proleague.app.PLConstants

/**
 * Bound to the man-of-the-month intent, state and controller types, so processState receives only
 * PLManOfTheMonthState values and invokeIntent takes only PLManOfTheMonthIntent values.
 */
class PLManOfMonthWinnersFragment :
    PLPLBaseViewModelFragment<PLManOfTheMonthIntent, PLManOfTheMonthState, PLManOfTheMonthController>(
        PLManOfTheMonthController::class.java
    ) {



    /**
     * Both adapters are replaced with new instances on every winner response, not updated in
     * place.
     */
    private var winnersAdapter: PLWinnersAdapter? = null
    private var winnersMonthAdapter: PLManOfMonthSeasonAdapter? = null

    /**
     * Looked up once in initViews; when it is null the bottom sheet behavior also stays null, and
     * every sheet call below becomes a no-op.
     */
    private var fragmentNominees: PLNomineesFragment? = null
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null;
    /**
     * Cached from NomineeResponse; openNomineePicker does nothing until this is set.
     */
    private var nomineeResponse: PLNomineesResponse? = null
    /**
     * Latest active poll from the winner response; null means no vote is running. It decides both
     * the vote button's visibility and which page the button opens.
     */
    private var activePoll: PLWinnerListResponse.ActivePoll? = null



     private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
         override fun onTabSelected(tab: TabLayout.Tab?) {
         }

         override fun onTabUnselected(tab: TabLayout.Tab?) {
         }

         override fun onTabReselected(tab: TabLayout.Tab?) {
         }
     }



    override fun getLayoutId(): Int {
        return R.layout.fragment_man_of_month_winners
    }

    /**
     * True when the last onScrolled call reported a positive dy, meaning the list moved toward
     * later rows.
     */
    var  scrolledUp=false

    // Keeps the month tabs in sync with the season list once scrolling settles
    private val onScrollListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                    // Each callback overwrites the flag, so only the direction of the final delta
                    // before the list goes idle matters.
                    scrolledUp = dy > 0
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("######","###### = " + currentItem)
                    // Posted so the tab change runs after the current layout pass. The tab
                    // listener is removed around select(), so this programmatic selection doesn't
                    // smooth-scroll the list back to the tab's row while the user is scrolling.
                    monthTabs.post(Runnable {
                        monthTabs.removeOnTabSelectedListener(tabSelectedListener)
                        monthTabs.getTabAt(tabIndexForRow(currentItem))?.select()
                        monthTabs.addOnTabSelectedListener(tabSelectedListener)
                    })
                }
            }
        }
    }

    /**
     * Gives this function its own JVM name so it doesn't clash with the getter generated for the
     * lazily delegated onScrollListener property.
     */
    @JvmName("scrollListener")
    private fun getOnScrollListener() : RecyclerView.OnScrollListener {
        // Always returns the same lazy instance, so remove and add calls elsewhere refer to one
        // object.
        return onScrollListener
    }


    override fun onViewModelReady() {
    }


    /**
     * Loading and the three terminal states pair requestDidStart with requestDidFinish; Failure
     * goes to manageError first.
     */
    override fun processState(state: PLManOfTheMonthState) {
        when (state) {
            is PLManOfTheMonthState.Loading -> requestDidStart()

            is PLManOfTheMonthState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLManOfTheMonthState.WinnerResponse -> {
                updateUi(state.response)
                // Nominees are requested only when a poll is active, keyed by that poll's
                // competition id, so a second round trip follows the winners call.
                activePoll = state.response.winnerListData.activePoll
                activePoll?.let {
                    invokeIntent(PLManOfTheMonthIntent.GetNominees(it.competitionId))
                }
                // A missing poll counts as not voted.
                showVoteButton(activePoll!=null,activePoll?.isUserVoted ?: false)
                requestDidFinish()
            }
            is PLManOfTheMonthState.NomineeResponse -> {
                nomineeResponse = state.response
                // Also pushed into the child fragment, so a sheet that is already attached gets
                // fresh nominees.
                fragmentNominees?.nomineeResponse = state.response
                requestDidFinish()
            }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        fragmentNominees = childFragmentManager.findFragmentById(R.id.fragmentNominees) as PLNomineesFragment?
        configureBackdrop()
    }

    private fun configureBackdrop() {
        // requireView throws when the child fragment has no view yet, so this depends on the
        // child's view already existing when initViews runs.
        val nomineeContainer = fragmentNominees?.requireView()
        if (null != nomineeContainer) {
            mBottomSheetBehavior = BottomSheetBehavior.from(nomineeContainer).apply {
                // The sheet starts fully hidden; only openNomineePicker expands it.
                state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume, so coming back from the vote page refreshes the poll and the
        // button text.
        invokeIntent(PLManOfTheMonthIntent.GetWinners)
    }

    private fun updateUi(response: PLWinnerListResponse) {
        root.visible()

        val winnerListData = response.winnerListData
        val winners = winnerListData?.winners
        // Null data and an empty list both count as no winners and show the empty-state view.
        val isWinnersAvailable = winnerListData!=null && winners != null && winners.isNotEmpty()
        val noDataFound = !isWinnersAvailable

        // root is a MotionLayout; visibility is written into both its start and end constraint
        // sets, so the empty-state view keeps the same visibility at either end of the transition.
        root.getConstraintSet(R.id.start).apply {
            if(noDataFound) {
                setVisibility(R.id.noSeasonListDataResult, View.VISIBLE)
            }else{
                setVisibility(R.id.noSeasonListDataResult, View.GONE)
            }
        }

        root.getConstraintSet(R.id.end).apply {
            if(noDataFound) {
                setVisibility(R.id.noSeasonListDataResult, View.VISIBLE)
            }else{
                setVisibility(R.id.noSeasonListDataResult, View.GONE)
            }
        }

        rlSeasonYear.visible()
        winnerTitle.visible()
        // Tabs are shown only for a non-empty winners list.
        monthTabs.visible(response.winnerListData?.winners?.isNotEmpty() == true)

        winnersList.setVerticalManager()
        // updateUi runs on every winner response, so decorations are added only when none exist
        // yet, to avoid stacking dividers.
        if (winnersList.itemDecorationCount == 0) {
            winnersList.addItemDecoration(
                SimpleDividerItemDecoration(
                    activityContext, R.color.list_divider, true
                )
            )
        }

        manOfMonthSeasonList.setVerticalManager()
        if (manOfMonthSeasonList.itemDecorationCount == 0) {
            manOfMonthSeasonList?.setVerticalItemDecoration(  PLUtils.getDimen(
                activityContext,
                R.dimen.margin_medium), 0
            )
        }

        // setupPicker posts its work, so the tabs are rebuilt after this method and after the
        // adapters have been set.
        setupPicker(response)
        initWinnersByYears(response)
        setAdapter(response.winnerListData)
        val year = Calendar.getInstance()[Calendar.YEAR]
        val gCalendar = Calendar.getInstance()
        gCalendar[year + 1, 2] = 5

    }

    /**
     * Collapses an expanded nominee sheet; in any other sheet state it leaves the screen via back,
     * or finishes the activity if the context isn't an Activity.
     */
    fun collapsePanel(it: PLNomineesResponse.Nominee, type: PLNomineesFragment.NomineeType) {
        if(mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        else {
            (activityContext as? Activity)?.onBackPressed()
                ?: activityContext.finish()
        }
    }

    /**
     * The month with the greatest timestamp feeds the title and winnersList; for example, with
     * January and March entries, March is shown. The season list receives every month, in the
     * order given.
     */
    private fun setAdapter(winnerListData: PLWinnerListResponse.WinnerListData) {
        val winners = winnerListData.winners?: emptyList()
        val winner = winners?.maxByOrNull {
            it.getTimeStamp()
        }
        winnerTitle.text = winner?.getFormattedDataTime()
        val winnerListItems = winner?.competitionWinner?: emptyList()
        // Keeps only the first winner per position string; a second "player" entry in the same
        // month is dropped.
        val adapterList = winnerListItems.distinctBy { it.position }
        winnersAdapter = PLWinnersAdapter(adapterList).apply {
            winnersList?.adapter = this
            setOnItemClickListener {
                onWinnerClicked(it)
            }
        }
        winnersMonthAdapter = PLManOfMonthSeasonAdapter(activityContext, winners).apply {
            setOnItemClickListener {
                onWinnerClicked(it)
            }
            manOfMonthSeasonList?.adapter = this
        }
    }

    /**
     * Position is matched by case-insensitive substring; goalkeeper and player entries open the
     * player profile.
     */
    private fun onWinnerClicked(winner: CompetitionWinner) {
        if(winner.position.contains("goalkeeper",true)) {
            showPlayerProfile(winner.personId)
        }
        else if(winner.position.contains("player",true)) {
            showPlayerProfile(winner.personId)
        }
        else if(winner.position.contains("coach",true)) {
        }
    }


    /**
     * PLContainerActivity chooses the screen from FRAGMENT_ID and loads the player from PLAYER_ID;
     * the competition id is sent empty.
     */
    private fun showPlayerProfile(personId: String) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra(
            "FRAGMENT_NAME", getString(R.string.account_settings)
        )
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        intent.putExtra("PLAYER_ID", personId)
        intent.putExtra("COMPETITION_ID", "")
        startActivity(intent)
    }

    /**
     * Does nothing without cached nominees. Otherwise it hands this fragment to the child as its
     * container and chooses the nominee type from the position. Goalkeeper is checked before
     * player, and anything unmatched falls back to Player. It then expands the sheet.
     */
    private fun openNomineePicker(winner: CompetitionWinner) {

        nomineeResponse?.let { nominees->
            fragmentNominees?.let {
                it.container = this
                it.nomineeResponse = nominees

                when {
                    winner.position.contains("goalkeeper",true) -> it.type = PLNomineesFragment.NomineeType.GoalKeeper()
                    winner.position.contains("player",true) -> it.type = PLNomineesFragment.NomineeType.Player()
                    winner.position.contains("coach",true) -> it.type = PLNomineesFragment.NomineeType.Coach()
                    else -> it.type = PLNomineesFragment.NomineeType.Player()
                }
            }

            mBottomSheetBehavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Walks TabLayout's view tree: child 0 is the tab strip, each of its children is a tab view,
     * and every TextView inside gets the Cairo font from assets.
     */
    private fun changeTabsFont(){

        val vg = monthTabs.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount

        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount

            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)

                if (tabViewChild is TextView) {
                    val typeFace = Typeface.createFromAsset(
                        requireActivity().assets,
                        "fonts/Cairo-Regular.ttf"
                    )
                    tabViewChild.typeface = typeFace
                }
            }
        }
    }
    /**
     * Called on every winner response; the remove-then-add pair keeps exactly one scroll listener
     * registered.
     */
    private fun initWinnersByYears(response: PLWinnerListResponse) {
        manOfMonthSeasonList?.removeOnScrollListener(getOnScrollListener())
        manOfMonthSeasonList?.addOnScrollListener(getOnScrollListener())
        monthTabs?.addOnTabSelectedListener(onTabSelectedListener)
    }
    // Last tab whose season row is at or before the given row
    private fun tabIndexForRow(row: Int): Int {
        // For example, tags 0, 2 and 5 with row 3 give index 1. Tabs without an Int tag are
        // skipped, and index 0 is the fallback when no tag is at or before the row.
        var index = 0
        for (i in 0 until monthTabs.tabCount) {
            val tabRow = monthTabs.getTabAt(i)?.tag as? Int ?: continue
            if (tabRow <= row) index = i
        }
        return index
    }
    // Last visible item while scrolling down, first visible item otherwise
    private val currentItem: Int
        get() = if(scrolledUp){
            (manOfMonthSeasonList?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }else{
            (manOfMonthSeasonList?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        }
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener{
        override fun onTabSelected(tab: TabLayout.Tab?) {
            monthTabs.post(Runnable {
                // RecyclerView keeps duplicate scroll listeners, so removing before adding keeps
                // exactly one registered. Each tab carries its season row position as its tag.
                manOfMonthSeasonList?.removeOnScrollListener(getOnScrollListener())
                // Falls back to the tab's own position when its tag isn't an Int, and to row 0 for
                // a null tab.
                manOfMonthSeasonList?.smoothScrollToPosition(tab?.tag as? Int ?: tab?.position ?: 0)
                // Re-added at once so that the idle event at the end of this smooth scroll still
                // syncs the tabs.
                manOfMonthSeasonList?.addOnScrollListener(
                    getOnScrollListener()
                )
            })

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

    }

    /**
     * Posted so tabs are rebuilt after layout. Only months with winners get a tab, and each tag is
     * the month's index in the winners list, which is also its row in the season list. For
     * example, with January empty, February gets tag 1 and March gets tag 2.
     */
    private fun setupPicker(response: PLWinnerListResponse) {
        monthTabs.post(Runnable {
            monthTabs.removeAllTabs()
            monthTabs.textSizeSetup(18f,18f)
            response.winnerListData?.winners?.forEachIndexed { index, it ->
                if(!it.competitionWinner.isNullOrEmpty()) {
                    monthTabs.addTab(monthTabs.newTab().apply {
                        text = it.getFormattedDataTime()
                        tag = index
                    })
                }
            }
            changeTabsFont()
            monthTabs.customMonthlyTextView(18f)
            if(monthTabs.tabCount > 0){
                // The first tab is selected before tabSelectedListener is attached, so the initial
                // selection doesn't scroll the list.
                monthTabs.getTabAt(0)?.select()
            }
            monthTabs.addOnTabSelectedListener(tabSelectedListener)
        })

    }

    /**
     * An active poll replaces the latest winners and title with the vote button. The text changes
     * to "view vote" only when the user has voted and is never reset here.
     */
    fun showVoteButton(hasActivePoll: Boolean, userVoted: Boolean) {
        manOftheMonth.visible(hasActivePoll)
        winnersList.visible(!hasActivePoll)
        winnerTitle.visible(!hasActivePoll)
        if(userVoted) {
            manOftheMonth.text =  getString(R.string.view_vote)
        }
    }

    @OnClick(R.id.manOftheMonth)
    fun onManOftheMonthClick() {
        // A voted user goes to the thanks page; anyone else, including the case with no poll, goes
        // to the vote page.
        if(activePoll?.isUserVoted == true) {
            showThanksPage()
        } else {
            showVotePage()
        }
    }

    private fun showVotePage() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra(
            "FRAGMENT_NAME", ""
        )
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_VOTE_MAN_OF_MONTH)
        startActivity(intent)
    }
    private fun showThanksPage() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra(
            "FRAGMENT_NAME", ""
        )
        // The thanks page gets the active poll's competition id, which is null when no poll is
        // cached.
        intent.putExtra("COMPETITION_ID", activePoll?.competitionId)
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_VOTE_THANKS)
        startActivity(intent)
    }



    /**
     * Same exit path as collapsePanel's fallback: back press on an Activity, otherwise finish.
     */
    @OnClick(R.id.btnclose)
    fun onClickClose() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }
}
