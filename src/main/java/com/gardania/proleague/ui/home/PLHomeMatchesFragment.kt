/*
 * Shows a season's matches in one RecyclerView, either grouped by calendar day or, in live mode,
 * as a flat list of only the matches that the Firebase live map marks as playing, with a TabLayout
 * of week tabs kept in step with the scroll position. Data enters through setMatches, which stores
 * the response and mode and calls setDataToList. setDataToList filters the matches, builds
 * weekMatches, swaps in the matching adapter, picks selectedWeek or positionToScroll and rebuilds
 * the tabs in initTab. A Firebase ValueEventListener posts the live map into liveData, whose
 * observer pushes it to both adapters and rebuilds the list while the shown adapter is still
 * empty. The tab and scroll listeners detach each other around programmatic selections and
 * scrolls, so one does not feed back into the other.
 */
package com.gardania.proleague.ui.home

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.gardania.proleague.R
import com.gardania.proleague.adapters.home.PLHomeByDateMatchAdapter
import com.gardania.proleague.adapters.home.PLHomeLivetMathcesAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.customTextViewWhite
import com.gardania.proleague.utils.getReadableMatchType
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.smoothSnapToPosition
import com.gardania.proleague.utils.textSizeSetupWhite
import com.gardania.proleague.views.PLBukraRegularTextView

