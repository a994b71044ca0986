/*
 * Runs the statistics screen: a horizontal strip of nine category items decides which child
 * fragment is placed in the stats container, and a season/competition filter sheet taken from the
 * home activity is opened and closed from here. Once the view model is ready, the strip is built
 * with the overview selected and loaded, teams are requested, and season changes refresh the
 * competition image. The overview child reports "view all" taps back through the listener methods,
 * which reselect the matching strip item and open club or player stats. A local broadcast
 * receiver, registered during view setup and unregistered on destroy, keeps the rating icon
 * current, and back presses are passed to children that handle them.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stats.PLStatsAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLStatsCategory
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.stats.StatsOverviewResponse
import com.gardania.proleague.ui.clubprofile.PLClubProfileSeasonFilterFragment
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.changeFragment
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.smoothSnapToPosition
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import com.gardania.proleague.views.choreographer.Choreographer
import com.gardania.proleague.views.choreographer.Direction
import com.gardania.proleague.views.choreographer.EnterAnimation
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

class PLStatsFragment :
    PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(PLStatsController::class.java),
    ViewAllListener {

    var isScrolling = false

    private var statsAdapter: PLStatsAdapter? = null
    private lateinit var parentActivity: PLHomeActivity
    /**
     * Taken from the home activity in initViews; when the activity has none it stays null and
     * every filter call below is skipped through safe calls.
     */
    private var fragmentFilterCompetitons: PLClubProfileSeasonFilterFragment? = null
    /**
     * Assigned only in configureBackdrop, so it stays null when there is no filter fragment;
     * collapsePanel then falls through to back navigation.
     */
    private var mBottomSheetBehaviorPL: PLUserLockBottomSheetBehavior<View>? = null
    private var pagesBaseUrl: String? = null
    private val TIME_INTERVAL = 2000
    private var mBackPressed: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_stats
    }

    @OnClick(R.id.back)
    @Optional
    fun back() {
        // Hands back navigation to the host: onBackPressed when it is an Activity, finish
        // otherwise.
        when (activityContext) {
            is Activity -> activityContext.onBackPressed()
            else -> activityContext.finish()
        }
    }

    /**
     * Writes the current selection into the sheet before it opens, so it shows what this screen
     * has selected.
     */
    @OnClick(R.id.statsSeasonFilter)
    fun openFilter() {
        fragmentFilterCompetitons?.containerFragment = this
        fragmentFilterCompetitons?.from = "STATS_HEADER"
        mBottomSheetBehaviorPL?.state = BottomSheetBehavior.STATE_EXPANDED
        // A missing season is sent as -1, while a missing competition is sent as null.
        fragmentFilterCompetitons?.sessionId = getSelectedSeason()?.id ?: -1
        fragmentFilterCompetitons?.competitionId = getSelectedCompetition()?.id
    }


    /**
     * Assumes the fragment is hosted by PLHomeActivity; any other host throws on the cast.
     */
    @OnClick(R.id.ratingContainer)
    fun showRating() {
        (lifecycleActivity as PLHomeActivity).rateApp()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.statsCategory)
        // setAdapter later casts the layout manager installed here to LinearLayoutManager, so it
        // relies on this call.
        recycler.setHorizontalManager()

        parentActivity = lifecycleActivity as PLHomeActivity
        fragmentFilterCompetitons = parentActivity.seasonFilterFragment
        fragmentFilterCompetitons?.containerFragment = this
        // Must follow the assignment above, and needs the filter fragment's view to exist, because
        // configureBackdrop calls requireView on it.
        configureBackdrop()
        (lifecycleActivity as PLHomeActivity).hideChatIcon()
        // Registered here but unregistered only in onDestroy, so the receiver can outlive the
        // view; onReceive guards for that.
        registerRatingReceiver()

        // Seeds the sheet with the stored selection; the competition image is only loaded when a
        // competition is stored.
        getSelectedSeason()?.let {
            fragmentFilterCompetitons?.sessionId = it.id
        }
        getSelectedCompetition()?.let {
            setCompetitionImage()
            fragmentFilterCompetitons?.competitionId = it.id
        }
    }


    /**
     * BottomSheetBehavior.from throws unless the sheet view sits in a CoordinatorLayout with a
     * bottom sheet behavior, and the cast below throws unless that behavior is a
     * PLUserLockBottomSheetBehavior. The sheet starts hidden until openFilter expands it.
     */
    private fun configureBackdrop() {
        fragmentFilterCompetitons?.let {
            val bottomSheetBehaviorPL = BottomSheetBehavior.from(it.requireView())
            if (bottomSheetBehaviorPL != null) {
                bottomSheetBehaviorPL.state = BottomSheetBehavior.STATE_HIDDEN
                mBottomSheetBehaviorPL =
                    (bottomSheetBehaviorPL as PLUserLockBottomSheetBehavior<View>)
            }
        }
    }


    /**
     * Stores the chosen season and competition, refreshes the image, then closes the sheet.
     * Example: an expanded sheet goes to STATE_COLLAPSED; a hidden sheet, or none, triggers back
     * navigation instead.
     */
    fun collapsePanel(
        from: String,
        selectedSeason: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?
    ) {
        setSelectedSeason(selectedSeason)
        setSelectedCompetition(selectedCompetition)
        setCompetitionImage()
        if (mBottomSheetBehaviorPL != null && mBottomSheetBehaviorPL?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehaviorPL?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else when (activityContext) {
            is Activity -> activityContext.onBackPressed()
            else -> activityContext.finish()
        }
    }

    /**
     * Reads the selection at call time, so it must run after setSelectedCompetition, as in
     * collapsePanel.
     */
    private fun setCompetitionImage() {
        val leagueFilter = requireView().findViewById<ImageView>(R.id.leagueFilter)
        leagueFilter.load(getSelectedCompetition()?.dark_image)
    }


    /**
     * The strip is built and the overview loaded before the teams request goes out; the season
     * listener ignores its arguments and re-reads the selection through setCompetitionImage.
     */
    override fun onViewModelReady() {
        setAdapter()
        loadStateOverViewFragment()
        invokeIntent(PLStatIntent.GetTeams())
        setSeasonChangeListeners { competition, seasons ->
            setCompetitionImage()
        }
    }

    /**
     * Loading starts the progress state; Failure reports the error and then ends it; GetTeams ends
     * it before handing over the response.
     */
    override fun processState(state: PLStatsState) {
        when (state) {
            is PLStatsState.Loading -> requestDidStart()
            is PLStatsState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLStatsState.GetTeams -> {
                requestDidFinish()
                setTeams(state.teamsResponse)
            }
        }
    }

    private fun setTeams(teamsResponse: PLTeamsResponse) {
        teamsResponse.statusCode?.toInt()
    }


    /**
     * Ids run 1 to 9 in list order, so each id minus one is the item's position; the snap in the
     * click handler relies on this. Only the overview starts with isSelected set. Ids 4 and 8
     * share a drawable, as do 2 and 9.
     */
    private fun setAdapter() {
        var stats = arrayListOf<PLStatsCategory>()
        stats.add(
            PLStatsCategory().apply {
                title = getString(R.string.sats_overview)
                id = 1
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_stat_overview)
                isSelected = true
            })
        stats.add(
            PLStatsCategory().apply {
                id = 2
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_stats_player)
                title = getString(R.string.stats_player)
            }
        )
        stats.add(
            PLStatsCategory().apply {
                title = getString(R.string.player_compare)
                id = 3
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_player_compare)
            }
        )
        stats.add(
            PLStatsCategory().apply {
                id = 4
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_club_stats)
                title = getString(R.string.club_stats)
            }
        )
        stats.add(
            PLStatsCategory().apply {
                id = 5
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_club_connector)
                title = getString(R.string.club_compare)
            }
        )
        stats.add(
            PLStatsCategory().apply {
                id = 6
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_head_to_head)
                title = getString(R.string.head_to_head)
            }
        )
        stats.add(
            PLStatsCategory().apply {
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_standing_history)
                id = 7
                title = getString(R.string.standings_history)
            }
        )

        stats.add(
            PLStatsCategory().apply {
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_club_stats)
                id = 8
                title = getString(R.string.over_all_club_ranking)
            }
        )

        stats.add(
            PLStatsCategory().apply {
                drawable = PLUtils.getDrawable(activityContext, R.drawable.ic_stats_player)
                id = 9
                title = getString(R.string.over_all_player_stats)
            }
        )

        // The selected category id decides which section is shown in the container
        statsAdapter = PLStatsAdapter(activityContext, stats) {
            // Maps the clicked category id to the child placed in the container; an id outside 1
            // to 9, or null, loads nothing but still snaps.
            when (it) {
                1 -> {
                    loadStateOverViewFragment()
                }
                2 -> {
                    loadPlayerStateFragment()
                }
                3 -> {
                    loadComparePlayerFragment()
                }
                4 -> {
                    showClubStats()
                }
                5 -> {
                    changeFragment(
                        requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
                        PLClubCompareFragment()
                    )
                }
                6 -> {
                    changeFragment(
                        requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
                        PLHeadToHeadFragment()
                    )
                }
                7 -> {
                    loadStandingHistory()
                }
                8 -> {

                    showOverAllClubStats()
                }
                9 -> {

                    loadOverAllPlayerStateFragment()
                }
            }
            // Posted so the snap runs after the current layout pass. The id is turned into a
            // position: id 5 snaps to position 4, and a null id gives -1.
            requireView().findViewById<RecyclerView>(R.id.statsCategory).post {
                requireView().findViewById<RecyclerView>(R.id.statsCategory)
                    .smoothSnapToPosition((it ?: 0) - 1, 1)
            }
        }


        // The animation adapter wraps statsAdapter; with setFirstOnly(false) items fade in on
        // every bind, not only the first time they appear.
        val animatorAdapter =
            AlphaInAnimationAdapter(statsAdapter!!).apply {
                setFirstOnly(false)
                setDuration(PLConstants.VERY_LONG_ANIMATION_DURATION.toInt())
                setInterpolator(OvershootInterpolator())
            }

        (requireView().findViewById<RecyclerView>(R.id.statsCategory).layoutManager as LinearLayoutManager).initialPrefetchItemCount =
            0;
        // The RecyclerView holds the wrapper, while statsAdapter keeps the inner reference used
        // for setSelection calls.
        requireView().findViewById<RecyclerView>(R.id.statsCategory).adapter = animatorAdapter

        // Every setSelection call in this file passes a category id: 1 overview, 2 player, 4 club.
        statsAdapter?.setSelection(1)


        // Plays the strip's enter animation in Direction.RIGHT over the long animation duration.
        val choreographer = Choreographer()
        choreographer.addAnimation(
            EnterAnimation(
                requireView().findViewById<RecyclerView>(R.id.statsCategory), Direction.RIGHT,
                PLConstants.LONG_ANIMATION_DURATION
            )
        ).animate()
    }

    /**
     * With a club, its id goes to the child under "STATS_ID"; with null, no arguments are set. The
     * strip then scrolls to position 3, which holds the club stats item (id 4).
     */
    private fun showClubStats(club: StatsOverviewResponse.TeamStat? = null) {
        val plClubStats = PLClubStatsFragment()
        if (club != null) {
            val bundle = Bundle()
            bundle.putInt("STATS_ID", club.id)
            plClubStats.arguments = bundle
        }
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
            plClubStats
        )
        requireView().findViewById<RecyclerView>(R.id.statsCategory).smoothScrollToPosition(3)
    }

    /**
     * Opens the overall club ranking in the container without arguments, then scrolls the strip.
     */
    private fun showOverAllClubStats() {
        val plClubStats = PLOverAllClubStatsFragment()
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
            plClubStats
        )
        requireView().findViewById<RecyclerView>(R.id.statsCategory).smoothScrollToPosition(3)
    }


    /**
     * Builds a new overview child on each call and attaches this fragment as its listener, so its
     * "view all" taps reach viewClubsStats and viewPlayerStats.
     */
    private fun loadStateOverViewFragment() {
        val fragment = PLStatsOverViewFragment()
        fragment.setViewAllListener(this)
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
            fragment
        )
    }

    /**
     * Uses the same "STATS_ID" key as showClubStats; with a null player the child gets no
     * arguments.
     */
    private fun loadPlayerStateFragment(player: StatsOverviewResponse.PlayerStat? = null) {
        val plStatsPlayerFragment = PLPlayerStatsFragment()

        if (player != null) {
            val bundle = Bundle()
            bundle.putInt("STATS_ID", player.id)
            plStatsPlayerFragment.arguments = bundle
        }
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
            plStatsPlayerFragment
        )
    }

    /**
     * Opens the overall player stats child with no arguments.
     */
    private fun loadOverAllPlayerStateFragment() {
        val plStatsPlayerFragment = PLOverAllPlayerStatsFragment()
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
            plStatsPlayerFragment
        )
    }

    private fun loadComparePlayerFragment() {
        val plPlayerCompareFragment = PLPlayerCompareFragment()
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
            plPlayerCompareFragment
        )
    }

    private fun loadStandingHistory() {
        val plStandingHistoryFragment = PLStandingHistoryFragment()
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.statsContainer).id,
            plStandingHistoryFragment
        )
    }

    /**
     * Highlights the club item (id 4) before loading; a null club opens club stats without an id.
     */
    override fun viewClubsStats(club: StatsOverviewResponse.TeamStat?) {
        statsAdapter?.setSelection(4)
        showClubStats(club)
    }

    /**
     * Looks up whatever child is in the stats container; the nullable cast yields null while the
     * container is empty.
     */
    private val currentFragment: PLBaseFragment?
        get() = childFragmentManager.findFragmentById(requireView().findViewById<FrameLayout>(R.id.statsContainer).id) as PLBaseFragment?

    override fun viewPlayerStats(player: StatsOverviewResponse.PlayerStat?) {
        // Highlights the player item (id 2), then loads player stats for the given player, or none
        // if null.
        statsAdapter?.setSelection(2)
        loadPlayerStateFragment(player)
    }

    /**
     * Only the player compare, standings history and head-to-head children get the back press, and
     * their result is returned; any other child, or an empty container, returns false.
     */
    fun onBackPress(): Boolean {
        currentFragment?.let {
            when (it) {

                is PLPlayerCompareFragment -> {
                    return it.onBackPress()
                }
                is PLStandingHistoryFragment -> {
                    return it.onBackPress()
                }
                is PLHeadToHeadFragment -> {
                    return it.onBackPress()
                }

                else -> return false
            }
        }

        return false
    }

    private fun registerRatingReceiver() {
        LocalBroadcastManager.getInstance(activityContext)
            .registerReceiver(ratingBroadCast, IntentFilter(PLConstants.BROADCAST_RATING_UPDATE))
    }

    /**
     * The view check covers broadcasts that arrive after the view is gone but before onDestroy. A
     * missing rating extra defaults to 1, which shows the good icon.
     */
    private val ratingBroadCast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (view != null && intent?.action == PLConstants.BROADCAST_RATING_UPDATE)
                setRatingSmileIcon(
                    intent.getIntExtra(
                        PLConstants.USER_RATING,
                        1
                    )
                )
        }

    }

    private fun unregisterRatingReceiver() {
        LocalBroadcastManager.getInstance(activityContext)
            .unregisterReceiver(ratingBroadCast)
    }

    /**
     * Each time the screen is shown again it returns to the overview: the strip scrolls to the
     * start, id 1 is selected and a new overview is loaded. Skipped while the adapter has not been
     * built yet.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (statsAdapter != null) {
                requireView().findViewById<RecyclerView>(R.id.statsCategory).post {
                    requireView().findViewById<RecyclerView>(R.id.statsCategory).smoothScrollToPosition(
                        0
                    )
                }
                statsAdapter?.setSelection(1)
                loadStateOverViewFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerRatingReceiver in initViews.
        unregisterRatingReceiver()
    }

    /**
     * Example: 2 shows the average icon and 3 the bad icon; 1, or any other value, shows the good
     * icon.
     */
    fun setRatingSmileIcon(overallRating: Int) {
        when (overallRating) {
            2 -> {
                requireView().findViewById<ImageView>(R.id.ratingIcon)
                    .setImageResource(R.drawable.ic_average_large)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.ratingIcon)
                    .setImageResource(R.drawable.ic_bad_large)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.ratingIcon)
                    .setImageResource(R.drawable.ic_good_large)

            }
        }
    }
}
