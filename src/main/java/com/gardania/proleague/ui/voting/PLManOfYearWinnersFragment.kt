/*
 * Shows the annual awards screen: past seasons' category winners, season tabs and a button to vote
 * in a running poll. Each resume sends GetManOfSeason to the controller, and processState routes
 * the response into updateUi and showVoteButton. updateUi resets the no-data message, rebuilds the
 * tabs (setupPicker), reattaches the scroll listener (initWinnersByYears) and replaces both
 * adapters (setAdapter). The season tabs and the season list follow each other through two
 * listeners: picking a tab scrolls the list, and when a scroll settles the matching tab is
 * selected with tabSelectedListener briefly removed.
 */
package com.gardania.proleague.ui.voting

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.voting.PLManOfSeasonWinnersAdapter
import com.gardania.proleague.adapters.voting.PLManOfYearSeasonAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.network.response.manofseason.ActivePoll
import com.gardania.proleague.network.response.manofseason.Category
import com.gardania.proleague.network.response.manofseason.PLManOfSeasonResponse
import com.gardania.proleague.network.response.manofseason.PrevPoll
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthController
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthIntent
import com.gardania.proleague.ui.voting.mvi.PLManOfTheMonthState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.customMonthlyTextView
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.textSizeSetup
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraBoldTextView
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import java.util.Calendar
import com.gardania.proleague.app.PLConstants

/**
 * Uses the month-poll intents, states and controller, but only GetManOfSeason and the
 * ManOfSeasonResponse state are handled here.
 */