class PLHomeMatchesFragment : PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(
    PLHomeController::class.java
) {

    /**
     * Runs on every onViewCreated, right after the base class call, so a host can act once the
     * view exists, for example by calling setMatches, which needs requireView.
     */
    var onCreatedCallback: (() -> Unit)? = null

    private var matchesResponse: PLMatchesResponse? = null
    var byDateMatchAdapter: PLHomeByDateMatchAdapter? = null
    /**
     * Keyed by match thirdPartyId; LiveMatchFirebaseModel.parseFromString reads each value to
     * decide whether that match is playing.
     */
    var liveData: MutableLiveData<HashMap<String, String>> = MutableLiveData<HashMap<String, String>>()

    var liveMatchAdapter: PLHomeLivetMathcesAdapter? = null
    private var tabListener: TabLayout.OnTabSelectedListener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private var fbRef: DatabaseReference? = null
    /**
     * Chooses which adapter is shown and read by tab, scroll and notification handling; it is set
     * through setMatches.
     */
    var isLive = false
    var selectedWeek = 0
    /**
     * Zero means initTab scrolls to the selected week's index in the adapter; any other value is
     * used directly as the list position.
     */
    var positionToScroll = 0
    /**
     * One entry per tab, in tab order, so an index found here is also the tab index passed to
     * setTabWithoutListener.
     */
    private var weekMatches: List<Pair<Int, String>>? = null
    private val valueEventListener: ValueEventListener =
        object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                System.out.print(snapshot)
                // A null value, meaning nothing is stored at the path, posts an empty map. A value
                // that is not a map fails the safe cast and posts nothing.
                if (snapshot.value != null) {
                    val yourStringArray = snapshot.value
                    (yourStringArray as? HashMap<String, String>)?.let {
                        bindLiveData(liveData = it)
                    }
                } else {
                    bindLiveData(liveData = HashMap())
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        }

    private fun bindLiveData(liveData: HashMap<String, String>) {
        this.liveData.postValue(liveData)
    }

    override fun getLayoutId() = R.layout.fragment_pl_home_match

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreatedCallback?.invoke()
        // The reference is obtained once per fragment instance and kept when the view is
        // recreated, because the listener is detached only in onDestroy. Removing the same
        // listener instance before adding it leaves one registration when the view is created
        // again.
        if (fbRef == null) {
            fbRef = FirebaseDatabase.getInstance().getReference(PLConstants.MATCH_FIREBASE_PREFIX)
        }
        fbRef?.removeEventListener(valueEventListener)
        fbRef?.addValueEventListener(valueEventListener)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setAdapter()
        setScrollListener()
    }

    private fun setScrollListener() {
        tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // The tag is the Pair set in initTab, and its first item is the week number.
                    // The index comes from whichever adapter is shown; scrollToPosition ignores a
                    // null or negative index.
                    val week = (it.tag as Pair<Int, String>).first
                    if (isLive) {
                        scrollToPosition(liveMatchAdapter?.indexOfMatchWeek(week))
                    } else {
                        scrollToPosition(byDateMatchAdapter?.indexOfMatchWeek(week))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        }
        requireView().findViewById<TabLayout>(R.id.weekTab).addOnTabSelectedListener(tabListener!!)

        scrollListener = object : RecyclerView.OnScrollListener() {
            // Set true when dy > 0, that is when the content moved toward the end of the list; in
            // that case the last visible row, not the first, decides the week.
            private var scrolledUp = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolledUp = dy > 0
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling stops, looks up the week of the chosen row and selects its tab
                // through setTabWithoutListener, so that selection does not start another scroll.
                // Example: the row is in week 5 and weekMatches is [(4,..),(5,..)], so tab 1 is
                // selected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.matchList).layoutManager as LinearLayoutManager
                    val firstVisibleItem = if (scrolledUp) {
                        layoutManager.findLastVisibleItemPosition()
                    } else {
                        layoutManager.findFirstVisibleItemPosition()
                    }
                    if (firstVisibleItem > -1) {
                        if (isLive) {
                            // matchesWeek may be null here; no week then equals it, indexTab stays
                            // -1 and no tab changes.
                            val matchesWeek = liveMatchAdapter?.getMatchAtIndex(firstVisibleItem)?.week_number
                            matchesWeek.let {
                                val indexTab = weekMatches?.indexOfFirst {
                                    it.first == matchesWeek
                                } ?: -1
                                if (indexTab > -1)
                                    setTabWithoutListener(indexTab)
                            }
                        } else {
                            // A missing adapter or match gives a week of -1 here.
                            val matchesWeek = byDateMatchAdapter?.getMatchAtIndex(firstVisibleItem)?.week_number ?: -1
                            matchesWeek.let {
                                val indexTab = weekMatches?.indexOfFirst {
                                    it.first == matchesWeek
                                } ?: -1
                                if (indexTab > -1)
                                    setTabWithoutListener(indexTab)
                            }
                        }
                    }
                } else {
                    // While the list is dragging or settling, the tab listener is detached, so tab
                    // changes during the scroll do not call scrollToPosition.
                    // setTabWithoutListener adds it back when the idle branch finds a matching
                    // tab.
                    requireView().findViewById<TabLayout>(R.id.weekTab)?.removeOnTabSelectedListener(tabListener!!)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.matchList)?.addOnScrollListener(scrollListener!!)
    }

    /**
     * Detaching, selecting and reattaching lets code move the selected tab without the listener
     * scrolling the list to that week.
     */
    fun setTabWithoutListener(position: Int) {
        tabListener?.let { listener ->
            requireView().findViewById<TabLayout>(R.id.weekTab)?.removeOnTabSelectedListener(listener)
            requireView().findViewById<TabLayout>(R.id.weekTab)?.getTabAt(position)?.select()
            requireView().findViewById<TabLayout>(R.id.weekTab)?.addOnTabSelectedListener(listener)
        }
    }

    private fun initTab() {
        // TabLayout selects the first tab added to an empty layout. Clearing the listeners before
        // adding tabs keeps that selection from scrolling the list. clearOnTabSelectedListeners
        // drops every registered listener, not only tabListener.
        requireView().findViewById<TabLayout>(R.id.weekTab)?.removeAllTabs()
        requireView().findViewById<TabLayout>(R.id.weekTab)?.clearOnTabSelectedListeners()
        weekMatches?.forEach {
            requireView().findViewById<TabLayout>(R.id.weekTab)
                ?.addTab(requireView().findViewById<TabLayout>(R.id.weekTab)?.newTab()?.setText(it.second)!!.also { tab ->
                    tab.tag = it
                })
        }
        requireView().findViewById<TabLayout>(R.id.weekTab)?.textSizeSetupWhite()
        requireView().findViewById<TabLayout>(R.id.weekTab)?.customTextViewWhite()
        changeTabsFont(requireView().findViewById(R.id.weekTab))
        // Deferred until the TabLayout has handled the new tabs. Any exception is swallowed,
        // including requireView throwing once the view is gone, so the deferred work simply stops.
        requireView().findViewById<TabLayout>(R.id.weekTab)?.post {
            try {
                val tabCount = requireView().findViewById<TabLayout>(R.id.weekTab)?.tabCount ?: 0
                var position = -1
                // The range includes tabCount, one past the last tab; getTabAt returns null there,
                // so that step never matches. Example: selectedWeek 7 with tabs for weeks 5, 6 and
                // 7 gives position 2; no match falls back to tab 0.
                for (tabIndex in 0..tabCount) {
                    val tab =
                        requireView().findViewById<TabLayout>(R.id.weekTab)?.getTabAt(tabIndex)
                    val pair = tab?.tag as? Pair<*, *>
                    if (pair != null && (pair.first as Number).toInt() == selectedWeek) {
                        position = tabIndex
                        break
                    }
                }
                setTabWithoutListener(if (position != -1) position else 0)

                // Posted again so the list lays out the adapter that setDataToList swapped in
                // before scrolling. An offset of 0 puts the target row at the top.
                requireView().findViewById<RecyclerView>(R.id.matchList).post {
                    if (isLive) {
                        if (positionToScroll == 0) {
                            liveMatchAdapter?.indexOfMatchWeek(selectedWeek)?.let {
                                (requireView().findViewById<RecyclerView>(
                                    R.id.matchList
                                ).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                    it,
                                    0
                                )
                            }
                        } else {
                            (requireView().findViewById<RecyclerView>(
                                R.id.matchList
                            ).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                positionToScroll,
                                0
                            )
                        }
                    } else {
                        if (positionToScroll == 0) {
                            byDateMatchAdapter?.indexOfMatchWeek(selectedWeek)?.let {
                                (requireView().findViewById<RecyclerView>(
                                    R.id.matchList
                                ).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                    it,
                                    0
                                )
                            }
                        } else {
                            (requireView().findViewById<RecyclerView>(
                                R.id.matchList
                            ).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                positionToScroll,
                                0
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Added right away, before the posted block runs; setTabWithoutListener in that block
        // detaches and reattaches it around its own selection.
        tabListener?.let {
            requireView().findViewById<TabLayout>(R.id.weekTab)?.addOnTabSelectedListener(it)
        }
    }

    fun scrollToPosition(position: Int?) {
        // A null or negative position, such as a week that was not found, does nothing, so the
        // later fallback position ?: 0 is never used.
        if ((position ?: -1) > -1) {
            requireView().findViewById<RecyclerView>(R.id.matchList)?.post {
                // The scroll listener is off during the smooth snap, so idle states along the way
                // do not reselect tabs. It is added back 300 ms later through the nullable view,
                // and this is skipped if the view is gone by then. Handler() binds to the looper
                // of the thread running this posted block, which is the main thread.
                scrollListener?.let {
                    requireView().findViewById<RecyclerView>(R.id.matchList)?.removeOnScrollListener(it)
                }
                requireView().findViewById<RecyclerView>(R.id.matchList)?.smoothSnapToPosition(position ?: 0)
                scrollListener?.let { listener ->
                    Handler().postDelayed({
                        view?.findViewById<RecyclerView>(R.id.matchList)?.addOnScrollListener(listener)
                    }, 300)
                }
            }
        }
    }

    fun setAdapter() {
        // The cast throws ClassCastException unless this fragment sits inside a PLHomeFragment.
        // That parent is asked to reload matches when the by-date adapter calls needRefresh.
        val parentFragment = parentFragment as PLHomeFragment
        requireView().findViewById<RecyclerView>(R.id.matchList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.matchList)
            .setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        byDateMatchAdapter = PLHomeByDateMatchAdapter(
            activityContext,
            ArrayList(),
            onItemClick = { showMatchFixture(it) },
            onBuyTicketClick = { onAdapterLinkClicked(it) },
            notificationClick = { onNotificationPrefChange(it) },
            needRefresh = { parentFragment.refreshMatches() }
        )
        liveMatchAdapter = PLHomeLivetMathcesAdapter(
            mutableListOf(),
            onItemClick = { showMatchFixture(it) },
            onBuyTicketClick = { onAdapterLinkClicked(it) },
            notificationClick = { onNotificationPrefChange(it) }
        )
        // Both adapters start empty; the by-date one is attached first, and setDataToList swaps
        // adapters by mode.
        requireView().findViewById<RecyclerView>(R.id.matchList).adapter = byDateMatchAdapter
    }

    private fun onNotificationPrefChange(plMatch: PLMatch) {
        // Toggles the status: 1 sends 0, and any other status or null sends 1. The adapters change
        // only when the controller answers with PLHomeState.SetMatchNotification.
        invokeIntent(
            PLHomeIntent.SetMatchNotification(
                enabled = plMatch.notificationStatus?.let { notificationStatus ->
                    if (notificationStatus == 1) 0 else 1
                }
                    ?: 1, matchId = plMatch.id
            )
        )
    }

    private fun onAdapterLinkClicked(match: PLMatch) {
        // A matchPlayed of 1 opens the highlights link and any other value opens the ticket link;
        // a null link does nothing.
        if (match.matchPlayed == 1) {
            match.highlightsLink?.let { link ->
                PLUtils.externalBrowserIntent(activityContext, link)
            }
        } else {
            match.buyTicketLink?.let { link ->
                PLUtils.externalBrowserIntent(activityContext, link)
            }
        }
    }

    private fun showLiveMatchFragment() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MATCH_LIVE)
        startActivity(intent)
    }

    private fun showMatchesResult() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MATCH_RESULT)
        startActivity(intent)
    }

    /**
     * Opens PLContainerActivity on the match-result screen for this match, passing the current
     * season id as a String and the competition id.
     */
    private fun showMatchFixture(match: PLMatch?) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("MATCH_ID", match?.id)
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MATCH_RESULT)
        intent.putExtra("SEASON_ID", getSelectedSeason()?.id.toString())
        intent.putExtra("COMPETITION_ID", getSelectedCompetition()?.id)
        startActivity(intent)
    }

    /**
     * Must run after the view exists, because setDataToList and initTab call requireView, which
     * throws otherwise. Adding the Firebase listener again makes Firebase deliver the current
     * value once more, which refreshes liveData.
     */
    fun setMatches(
        matchesResponse: PLMatchesResponse,
        selectedWeek: Int,
        isLive: Boolean
    ) {
        this.isLive = isLive
        this.selectedWeek = selectedWeek
        this.matchesResponse = matchesResponse
        setDataToList(selectedWeek)
        fbRef?.removeEventListener(valueEventListener)
        fbRef?.addValueEventListener(valueEventListener)
    }

    private fun setDataToList(
        selectedWeekData: Int
    ) {
        // Sorting by week first keeps weekMatches and the live list in week order. In live mode a
        // match stays only if liveData has an entry for its thirdPartyId and that entry parses as
        // playing; outside live mode no match is dropped. Example: in live mode with an empty
        // liveData the list is empty, and the no-result view shows until Firebase data arrives and
        // the observer rebuilds the list.
        val matchList =
            ((matchesResponse?.matchesData?.matches ?: listOf()))
                .sortedBy { it.week_number }.filter { match ->
                    val matchLive = liveData.value?.get(match.thirdPartyId)
                    !(isLive && (matchLive == null || !(LiveMatchFirebaseModel.parseFromString(matchLive).isPlaying)))
                }

        // distinct compares the whole pair, so a week whose matches give different readable types
        // yields more than one tab.
        weekMatches = matchList.map {
            Pair(it.week_number, it.getReadableMatchType(requireContext()))
        }.distinct()

        if (isLive) {
            liveMatchAdapter?.replaceData(matchList)
            requireView().findViewById<RecyclerView>(R.id.matchList).adapter = liveMatchAdapter
            setCurrentWeekForLiveMatch(matchList)
        } else {
            val arrayData = createSameDayEntries(matchList)
            byDateMatchAdapter?.replaceData(arrayData)
            requireView().findViewById<RecyclerView>(R.id.matchList).adapter = byDateMatchAdapter
            setCurrentWeekForNormalMatches(arrayData, selectedWeekData)
        }
        requireView().findViewById<RecyclerView>(R.id.matchList).visible(matchList.isNotEmpty())
        requireView().findViewById<PLBukraRegularTextView>(R.id.noResultFound)
            .visible(matchList.isEmpty())
        initTab()
    }

    // Counts the 'a' characters in the first n characters of str repeated endlessly.
    private fun repeatedString(str: String, n: Long): Long {
        var count = 0L
        for (i in str.indices)
            if (str[i] == 'a') count++
        var f: Long = (n / str.length) * count
        val newStr: Int = (n % str.length).toInt()
        if (newStr > 0) {
            val remain: String = str.substring(0, newStr)
            for (i in remain.indices)
                if (remain[i] == 'a') f++
        }
        return f
    }

    private fun setCurrentWeekForNormalMatches(
        matchListArray: List<List<PLMatch>>,
        selectedWeekData: Int
    ) {
        // Picks the first day group that holds an unplayed match of the selected week. Example:
        // groups [[w1 played],[w2 unplayed],[w2]] with week 2 give positionToScroll 1. With no
        // such group, positionToScroll keeps its earlier value.
        matchListArray.withIndex().firstOrNull { indexed ->
            indexed.value.any { it.week_number == selectedWeekData && it.matchPlayed != 1 }
        }?.let {
            positionToScroll = it.index
        }
    }

    private fun setCurrentWeekForLiveMatch(
        matchListArray: List<PLMatch>
    ) {
        // The list is sorted by week, so this is the lowest week with an unplayed match. If every
        // match is played, the lowest tab week is used, and with no tabs selectedWeek stays as it
        // was. positionToScroll is reset so that initTab scrolls by week.
        val match = matchListArray.firstOrNull { it.matchPlayed != 1 }
        if (match != null) {
            selectedWeek = match.week_number
        } else {
            val week = weekMatches?.sortedBy { it.first }?.firstOrNull()
            if (week != null) {
                selectedWeek = week.first
            }
        }
        positionToScroll = 0
    }


    /**
     * Sorts by parsed date and time, sending unparseable dates to the end through Int.MAX_VALUE.
     * It then groups matches by the day string plus matchDateTimeTbc, so a TBC match and a
     * confirmed one on the same day land in separate groups. mutableMapOf keeps insertion order
     * and sortedBy is stable, so groups whose first matches share a week stay in date order.
     * Example: week 3 on the 10th and 12th and week 2 on the 11th give [11th, 10th, 12th].
     */
    private fun createSameDayEntries(matchList: List<PLMatch>): List<List<PLMatch>> {
        val matches = mutableMapOf<String, MutableList<PLMatch>>()
        matchList.sortedBy {
            PLUtils.getDateTime(
                it.matchDateTime.toString(),
                "yyyy-MM-dd HH:mm:ss"
            )?.time ?: Int.MAX_VALUE.toLong()
        }.forEach { dateObj ->
            val matchDateTime =
                PLUtils.getDate(dateObj.matchDateTime.toString(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd") + dateObj.matchDateTimeTbc
            matches.getOrPut(matchDateTime) { mutableListOf() }.add(dateObj)
        }
        return matches.values.sortedBy { it.firstOrNull()?.week_number ?: Int.MAX_VALUE }.toMutableList()
    }

    /**
     * Walks the TabLayout's first child, the strip of tab views, and sets the Cairo asset font on
     * each TextView. It runs after initTab has added the tabs, so their views exist. A new
     * Typeface is created for every TextView.
     */
    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildCount = vgTab.childCount
            for (i in 0 until tabChildCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    val typeface =
                        Typeface.createFromAsset(requireActivity().assets, "fonts/Cairo-Regular.ttf")
                    tabViewChild.typeface = typeface
                }
            }
        }
    }

    /**
     * Any other state type is ignored here.
     */
    override fun processState(state: PLHomeState) {
        if (state is PLHomeState.Loading) {
            requestDidStart()
        } else if (state is PLHomeState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLHomeState.SetMatchNotification) {
            updateNotification(state)
            requestDidFinish()
        }
    }

    private fun updateNotification(setMatchNotification: PLHomeState.SetMatchNotification) {
        // Only the adapter that matches the current mode is told about the change.
        if(isLive){
            liveMatchAdapter?.updateNotification(setMatchNotification.enabled, setMatchNotification.matchId)
        } else {
            byDateMatchAdapter?.updateNotification(setMatchNotification.enabled, setMatchNotification.matchId)
        }
        showToast(setMatchNotification.message, PLConstants.TOAST_TYPE_NONE)
    }

    override fun onDestroy() {
        // Paired with the registrations in onViewCreated and setMatches. Because removal happens
        // here rather than when the view is destroyed, the listener stays registered while the
        // fragment exists without a view.
        fbRef?.removeEventListener(valueEventListener)
        super.onDestroy()
    }

    override fun onViewModelReady() {
        // Observed with the fragment as owner, not the view's lifecycle owner. When the shown
        // adapter is empty but a response is stored, the list is rebuilt, for example a live list
        // that was filtered to nothing before any live data came. A null adapter makes the
        // comparison false. Both adapters then get the map.
        liveData.observe(this) {
            if (requireView().findViewById<RecyclerView>(R.id.matchList).adapter?.itemCount == 0 && matchesResponse != null) {
                setDataToList(selectedWeek)
            }
            it?.let {
                byDateMatchAdapter?.updateLiveData(it)
                liveMatchAdapter?.updateLiveData(it)
            }
        }
    }
}
