/*
 * Drives the league home screen, which has a Matches tab and a Standings tab inside one container,
 * plus a team/season/competition filter in the host activity's bottom sheet. User actions and
 * lifecycle callbacks become intents sent to the view model, and results come back through
 * processState. A matches refresh runs in two steps: fetchMatches asks for seasons first, and only
 * a successful seasons result sends the matches request. Match and standings responses are cached
 * in fields, so a freshly created tab fragment can be filled without another request. Season and
 * competition selection live in the base class and in app-wide season data, so other screens can
 * change them.
 */
package com.gardania.proleague.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import butterknife.OnClick
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.request.PLBaseRequest
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.team_standing.TeamStandingResponse
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.changeFragment
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularRadioButton
import com.gardania.proleague.views.choreographer.Choreographer
import com.gardania.proleague.views.choreographer.Direction
import com.gardania.proleague.views.choreographer.EnterAnimation
import com.gardania.proleague.network.common.PLAPIConstants

/**
 * Host for the Matches and Standings tab fragments. It holds the last responses, the team list
 * used by the filter and the bottom sheet state between lifecycle callbacks.
 */
class PLHomeFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(
        PLHomeController::class.java
    ) {
    /**
     * Borrowed from the host activity in configureFilter. It stays null if the activity had none
     * at that moment, and then the filter sheet never opens.
     */
    private var fragmentMatchFilter: PLMatchFilterFragment? = null
    private var filterSelectedTeam: PLTeam? = null
    private var filterSelectedWeek: String? = null
    /**
     * Team list shown in the filter sheet. It is set to null after a filter change or a season
     * change, so the next tap on the filter reloads teams for the new competition.
     */
    private var teams: List<PLTeam>? = null
    /**
     * Time of the last rating-icon tap in epoch milliseconds. It starts at 0, so the first tap
     * always passes the debounce.
     */
    private var mLastClickTime: Long = 0
    /**
     * Debounce window for the rating icon, in milliseconds.
     */
    private val MIN_DELAY_MS: Long = 2000
    /**
     * Last matches result. It is kept even while the Standings tab is showing, so a recreated
     * matches fragment can be filled from it.
     */
    private var matchesResponse: PLMatchesResponse? = null
    private var standingResponse: TeamStandingResponse? = null
    /**
     * Assigned in configureFilter. Any use before initViews has run would throw.
     */
    private lateinit var parentActivity: PLHomeActivity
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var toggleLive: ToggleButton? = null
    /**
     * Replaced with a new instance each time the Matches tab is shown. Calls to setMatches always
     * go to the most recently created instance.
     */
    private var plHomeMatchesFragment: PLHomeMatchesFragment = PLHomeMatchesFragment()
    private var plHomeStandingsFragment: PLHomeStandingsFragment = PLHomeStandingsFragment()
    private var plHomeStandingsPlayOffsFragment: PLHomeStandingsPlayOffsFragment =
        PLHomeStandingsPlayOffsFragment()
    private var weeks: List<Int> = emptyList()
    private var selectedWeek = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_home
    }

    fun getToggleLive(): ToggleButton? {
        return toggleLive
    }

    fun setToggleLive(toggleLive: ToggleButton?) {
        this.toggleLive = toggleLive
    }

    /**
     * Order matters here: the tab listener is attached before the first showMatchesFragment call,
     * and configureFilter needs the host activity's filter fragment to already have a view.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setUserData()
        toggleLive = requireView().findViewById(R.id.toggleButton)
        // Each tab switch swaps the red highlight between the two radio buttons. The Matches tab
        // rebuilds the matches fragment from the cached response, and the Standings tab picks the
        // regular or playoff standings fragment.
        requireView().findViewById<RadioGroup>(R.id.homeRadioGroup)?.setOnCheckedChangeListener { _, i ->
            if (i == R.id.matchesRadio) {
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.matchesRadio)
                    .background =
                    PLUtils.getDrawable(activityContext, R.drawable.bg_red_selected)
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.standingsRadio)
                    .background =
                    ColorDrawable(PLUtils.getColor(activityContext, R.color.transparent))
                showMatchesFragment()
            } else {
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.standingsRadio)
                    .background =
                    PLUtils.getDrawable(activityContext, R.drawable.bg_red_selected)
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.matchesRadio)
                    .background =
                    ColorDrawable(PLUtils.getColor(activityContext, R.color.transparent))
                getStandings()
            }
        }
        configureFilter()
        // The rating receiver stays registered until onDestroy, which outlives this view. That is
        // why its handler checks that the view still exists.
        registerRatingReceiver()
        showMatchesFragment()

        // Runs the entrance animations in sequence: header controls slide in from the right, then
        // the tab container rises from the bottom.
        Choreographer().addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.toggleButton),
                Direction.RIGHT, PLConstants.MEDIUM_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.competitionFilter),
                    Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.competitionFilter),
                    Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.homeRadioGroup),
                    Direction.RIGHT, PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.homeContainer),
                    Direction.BOTTOM,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .animate()
    }

    @OnClick(R.id.ratingIcon)
    fun showRating() {
        // The local copy keeps the previous tap time, and the field is updated before the check.
        // Even an ignored tap restarts the window: taps at 10,000, 11,500 and 13,000 ms are all
        // ignored after the first, because each gap is 1,500 ms.
        val mLastClickTime = mLastClickTime
        this.mLastClickTime = System.currentTimeMillis()
        if (this.mLastClickTime - mLastClickTime < MIN_DELAY_MS) {
            return
        }
        (lifecycleActivity as PLHomeActivity).rateApp()
    }

    private fun configureFilter() {
        // Throws if the fragment is hosted by any activity other than PLHomeActivity.
        parentActivity = lifecycleActivity as PLHomeActivity
        fragmentMatchFilter = parentActivity.fragmentMatchFilter
        if (fragmentMatchFilter != null) {
            // requireView throws if the filter fragment's view has not been created yet.
            val view: View = fragmentMatchFilter!!.requireView()
            val bottomSheetBehavior = BottomSheetBehavior.from(view)
            if (bottomSheetBehavior != null) {
                // The filter sheet starts collapsed and is expanded only by setTeam.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                mBottomSheetBehavior = bottomSheetBehavior
            }
        }
        val competition = getSelectedCompetition()
        if (competition != null) {
            val ivFilter = requireView().findViewById<ImageView>(R.id.leagueFilter)
            if (ivFilter != null) {
                // The competition's dark image is shown as the filter button's logo.
                ivFilter.load(competition.dark_image)
            }
        }
    }

    private fun showMatchesFragment() {
        // A new instance is created on every call, so the earlier instance no longer gets
        // setMatches calls.
        plHomeMatchesFragment = PLHomeMatchesFragment()
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.homeContainer).id,
            plHomeMatchesFragment
        )

        // Handle the callback once the fragment is actually created
        plHomeMatchesFragment.onCreatedCallback = {
            matchesResponse?.let { response ->
                response.matchesData?.matches?.map { it.week_number }?.distinct()?.sortedBy { it }?.let { weeks = it }
                val currentWeek = getCurrentWeek()
                // Fills the new fragment from the cached response as soon as it exists. If no
                // response has arrived yet, nothing happens and the later GetMatches state fills
                // it.
                plHomeMatchesFragment.setMatches(
                    response,
                    currentWeek,
                    getToggleLive()?.isChecked ?: false
                )
            }
        }
    }

    /**
     * The active competition's week number from app-wide season data, or -1 when season data or
     * any link in the chain is missing.
     */
    private fun getCurrentWeek(): Int {
        return PLApplication.seasons
            ?.data
            ?.activeCompetition
            ?.weekNumber
            ?: -1
    }

    private fun showStandingsFragment() {
        plHomeStandingsFragment = PLHomeStandingsFragment()
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.homeContainer).id,
            plHomeStandingsFragment
        )
    }

    private fun showStandingsPlayOffFragment() {
        plHomeStandingsPlayOffsFragment = PLHomeStandingsPlayOffsFragment()
        changeFragment(
            requireView().findViewById<FrameLayout>(R.id.homeContainer).id,
            plHomeStandingsPlayOffsFragment
        )
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only when the fragment is attached and showing. The data fetched depends on
        // which tab is checked.
        if (isAdded && isVisible) {
            setUserData()
            (lifecycleActivity as PLHomeActivity).showChatIcon()
            if (requireView().findViewById<PLBukraRegularRadioButton>(R.id.matchesRadio).isChecked) {
                fetchMatches()
            } else {
                fetchTeamStandings()
            }
        }
        // App-wide flag set elsewhere after a profile edit. Resetting it here means the profile
        // image is reloaded once per edit.
        if (PLConstants.PROFILE_UPDATE_HOME) {
            setUserData()
            PLConstants.PROFILE_UPDATE_HOME = false
        }
    }

    private fun setDefaultSettings() {
        val request = PLBaseRequest()
        request.language = PLPreferenceUtil.getLanguageCode(activityContext)
        request.appearance = PLPreferenceUtil.getMode(activityContext)
        // Settings are sent only for a signed-in user, that is, when a user id is stored.
        if (PLPreferenceUtil.getUserId(activityContext) != null) {
            request.userCompetitions =
                PLPreferenceUtil.getUserCompetition(requireActivity())
            invokeIntent(PLHomeIntent.Settings(request))
        }
    }

    override fun onViewModelReady() {
        setDefaultSettings()

        // When the selected season or competition changes, the logo and matches are refreshed. The
        // cached team list is dropped so the filter reloads teams for the new selection.
        setSeasonChangeListeners { competition, seasons ->
            setCompetitionLogo()
            fetchMatches()
            teams = null
        }

        // Changing the live toggle triggers a full refetch. Its checked state is then passed to
        // setMatches.
        toggleLive?.setOnCheckedChangeListener { buttonView, isChecked ->
            fetchMatches()
        }
    }

    override fun onDestroy() {
        // Unregisters both local receivers before the fragment is destroyed.
        LocalBroadcastManager.getInstance(activityContext)
            .unregisterReceiver(mMessageReceiver)
        unregisterRatingReceiver()
        super.onDestroy()
    }

    override fun processState(state: PLHomeState) {
        when (state) {
            is PLHomeState.Loading -> {
                requestDidStart()
            }

            is PLHomeState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLHomeState.GetTeams -> {
                requestDidFinish()
                setTeams(state.teamsResponse)
            }

            is PLHomeState.GetSeasonsData -> {
                requestDidFinish()
                // On a non-success status code, the server message is shown if there is one, and
                // the app-wide season data is left unchanged.
                if (state.seasons.statusCode != PLAPIConstants.SUCCESS_CODE)
                    state.seasons.message?.let { showValidationDialog(it) }
                else {
                    PLApplication.seasons = state.seasons
                    PLApplication.globalSeasonLiveData.init()
                    // The current season and competition are applied only when nothing is selected
                    // yet, so a choice the user already made is kept.
                    if (PLApplication.globalSeasonLiveData.selecteSeason == null) {
                        state.seasons?.data?.currentSeason?.let { it1 ->
                            PLApplication.globalSeasonLiveData.setSeason(it1)
                        }
                        state.seasons?.data?.currentCompetition?.let { it1 ->
                            PLApplication.globalSeasonLiveData.setCompetition(it1)
                        }
                    }
                    PLApplication.seasons?.data?.activeCompetition =
                        state.seasons.data?.activeCompetition
                    // Uses the selected competition id, falling back to the stored default.
                    // Matches are requested only when one of them is non-empty.
                    val competitionId = getSelectedCompetition()?.id ?: PLPreferenceUtil.getDefaultCompetitionString(activityContext)
                    if (!competitionId.isNullOrEmpty()) {
                        // Second step of fetchMatches: requests all matches for the filtered team,
                        // or with a null team id when no team is chosen.
                        invokeIntent(
                            PLHomeIntent.GetMatches(
                                filterSelectedTeam?.id, "all",
                                competitionId
                            )
                        )
                    }
                }
            }

            is PLHomeState.GetMatches -> {
                val matchesResponse = state.matchesResponse
                // Same week reduction as in showMatchesFragment, applied to each new response.
                matchesResponse.matchesData?.matches?.map { match -> match.week_number }?.distinct()?.sortedBy { week -> week }?.let { weeks = it }
                setMatchesData(matchesResponse)
                requestDidFinish()
            }

            is PLHomeState.TeamStandings -> {
                // The standings result is only cached here.
                standingResponse = state.teamStandingResponse
                requestDidFinish()
            }
        }
    }

    private fun setMatchesData(matchesResponse: PLMatchesResponse?) {
        this.matchesResponse = matchesResponse
        // The response is always cached, but it is pushed to the fragment only while the Matches
        // tab is checked. Otherwise the creation callback uses it when the tab is shown again.
        if (requireView().findViewById<PLBukraRegularRadioButton>(R.id.matchesRadio).isChecked && matchesResponse != null) {
            plHomeMatchesFragment.setMatches(
                matchesResponse,
                getCurrentWeek(),
                toggleLive?.isChecked ?: false
            )
        }
    }

    private fun setStandingsData(teamStandingResponse: TeamStandingResponse) {
        if (requireView().findViewById<PLBukraRegularRadioButton>(R.id.matchesRadio).isChecked) {
            plHomeStandingsFragment.setStandings(teamStandingResponse)
        }
    }

    private fun setUserData() {
        val userImage: ImageView?
        if (PLPreferenceUtil.getProfileImageIsCrest(activityContext)) {
            requireView().findViewById<CircularImageView>(R.id.userImageCircle).gone()
            requireView().findViewById<AppCompatImageView>(R.id.userImage).visible()
            userImage = requireView().findViewById<AppCompatImageView>(R.id.userImage)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.userImage).gone()
            requireView().findViewById<CircularImageView>(R.id.userImageCircle).visible()
            userImage = requireView().findViewById<CircularImageView>(R.id.userImageCircle)
        }
        val profileImage = PLPreferenceUtil.getProfileImage(activityContext)
        // With no stored profile image, the circular view always shows the default account icon,
        // whatever the crest setting is.
        if (profileImage != null && userImage != null) {
            userImage.load(
                activityContext,
                profileImage,
                R.drawable.account_setting_icon_new
            )
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.userImage).gone()
            requireView().findViewById<CircularImageView>(R.id.userImageCircle).visible()
            requireView().findViewById<CircularImageView>(R.id.userImageCircle)
                ?.setImageResource(R.drawable.account_setting_icon_new)
        }
    }

    @OnClick(R.id.userImage, R.id.userImageCircle)
    fun showUser() {
        // The profile screen opens only for a signed-in user. For guests the tap does nothing.
        if (PLPreferenceUtil.getUserId(activityContext) != null) {
            goToProfile()
        }
    }

    private fun goToProfile() {
        // Opens the shared container activity, which is told by name and id to show the profile
        // screen.
        val subIntent = Intent(activityContext, PLContainerActivity::class.java)
        subIntent.putExtra("FRAGMENT_NAME", getString(R.string.profile))
        subIntent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PROFILE)
        startActivity(subIntent)
    }

    @OnClick(R.id.competitionFilter, R.id.leagueFilter)
    fun filter() {
        // Teams are loaded on first use and after each reset. The response reaches setTeams
        // through processState, which then opens the sheet. An empty string is sent when no
        // competition is selected.
        if (teams.isNullOrEmpty()) {
            val competitionId = getSelectedCompetition()?.id ?: ""
            invokeIntent(
                PLHomeIntent.GetTeams(
                    competitionId
                )
            )
        } else {
            setTeam()
        }
    }

    private fun setTeams(it: PLTeamsResponse?) {
        // Teams are stored and the sheet is opened only for a successful response with at least
        // one team. Otherwise the sheet stays closed.
        if (it != null && it.statusCode == PLAPIConstants.SUCCESS_CODE) {
            it.data?.teams?.let { teams ->
                if (teams.isNotEmpty()) {
                    this.teams = teams
                    setTeam()
                }
            }
        }
    }

    private fun setTeam() {
        if (fragmentMatchFilter != null) {
            fragmentMatchFilter?.let { frag ->
                frag.sessionId = getSelectedSeason()?.id
                this.teams?.let { frag.setTeam(it, filterSelectedTeam, this) }
                frag.competitionId = getSelectedCompetition()?.id
            }
        }
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun applyFilter(
        filterSelectedWeek: String?,
        filterSelectedSeason: PLAppSeasonsResponse.Seasons?,
        filterSelectedTeam: PLTeam?,
        selectedCompetition: PLAppSeasonsResponse.Competition?,
        selectedWeek: Int
    ) {
        // Applies what the user chose in the filter sheet. The selection is stored, the logo and
        // stored default competition are updated, the sheet is collapsed and matches are
        // refetched.
        this.filterSelectedWeek = filterSelectedWeek
        this.filterSelectedTeam = filterSelectedTeam
        setSelectedSeason(filterSelectedSeason)
        setSelectedCompetition(selectedCompetition)
        setCompetitionLogo()
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        fetchMatches()
        // Dropping the team list forces a fresh team request, because the competition may have
        // changed.
        teams = null
        // Standings are rebuilt only if that tab is checked, so their type can follow the new
        // competition.
        if (requireView().findViewById<PLBukraRegularRadioButton>(R.id.standingsRadio).isChecked)
            getStandings()
    }

    fun setCompetitionLogo() {
        val competition = getSelectedCompetition()
        if (competition != null) {
            // Also stores the competition as the default that fetchMatches and the seasons step
            // fall back to.
            PLPreferenceUtil.setDefaultCompetition(activityContext, competition.id)
            val ivFilter = requireView().findViewById<ImageView>(R.id.leagueFilter)
            // Unlike configureFilter, this does not guard against a missing view or image view.
            ivFilter.load(competition.dark_image)
        }
    }

    @OnClick(R.id.calendarImage)
    fun syncCalendar() {
        // Opens the container activity on the competition selection screen for calendar sync, with
        // an empty title.
        val subIntent = Intent(activityContext, PLContainerActivity::class.java)
        subIntent.putExtra("FRAGMENT_NAME", "")
        subIntent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_SYNC_SELECT_COMPETITION)
        startActivity(subIntent)
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {

        }
    }

    private fun registerRatingReceiver() {
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(
            ratingBroadCast,
            IntentFilter(PLConstants.BROADCAST_RATING_UPDATE)
        )
    }

    private fun unregisterRatingReceiver() {
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(ratingBroadCast)
    }

    private val ratingBroadCast = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            if (intent != null) {
                // The view check keeps requireView in setRatingSmileIcon from throwing when a
                // broadcast arrives after the view is gone but before onDestroy.
                if (view != null && intent.action == PLConstants.BROADCAST_RATING_UPDATE) {
                    // A missing rating extra defaults to 1, which shows the good icon.
                    setRatingSmileIcon(intent.getIntExtra(PLConstants.USER_RATING, 1))
                }
            }
        }
    }

    fun setRatingSmileIcon(overallRating: Int) {
        // Rating 2 shows the average icon, 3 shows the bad icon, and any other value, including 1,
        // shows the good icon.
        when (overallRating) {
            2 -> requireView().findViewById<ImageView>(R.id.ratingIcon)
                .setImageResource(R.drawable.ic_average_large)

            3 -> requireView().findViewById<ImageView>(R.id.ratingIcon)
                .setImageResource(R.drawable.ic_bad_large)

            else -> requireView().findViewById<ImageView>(R.id.ratingIcon)
                .setImageResource(R.drawable.ic_good_large)
        }
    }

    private fun fetchMatches(value: String = "all") {
        // Fall back to the default competition when none is selected
        if (getSelectedCompetition() == null) {
            setSelectedCompetition(PLPreferenceUtil.getDefaultCompetition(activityContext))
        }

        val competitionId =
            getSelectedCompetition()?.id ?: PLPreferenceUtil.getDefaultCompetitionString(activityContext)
        // Asks for seasons rather than matches. The GetSeasonsData state then sends the matches
        // request.
        invokeIntent(PLHomeIntent.GetSeasons(competitionId.toString()))
    }

    private fun fetchTeamStandings() {
        val selectedCompetition = getSelectedCompetition()
        // Standings are requested only for competitions whose type is not 2, which use the playoff
        // layout instead.
        if (selectedCompetition != null && selectedCompetition.type != 2) {
            getSelectedCompetition()?.let { competition ->
                val request = PLStandingHistoryRequest()
                request.seasonCompetitionId = competition.id
                invokeIntent(PLHomeIntent.TeamStandings(request))
            }
        }
    }

    private fun getStandings() {
        val seasons = getSelectedCompetition()
        // A null competition or a null type shows no standings fragment. Type 2 shows the playoff
        // fragment, and any other type shows the regular one.
        if (seasons?.type != null) {
            if (seasons.type == 2)
            {
                // The playoff fragment is not rebuilt while it is already visible. The regular
                // fragment is always recreated.
                if (!plHomeStandingsPlayOffsFragment.isVisible) {
                    showStandingsPlayOffFragment()
                }
            } else
                showStandingsFragment()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, matches and the profile image are refreshed, and
        // standings are rebuilt if that tab is active.
        if (!hidden) {
            fetchMatches()
            setUserData()
            if (requireView().findViewById<PLBukraRegularRadioButton>(R.id.standingsRadio).isChecked)
                getStandings()
        }
    }

    /**
     * Public entry point for a matches refresh. It runs the same seasons-then-matches sequence.
     */
    fun refreshMatches() {
        fetchMatches()
    }
}