class PLManOfYearWinnersFragment() :
    PLPLBaseViewModelFragment<PLManOfTheMonthIntent, PLManOfTheMonthState, PLManOfTheMonthController>(
        PLManOfTheMonthController::class.java
    ) {

    /**
     * Set in initViews from the child fragment container; stays null if no PLNomineesFragment is
     * found there.
     */
    private var fragmentNominees: PLNomineesFragment? = null
    /**
     * Assigned only by configureBackdrop and read by collapsePanel; null when the nominees
     * fragment is missing.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var nomineeResponse: PLNomineesResponse? = null
    /**
     * Kept from the latest response so onManOftheMonthClick can choose between the vote and thanks
     * screens, and showThanksPage can pass its season id.
     */
    private var activePoll: ActivePoll? = null

    private var winnersAdapter: PLManOfSeasonWinnersAdapter? = null
    private var winnersMonthAdapter: PLManOfYearSeasonAdapter? = null

    // Single instance so that removeOnScrollListener can actually detach it
    private var scrollListener: RecyclerView.OnScrollListener? = null


    /**
     * True when the last onScrolled delta was positive; currentItem uses it to pick the last
     * visible row instead of the first.
     */
    var scrolledUp = false
    /**
     * Builds the listener once and returns the cached instance on later calls, so the remove/add
     * pairs elsewhere act on the same object.
     */
    private fun getOnScrollListener(): RecyclerView.OnScrollListener {
        scrollListener?.let { return it }
        var onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Syncs the tab only after the list stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("######", "###### = " + currentItem)

                    // tabSelectedListener is detached while the tab is selected, because its
                    // onTabSelected would otherwise smooth-scroll the list again. If no row is
                    // visible, currentItem is -1 and getTabAt returns null, so nothing is
                    // selected.
                    requireView().findViewById<TabLayout>(R.id.monthTabs).post {
                        requireView().findViewById<TabLayout>(R.id.monthTabs).removeOnTabSelectedListener(tabSelectedListener)
                        requireView().findViewById<TabLayout>(R.id.monthTabs).getTabAt(currentItem)?.select()
                        requireView().findViewById<TabLayout>(R.id.monthTabs).addOnTabSelectedListener(tabSelectedListener)
                    }

                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the list content moved toward later rows, e.g. dy = 12 sets
                // true and dy = -5 or 0 sets false.
                scrolledUp = dy.toInt() > 0
            }
        }
        scrollListener = onScrollListener
        return onScrollListener
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        // Looks up the nominees sheet first, because configureBackdrop needs this reference.
        fragmentNominees = childFragmentManager.findFragmentById(R.id.fragmentNominees) as PLNomineesFragment?

        configureBackdrop()

        requireView().findViewById<PLBukraBoldTextView>(R.id.header).gone()
        requireView().findViewById<ImageView>(R.id.headerImage).visible()
        Glide.with(this)
            .load(ContextCompat.getDrawable(getActivityContext(), R.drawable.annual_awards_logo))
            .into(requireView().findViewById<ImageView>(R.id.headerImage))
    }

    private fun configureBackdrop() {
        fragmentNominees?.let {
            // Starts the nominees sheet hidden; collapsePanel later reads its state from the
            // stored behavior.
            BottomSheetBehavior.from(it.requireView())?.apply {
                state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehavior = this
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_man_of_year_winners
    }

    override fun onViewModelReady() {
    }

    /**
     * Fetches again on every resume, so coming back from the vote or thanks screen reloads isVoted
     * and the winners.
     */
    override fun onResume() {
        super.onResume()
        invokeIntent(PLManOfTheMonthIntent.GetManOfSeason)
    }

    override fun processState(state: PLManOfTheMonthState) {
        when (state) {
            is PLManOfTheMonthState.Loading -> {
                requestDidStart()
            }
            is PLManOfTheMonthState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLManOfTheMonthState.ManOfSeasonResponse -> {
                // updateUi must run before showVoteButton: updateUi makes winnerTitle visible, and
                // showVoteButton then hides it again when a poll is active.
                updateUi(state.response)

                this.activePoll = state.response.data?.activePoll
                // The button appears only when the data has an activePoll, and its label switches
                // to view_vote only when isVoted is true.
                showVoteButton(state.response.data?.activePoll != null, state.response.data?.activePoll?.isVoted == true)

                requestDidFinish()
            }
        }
    }

    /**
     * Builds the winners screen from a response; runs again on every load, so it rebuilds tabs and
     * adapters each time.
     */
    private fun updateUi(response: PLManOfSeasonResponse) {
        requireView().findViewById<MotionLayout>(R.id.root).visible()


        // Only the first entry of prevPoll is checked for winners. If prevPoll is null or empty,
        // the no-data view and tab visibility stay as they were.
        if (response.data?.prevPoll?.isNotEmpty() == true) {

            // No Data Available
            val hasDataToDisplay = response.data?.prevPoll?.get(0)?.categories?.filter {
                it.winner != null
            }

            // MotionLayout applies visibility from its constraint sets, so the no-data view is set
            // in both start and end. Example: the first season has 3 categories and none has a
            // winner, so the filter is empty and the message shows in both states.
            requireView().findViewById<MotionLayout>(R.id.root).getConstraintSet(R.id.start).let {
                if (hasDataToDisplay?.isNotEmpty() == true) {
                    it.setVisibility(R.id.noSeasonListDataResult, View.GONE)
                } else {
                    it.setVisibility(R.id.noSeasonListDataResult, View.VISIBLE)
                }
            }
            requireView().findViewById<MotionLayout>(R.id.root).getConstraintSet(R.id.end).let {
                if (hasDataToDisplay?.isNotEmpty() == true) {
                    it.setVisibility(R.id.noSeasonListDataResult, View.GONE)
                } else {
                    it.setVisibility(R.id.noSeasonListDataResult, View.VISIBLE)
                }
            }

            // The tabs show only when the first season has at least one category with a winner,
            // the opposite of the no-data message.
            requireView().findViewById<TabLayout>(R.id.monthTabs).visible(response.data?.prevPoll?.get(0)?.categories?.filter {
                it.winner != null
            }.isNullOrEmpty() == false)
        }

        requireView().findViewById<RelativeLayout>(R.id.rlSeasonYear).visible()
        requireView().findViewById<PLBukraRegularTextView>(R.id.winnerTitle).visible()
        requireView().findViewById<RecyclerView>(R.id.winnersList).setVerticalManager()
        // The count check keeps repeated loads from stacking another divider on the list each
        // time.
        if (requireView().findViewById<RecyclerView>(R.id.winnersList).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.winnersList).addItemDecoration(
                SimpleDividerItemDecoration(
                    getActivityContext(), R.color.list_divider, true
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList).setVerticalManager()
        if (requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)?.setVerticalItemDecoration(PLUtils.getDimen(getActivityContext(), R.dimen.margin_medium), 0)
        }

        // setupPicker posts its work to the tab view, so the tabs are rebuilt after the rest of
        // this method has run.
        setupPicker(response)
        initWinnersByYears(response)

        setAdapter(response)

        val startCal = Calendar.getInstance()
        startCal[startCal[Calendar.YEAR] + 1, 2] = 5
    }

    /**
     * Closes the screen through back navigation when the context is an Activity, otherwise by
     * calling finish.
     */
    @OnClick(R.id.close)
    fun onClickClose() {
        when (getActivityContext()) {

            is Activity -> {
                getActivityContext().onBackPressed()
            }
            else -> {
                getActivityContext().finish()
            }
        }
    }

    /**
     * Collapses the nominees sheet if it is expanded; otherwise it leaves the screen the same way
     * the close button does.
     */
    fun collapsePanel(
        it: PLNomineesResponse.Nominee,
        type: PLNomineesFragment.NomineeType
    ) {
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            when (getActivityContext()) {
                is Activity -> {
                    getActivityContext().onBackPressed()
                }
                else -> {
                    getActivityContext().finish()
                }
            }
        }
    }

    /**
     * When prevPoll is empty or null, nothing changes and the adapters from an earlier load stay
     * attached.
     */
    private fun setAdapter(winnerListData: PLManOfSeasonResponse) {

        when {
            winnerListData.data?.prevPoll?.isNotEmpty() == true -> {
                val seasonList = winnerListData.data?.prevPoll ?: listOf()
                // The winners list and its title always come from the first season, whatever tab
                // is selected.
                val selectedSeason: PrevPoll? = winnerListData.data?.prevPoll?.get(0)
                val categories: List<Category> = selectedSeason?.categories ?: listOf()

                requireView().findViewById<PLBukraRegularTextView>(R.id.winnerTitle).text = winnerListData.data?.prevPoll?.get(0)?.name

                winnersAdapter = PLManOfSeasonWinnersAdapter(categories)
                requireView().findViewById<RecyclerView>(R.id.winnersList)?.adapter = winnersAdapter

                // Both adapters send clicks to onWinnerClicked, so a category tapped in either
                // list opens the same profile.
                winnersAdapter?.setOnItemClickListener {
                    onWinnerClicked(it)
                }


                // This adapter gets all seasons in prevPoll order, the same order setupPicker uses
                // for tabs, so tab index i and list position i refer to the same season.
                winnersMonthAdapter = PLManOfYearSeasonAdapter(getActivityContext(), seasonList)
                winnersMonthAdapter?.setOnItemClickListener {
                    onWinnerClicked(it)
                }

                requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)?.adapter = winnersMonthAdapter
            }
            else -> {

            }
        }

    }

    /**
     * Picks the action from the category's personType, ignoring case. A null personType matches no
     * branch, so nothing happens.
     */
    private fun onWinnerClicked(category: Category) {
        when {
            // Matches only the exact word "goalkeeper"; the next branch matches any type
            // containing "player".
            category.personType.equals("goalkeeper", true) -> {
                category.winner?.personId?.let { showPlayerProfile(it) }
            }
            category.personType?.contains("player", true) == true -> {
                category.winner?.personId?.let { showPlayerProfile(it) }
            }
            category.personType?.contains("coach", true) == true -> {

            }
        }

    }


    /**
     * Opens the player profile screen in the container activity with the winner's personId as
     * PLAYER_ID and an empty competition id.
     */
    private fun showPlayerProfile(it: String) {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        intent.putExtra(
            "FRAGMENT_NAME",
            getString(R.string.account_settings)
        )
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        intent.putExtra("PLAYER_ID", it)
        intent.putExtra("COMPETITION_ID", "")
        startActivity(intent)
    }


    /**
     * Sets the Cairo-Regular asset font on every TextView inside the tab views; it must run after
     * the tabs are added.
     */
    private fun changeTabsFont() {
        // Treats the TabLayout's first child as the ViewGroup holding one view per tab; a
        // different layout would make these casts throw.
        val vg = requireView().findViewById<TabLayout>(R.id.monthTabs).getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    val tv = tabViewChild
                    // A new Typeface is loaded from assets for each TextView found.
                    val typefaceRegular = Typeface.createFromAsset(requireActivity().assets, "fonts/Cairo-Regular.ttf")
                    tv.typeface = typefaceRegular
                }
            }
        }
    }


    /*
    * Re-attaches the season list scroll listener
    * and the tab selection listener.
    * */
    private fun initWinnersByYears(response: PLManOfSeasonResponse) {
        // Removing first means reloads do not add a second reference to the cached listener.
        requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)?.removeOnScrollListener(getOnScrollListener())
        requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)?.addOnScrollListener(getOnScrollListener())

        // The listener added here has empty callbacks; tabs scroll the list through
        // tabSelectedListener, added in setupPicker.
        requireView().findViewById<TabLayout>(R.id.monthTabs)?.addOnTabSelectedListener(onTabSelectedListener)

    }

    /*
    if the scroll is up, then find the last visible
     item, otherwise return the first visible item
     */
    private val currentItem: Int
        /**
         * Requires the season list to have a LinearLayoutManager, or the !! throws. Example: rows
         * 2 to 4 visible, and the last scroll had dy > 0, so the result is 4; otherwise it is 2.
         * With no rows it is -1.
         */
        private get() = if (scrolledUp) {
            (requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)
                .layoutManager as LinearLayoutManager?)!!
                .findLastVisibleItemPosition()
        } else {
            (requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)
                .layoutManager as LinearLayoutManager?)!!
                .findFirstVisibleItemPosition()
        }

    /**
     * Runs inside post so the tab view is rebuilt on the UI thread after the current layout pass.
     */
    private fun setupPicker(response: PLManOfSeasonResponse) {

        requireView().findViewById<TabLayout>(R.id.monthTabs).post {
            // Clears earlier tabs so a reload does not add the seasons twice.
            requireView().findViewById<TabLayout>(R.id.monthTabs).removeAllTabs()

            requireView().findViewById<TabLayout>(R.id.monthTabs).textSizeSetup(18F, 18F)

            // Adds one tab per season, named after it, in prevPoll order.
            response.data?.prevPoll?.forEach {
                requireView().findViewById<TabLayout>(R.id.monthTabs).addTab(
                    requireView().findViewById<TabLayout>(R.id.monthTabs).newTab().setText(it.name)
                )
            }
            this@PLManOfYearWinnersFragment.changeTabsFont()
            requireView().findViewById<TabLayout>(R.id.monthTabs).customMonthlyTextView(18F)
            // Selects the first tab before tabSelectedListener is added, so this selection does
            // not scroll the list.
            if (requireView().findViewById<TabLayout>(R.id.monthTabs).tabCount > 0) requireView().findViewById<TabLayout>(R.id.monthTabs).getTabAt(0)?.select()
            requireView().findViewById<TabLayout>(R.id.monthTabs).addOnTabSelectedListener(tabSelectedListener)
        }
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    /**
     * Scrolls the season list to the row whose index matches the selected tab.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // The cached scroll listener is detached around the scroll request and attached again
            // right after, all inside one posted block.
            requireView().findViewById<TabLayout>(R.id.monthTabs).post {
                requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)?.removeOnScrollListener(
                    getOnScrollListener()
                )
                // A null tab scrolls to position 0.
                requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)
                    ?.smoothScrollToPosition(tab?.position ?: 0)
                requireView().findViewById<RecyclerView>(R.id.manOfMonthSeasonList)
                    ?.addOnScrollListener(getOnScrollListener())
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    /**
     * An active poll swaps the winners list and title for the vote button; with no poll the button
     * is hidden and the list shown.
     */
    fun showVoteButton(hasActivePoll: Boolean, userVoted: Boolean) {
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.manOftheMonth).visible(hasActivePoll)
        requireView().findViewById<RecyclerView>(R.id.winnersList).visible(!hasActivePoll)
        requireView().findViewById<PLBukraRegularTextView>(R.id.winnerTitle).visible(!hasActivePoll)
        // When userVoted is false the label keeps whatever text it already has.
        if (userVoted) {
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.manOftheMonth).text = getString(R.string.view_vote)
        }
    }

    @OnClick(R.id.manOftheMonth)
    fun onManOftheMonthClick() {
        // isVoted must be true; a null poll or null flag opens the vote page.
        if (activePoll?.isVoted == true) {
            showThanksPage()
        } else {
            showVotePage()
        }
    }

    private fun showVotePage() {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_VOTE_MAN_OF_YEAR)
        startActivity(intent)
    }

    private fun showThanksPage() {
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        // Sends the active poll's season id under COMPETITION_ID; it is null when there is no
        // active poll or season.
        intent.putExtra("COMPETITION_ID", activePoll?.season?.id)
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_SEASON_VOTE_THANKS)
        startActivity(intent)
    }
}
