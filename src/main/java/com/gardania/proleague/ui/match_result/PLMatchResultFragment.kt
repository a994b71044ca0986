/*
 * Displays one match: the header with teams, score, stadium, date, a countdown or live clock, plus
 * a tab bar that swaps child fragments into a container. When the view model is ready, a chain of
 * requests runs: match details, then the live squad, then the home and away team formations, in
 * that order, each started from processState. The formation results build one player list for the
 * switch-player bottom sheet. A realtime database listener, keyed by the match's thirdPartyId,
 * posts parsed live models into liveData, and setLiveData redraws the score, clock and goal lists
 * from them. setData repaints the whole header and re-attaches that listener. isLiveMatch, which
 * picks the header layout, depends on the liveData value belonging to this match.
 */
package com.gardania.proleague.ui.match_result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.gardania.proleague.R
import com.gardania.proleague.adapters.match_details.PLMatchChannelsAdapter
import com.gardania.proleague.adapters.match_live.PLLiveGoalsAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.match_details.Channel
import com.gardania.proleague.network.response.match_details.PLTeamFormationResponse
import com.gardania.proleague.network.response.match_details.PlLiveMatchSquadResponse
import com.gardania.proleague.network.response.player.PlayerData
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.match_live.PlMatchLiveDetailsFragment
import com.gardania.proleague.ui.match_live.PlMatchLiveStatsSwitchPlayerFilter
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.changeFragment
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.shareIntentRequest
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.livedata.MatchEventsLiveData
import com.gardania.proleague.views.PLBukraBoldTextView
import com.gardania.proleague.views.PLBukraRegularRadioButton
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior

/**
 * The base fragment is typed by the intent, state and controller classes. Requests go out through
 * invokeIntent, and their results come back as PLMatchResultState values in processState.
 */
class PLMatchResultFragment :
    PLPLBaseViewModelFragment<PLMatchResultIntent, PLMatchResultState, PLMatchResultController>(
        PLMatchResultController::class.java
    ) {

    /**
     * Set only when a GetMatchDetails state arrives, so it is null until then, and most UI methods
     * do nothing while it is null.
     */
    var match: PLMatch? = null
        private set
    /**
     * Looked up in the child fragment manager in initViews. It stays null if the layout has no
     * fragment with that id, and every use is null-safe.
     */
    private var fragmentSwitchPlayer: PlMatchLiveStatsSwitchPlayerFilter? = null
    /**
     * Filled by configureBackdrop. showSwitchPlayer and collapseSwitchPlayer use it to open and
     * close the switch-player sheet.
     */
    private var mBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    /**
     * Squad data from the last GetLiveSquad result. The same object is also handed to liveData.
     */
    var liveSquadData: PlLiveMatchSquadResponse.LiveMatchSquadData? = null
    /**
     * False until setLiveData has finished once. It is set back to false when a live match stops
     * being live, so the next live update starts with a full setData redraw.
     */
    private var isFirstTimeSet: Boolean = false

    /**
     * Returns the same value as the match property.
     */
    fun getMatchData(): PLMatch? {
        return this.match
    }

    /**
     * The season competition id of the loaded match, or null before details arrive.
     */
    fun getCompetitionId(): String? {
        return match?.seasonCompetitionId
    }

    /**
     * Overwritten by every team formation result, even with null. After both formation results it
     * holds the away team's url.
     */
    var url: Url? = null
        private set
    /**
     * Holds the latest live model for this match, along with the match details and the live squad
     * data. It is public, so code outside this class can read and observe it.
     */
    val liveData = MatchEventsLiveData()
    /**
     * Read from the MATCH_ID argument. If that argument is missing it stays empty, and the empty
     * id is still sent in the detail requests.
     */
    var matchId: String = ""
        private set
    var isLiveWidgetEnable: Boolean = true
    /**
     * Read-only view of sessionID, which getExtras fills from the SEASON_ID argument.
     */
    val sessionId: String?
        get() = sessionID

    /**
     * Created once, by startFirebaseCallBack, under MATCH_FIREBASE_PREFIX/thirdPartyId. Until
     * then, onResume and onPause have nothing to attach to or detach from.
     */
    private var fbRef: DatabaseReference? = null

    /**
     * Applies one live model to the header. First it makes sure setData has drawn the header at
     * least once. Then it handles a change in live status, and after that it overwrites the score,
     * clock and goal lists that setData drew from the match. It is called by the liveData observer
     * and directly from processState.
     */
    @Synchronized
    private fun setLiveData(matchFirebaseModel: LiveMatchFirebaseModel) {
        if (!isFirstTimeSet) setData()
        // For example, playIng is true and isLiveMatch() is now false, because the live model
        // reports isPlaying false. The details are fetched again and the header is redrawn in its
        // non-live layout. If playIng is false and the match has just gone live, only setData
        // runs, which switches to the live layout.
        if (playIng != isLiveMatch()) {
            if (playIng) {
                invokeIntent(PLMatchResultIntent.GetMatchDetails(matchId))
                isFirstTimeSet = false
            }
            setData()
        }
        // Remembers the status just seen, so the next update can tell whether the match has
        // started or stopped being live.
        playIng = isLiveMatch()
        matchFirebaseModel.liveData?.matchDetails?.let {
            // Live scores replace the homeTeamGoalCount and awayTeamGoalCount values that setData
            // wrote.
            it.scores?.let { s ->
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal1).text =
                    s.total?.home.toString()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal2).text =
                    s.total?.away.toString()
            }
        }
        // The live clock label comes from the model itself, which builds it with the context.
        val matchTime = matchFirebaseModel.getMatchTime(requireContext())
        requireView().findViewById<PLNotoSansBoldTextView>(R.id.liveTime).text =
            matchTime.label
        // Splits the goal events into a pair: home events first, away events second. Each half
        // goes to the adapter of its own column.
        matchFirebaseModel.goalEvents?.partition {
            it.isHomeEvent
        }?.let {
            (requireView().findViewById<RecyclerView>(R.id.homeGoalsList).adapter as? PLLiveGoalsAdapter)?.replaceData(
                it.first
            )
            (requireView().findViewById<RecyclerView>(R.id.awayGoalsList).adapter as? PLLiveGoalsAdapter)?.replaceData(
                it.second
            )
            // Whenever goal events are present, the MotionLayout jumps straight to its end
            // constraint set, without animating.
            val endConstraintSet = requireView().findViewById<MotionLayout>(R.id.motionLayout)
                .getConstraintSet(R.id.end)
            if (endConstraintSet != null) {
                requireView().findViewById<MotionLayout>(R.id.motionLayout)
                    .setConstraintSet(endConstraintSet)
            }
        }
        // Marks the header as drawn, so later updates skip the first setData call.
        isFirstTimeSet = true
    }

    /**
     * Receives the match node from the realtime database. A null value means the node has no data,
     * and that is treated as the live feed ending.
     */
    private val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            try {
                if (snapshot.value != null) {
                    // The live model is stored as a quoted JSON string
                    val json = (snapshot.value as String)
                        .removePrefix("\"")
                        .removeSuffix("\"")

                    // A model whose matchInfo id differs from this match's thirdPartyId is
                    // dropped. postValue hands the model to the observer later, which then calls
                    // setLiveData.
                    Gson().fromJson(json, LiveMatchFirebaseModel::class.java)?.let {
                        // orEmpty turns a missing id into an empty string. If thirdPartyId is
                        // null, the comparison is always false, so nothing is ever posted.
                        if (it.matchInfo?.id.orEmpty() == match?.thirdPartyId) {
                            liveData.postValue(it)
                        }
                    }
                } else {
                    // Only a match that was live and still has a live value is reset. The details
                    // are re-requested so the header can switch to its final state, and the value
                    // is cleared straight away. The observer ignores the null.
                    if (playIng && liveData.value != null) {
                        playIng = false
                        invokeIntent(PLMatchResultIntent.GetMatchDetails(matchId))
                        liveData.value = null
                    }
                }
            } catch (e: Exception) {
                // A value that is not a String, or JSON that Gson cannot parse, lands here. It is
                // printed and the update is dropped.
                e.printStackTrace()
            }

        }

        // A cancelled subscription is ignored, and the header keeps its last values.
        override fun onCancelled(error: DatabaseError) {
        }
    }

    /**
     * Opens the home club's details. A missing id is sent as an empty string.
     */
    @OnClick(R.id.club1)
    fun club1Click() {
        match?.homeTeam?.let {
            PLUtils.showClubDetails(activityContext, it.id.orEmpty())
        }
    }

    /**
     * Same as club1Click, but for the away team.
     */
    @OnClick(R.id.club2)
    fun club2Click() {
        match?.awayTeam?.let {
            PLUtils.showClubDetails(activityContext, it.id.orEmpty())
        }
    }

    /**
     * Hides the switch-player sheet at start and shares its behavior with the child fragment, so
     * both sides control the same sheet. The cast requires the sheet's view to declare
     * PLUserLockBottomSheetBehavior; any other behavior type throws a ClassCastException.
     */
    private fun configureBackdrop() {
        fragmentSwitchPlayer?.let { fragment ->
            val behavior = BottomSheetBehavior.from(fragment.requireView())
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            val lockBehavior = behavior as PLUserLockBottomSheetBehavior<View>
            mBottomSheetBehavior = lockBehavior
            fragment.userLocableBehavior = lockBehavior
        }
    }

    override fun getLayoutId() = R.layout.fragment_pl_match_result

    /**
     * Order matters here. The child fragment must be found before configureBackdrop, and the goal
     * adapters must exist before setLiveData casts them. getExtras fills matchId before
     * onViewModelReady sends it.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        fragmentSwitchPlayer =
            childFragmentManager.findFragmentById(R.id.fragmentSwitchPlayer) as PlMatchLiveStatsSwitchPlayerFilter?
        getExtras()
        setUpAppbarLayout()
        setGoalsAdapters()
        configureBackdrop()
    }

    /**
     * Copies the match and season ids out of the arguments. Missing keys leave the current values
     * unchanged.
     */
    private fun getExtras() {
        arguments?.let {
            it.getString("MATCH_ID")?.let { id ->
                matchId = id
            }
            it.getString("SEASON_ID")?.let { id ->
                sessionID = id
            }
        }
    }

    private fun setUpAppbarLayout() {

    }

    /**
     * Starts the request chain that processState continues. The observer is bound to the
     * fragment's own lifecycle, and it skips null values, so clearing liveData never triggers a
     * redraw.
     */
    override fun onViewModelReady() {
        invokeIntent(PLMatchResultIntent.GetMatchDetails(matchId))
        liveData.observe(this, Observer {
            it?.let {
                setLiveData(it)
            }
        })
    }

    /**
     * Tells processState whether the next GetTeamFormation result belongs to the home team (true)
     * or the away team (false). GetLiveSquad sets it to true.
     */
    var isTeam1: Boolean = true
        private set
    private var sessionID: String? = null
    /**
     * Players from both formations, in the order they were added. Cleared each time a GetLiveSquad
     * result arrives.
     */
    val players = ArrayList<PlayerData>()
    /**
     * The live status seen at the last update. It is compared against isLiveMatch() to detect when
     * a match starts or stops being live.
     */
    var playIng = false

    /**
     * Drives the request chain. Match details lead to the live squad request, the squad leads to
     * the home formation request, and the home formation result leads to the away formation
     * request. Each result state also ends the loading indicator that Loading started.
     */
    override fun processState(state: PLMatchResultState) {
        when (state) {
            is PLMatchResultState.Loading -> {
                requestDidStart()
            }
            is PLMatchResultState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMatchResultState.GetMatchDetails -> {
                requestDidFinish()

                // Replaced with each details result, and may become null if the response has no
                // match.
                match = state.matchDetailResponse?.data?.match

                setData()

                // If the details already carry match events, they are shown at once with
                // setLiveData. postValue also delivers them to the observer later, so setLiveData
                // runs a second time.
                state.matchDetailResponse?.data?.match?.matchEvents?.events?.let {
                    liveData.postValue(it)
                    setLiveData(it)
                }
                liveData.matchDetails = match
                // postValue has not been applied yet at this point, so this redraw uses the value
                // that liveData held before these details arrived.
                liveData.value?.let {
                    setLiveData(it)
                }

                // Next step in the chain, started only after the header has been drawn from the
                // new details.
                invokeIntent(PLMatchResultIntent.GetLiveSquad(matchId))
            }
            is PLMatchResultState.GetLiveSquad -> {
                requestDidFinish()
                liveSquadData = state.teamFormationResponse.data
                liveData.liveMatchSquadData = state.teamFormationResponse.data
                // The squad result restarts formation loading. The next formation is taken as the
                // home team's, and the player list is emptied so that re-running the chain does
                // not add duplicates.
                isTeam1 = true
                players.clear()
                invokeIntent(
                    PLMatchResultIntent.GetTeamFormation(
                        match?.id ?: "",
                        match?.homeTeam?.id ?: ""
                    )
                )
            }
            is PLMatchResultState.GetTeamFormation -> {
                requestDidFinish()

                // The first formation belongs to the home team. A parent of type
                // PLMatchResultStatsFragment also receives its url, and the !! requires that url
                // to be present.
                if (isTeam1) {
                    (parentFragment as? PLMatchResultStatsFragment)?.setPlayerAdapter(state.teamFormationResponse.data?.url!!)

                    // The away request is sent before the home players are added. addTeamToFilter
                    // reads the isTeam1 field, so the field may only be flipped after that call.
                    invokeIntent(
                        PLMatchResultIntent.GetTeamFormation(
                            match?.id ?: "",
                            match?.awayTeam?.id ?: ""
                        )
                    )
                    addTeamToFilter(state.teamFormationResponse, isTeam1)
                    isTeam1 = false
                } else {
                    // final case data will always be for team 2
                    addTeamToFilter(state.teamFormationResponse, isTeam1)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Stamps each player with the club image, the club name and the team flag, then appends them
     * to players in this order: attack, middle, defense, goalkeeper. Example: a home result with 2
     * attackers and 3 midfielders adds 5 players with isTeam1 true. The away result then appends
     * its own players, and each time the filter receives the whole cumulative list.
     */
    private fun addTeamToFilter(
        teamFormationResponse: PLTeamFormationResponse,
        isTeam1: Boolean
    ) {
        // The image and name are chosen from the field this.isTeam1, not from the parameter. In
        // processState the two have the same value at every call.
        val image = if (this.isTeam1) match?.homeTeam?.image else match?.awayTeam?.image
        val name = if (this.isTeam1) match?.homeTeam?.name else match?.awayTeam?.name
        url = teamFormationResponse.data?.url
        teamFormationResponse.data?.let {
            it.players?.let { players ->
                players.attack?.forEach {
                    it.clubImage = image.orEmpty()
                    it.clubName = name.orEmpty()
                    it.isTeam1 = isTeam1
                    this.players.add(it)
                }
                players.middle?.forEach {
                    it.clubImage = image.orEmpty()
                    it.clubName = name.orEmpty()
                    it.isTeam1 = isTeam1
                    this.players.add(it)
                }
                players.defense?.forEach {
                    it.clubImage = image.orEmpty()
                    it.clubName = name.orEmpty()
                    it.isTeam1 = isTeam1
                    this.players.add(it)
                }
                players.goalkeeper?.forEach {
                    it.clubImage = image.orEmpty()
                    it.clubName = name.orEmpty()
                    it.isTeam1 = isTeam1
                    this.players.add(it)
                }
            }
        }
        // The filter gets the url only when this response carries one.
        url?.let {
            fragmentSwitchPlayer?.setPlayerAdapter(it)
        }

        replacePlayerInFilter(players)
    }

    /**
     * Decides which tab setTabAccordingMatchViewStatus selects. It defaults to MATCH_STATS and is
     * overwritten by the match's viewStatus whenever that is non-null.
     */
    var matchViewStatus: String = MATCH_STATS
    /**
     * Repaints the header from match in one of three layouts: live, not yet played (matchPlayed
     * other than 1, including null), or played. It then applies the countdown and the TBC
     * overrides, updates both MotionLayout constraint sets, and sets channels and tabs. Finally it
     * (re)attaches the live listener and shows the layout.
     */
    private fun setData() {
        match?.run {
            this.viewStatus?.let {
                matchViewStatus = it
            }

            // If the match has no dark competition logo, the dark image of the selected
            // competition is used instead.
            this.seasonCompetitionDarkLogo?.let {
                requireView().findViewById<ImageView>(R.id.leagueFilter).load(it)
            } ?: run {
                requireView().findViewById<ImageView>(R.id.leagueFilter)
                    .load(getSelectedCompetition()?.dark_image)
            }

            // Shown as "stadium name, city name".
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.stadiumName),
                "${stadium?.stadiumName.orEmpty()}, ${this.stadium?.city?.name}"
            )

            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal1),
                this.homeTeamGoalCount.toString()
            )
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal2),
                this.awayTeamGoalCount.toString()
            )

            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.tvDescription),
                this.summary
            )

            this.homeTeam?.also {
                requireView().findViewById<AppCompatImageView>(R.id.imageClub1).load(it.image)
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansBoldTextView>(R.id.clubName1),
                    it.name
                )
            }

            this.awayTeam?.also {
                requireView().findViewById<AppCompatImageView>(R.id.imageClub2).load(it.image)
                PLUtils.setValueToView(
                    requireView().findViewById<PLNotoSansBoldTextView>(R.id.clubName2),
                    it.name
                )
            }

            // Both views parse the same stored date-time. The date view shows the full weekday and
            // month names, and tvDate shows the short forms.
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.date),
                PLUtils.getDate(
                    this.matchDateTime.toString(),
                    "yyyy-MM-dd HH:mm:ss",
                    "EEEE dd MMMM yyyy"
                )
            )
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.tvDate),
                PLUtils.getDate(
                    this.matchDateTime.toString(),
                    "yyyy-MM-dd HH:mm:ss",
                    "EEE, dd MMM"
                )
            )

            // Live status comes from liveData, not from match, so the same match can change branch
            // when a live update arrives.
            if (isLiveMatch()) {
                requireView().findViewById<PLNotoSansMediumTextView>(R.id.fullTime).gone()
                requireView().findViewById<LinearLayout>(R.id.llFixtureTime).gone()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal1).visible()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).gone()
                requireView().findViewById<LinearLayout>(R.id.llLiveTime).visible()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal2).visible()
                requireView().findViewById<RecyclerView>(R.id.homeGoalsList).visible()
                requireView().findViewById<RecyclerView>(R.id.awayGoalsList).visible()
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio).text =
                    getString(R.string.line_ups)
                // A plain colon sits between the two scores in the live and played layouts. For
                // upcoming matches the countdown block below puts the kickoff time there instead.
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoalDots).text =
                    ":"

            } else if (this.matchPlayed != 1) {
                requireView().findViewById<LinearLayout>(R.id.llLiveTime).gone()
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio).text =
                    getString(R.string.line_ups)
                requireView().findViewById<PLNotoSansMediumTextView>(R.id.fullTime).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.llFixtureTime).visibility =
                    View.VISIBLE
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal1).visibility =
                    View.GONE
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal2).visibility =
                    View.GONE
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).gone()
            } else {
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio).text =
                    getString(R.string.line_ups)
                requireView().findViewById<PLNotoSansMediumTextView>(R.id.fullTime).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llFixtureTime).visibility =
                    View.GONE
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal1).visibility =
                    View.VISIBLE
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal2).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llLiveTime).gone()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).visible()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoalDots).text =
                    ":"
            }

            // Only for matches that have not been played and are not live. The countdown is taken
            // once per setData, so it stays fixed until the next redraw. tvGoalDots shows the
            // kickoff time as HH:mm.
            if (this.matchPlayed != 1 && !isLiveMatch()) {
                val countDown =
                    PLUtils.getCountDown(this.matchDateTime.toString(), "yyyy-MM-dd HH:mm:ss")
                requireView().findViewById<PLBukraBoldTextView>(R.id.days).text =
                    countDown.days.toString()
                requireView().findViewById<PLBukraBoldTextView>(R.id.hours).text =
                    countDown.hours.toString()
                requireView().findViewById<PLBukraBoldTextView>(R.id.minutes).text =
                    countDown.minutes.toString()
                requireView().findViewById<PLBukraBoldTextView>(R.id.seconds).text =
                    countDown.seconds.toString()
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio).text =
                    getString(R.string.squad)
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoalDots).text =
                    PLUtils.getDate(
                        this.matchDateTime.toString(),
                        "yyyy-MM-dd HH:mm:ss",
                        "HH:mm"
                    )
            }

            // Runs after the branches above, so a TBC date overrides their texts and shows TBC,
            // and hides the scores and goal lists whatever the state.
            if (this.matchDateTimeTbc == 1) {
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoalDots).text =
                    getString(R.string.tbc)
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).text =
                    getString(R.string.tbc)
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.tvDate).text =
                    getString(R.string.tbc)
                requireView().findViewById<PLNotoSansMediumTextView>(R.id.fullTime).gone()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal1).gone()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoal2).gone()
                requireView().findViewById<AppCompatImageView>(R.id.dividerGoals).gone()
                requireView().findViewById<RecyclerView>(R.id.homeGoalsList).gone()
                requireView().findViewById<RecyclerView>(R.id.awayGoalsList).gone()
                requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio).text =
                    getString(R.string.line_ups)
            }

            // MotionLayout applies visibility from its constraint sets, so the same rules are
            // written into both the end and the start set. Otherwise changing the views directly
            // would be undone when the layout moves between states.
            val endConstraintSet = requireView().findViewById<MotionLayout>(R.id.motionLayout)
                .getConstraintSet(R.id.end)
            if (endConstraintSet != null) {
                updateConstraints(this.matchPlayed, endConstraintSet)
            }


            val startConstraintSet = requireView().findViewById<MotionLayout>(R.id.motionLayout)
                .getConstraintSet(R.id.start)
            if (startConstraintSet != null) {
                updateConstraints(this.matchPlayed, startConstraintSet)
                // The stadium icon follows whether the match has a stadium, and only in the start
                // set.
                if (match?.stadium == null) {
                    startConstraintSet.setVisibility(R.id.stadiumIcon, View.INVISIBLE)
                } else {
                    startConstraintSet.setVisibility(R.id.stadiumIcon, View.VISIBLE)
                }
            }

            setChannelAdapter(this.channels)

            setTabAccordingMatchViewStatus()

            // Called on every redraw. startFirebaseCallBack removes the listener before adding it,
            // so repeated calls keep a single registration.
            startFirebaseCallBack()

            requireView().findViewById<MotionLayout>(R.id.motionLayout).visible()
            // The chat button is shown only when feedbackNeeded is exactly true. Null hides it.
            requireView().findViewById<FloatingActionButton>(R.id.chatFloating)
                .visible(this.feedbackNeeded == true)
        }
    }

    /**
     * The reference is built once, from the first non-null thirdPartyId, and is never rebuilt for
     * a different id. With no id, fbRef stays null and no listener is attached. Any exception
     * thrown while attaching is swallowed.
     */
    private fun startFirebaseCallBack() {
        if(fbRef == null) {
            match?.thirdPartyId?.let {
                fbRef =
                    Firebase.database.getReference(PLConstants.MATCH_FIREBASE_PREFIX).child(it)
            }
        }
        try {
            fbRef?.removeEventListener(listener)
            fbRef?.addValueEventListener(listener)
        }catch (e: Exception){}
    }

    /**
     * Writes visibility into one constraint set and also sets some views directly. The round name
     * is shown only when the match has a summary. The rest follows the state: live first, then a
     * TBC date, then played (matchPlayed == 1) or not played.
     */
    private fun updateConstraints(matchPlayed: Int?, constraintSet: ConstraintSet) {
        if (match?.summary == null) {
            constraintSet.setVisibility(R.id.roundName, View.GONE)
        } else {
            constraintSet.setVisibility(R.id.roundName, View.VISIBLE)
        }

        if (isLiveMatch()) {
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).gone()
            requireView().findViewById<LinearLayout>(R.id.llFixtureTime).gone()
            requireView().findViewById<LinearLayout>(R.id.llLiveTime).visible()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.liveTime).visible()
            constraintSet.setVisibility(R.id.fullTime, View.GONE)
            constraintSet.setVisibility(R.id.tvGoal1, View.VISIBLE)
            constraintSet.setVisibility(R.id.tvGoal2, View.VISIBLE)
            constraintSet.setVisibility(R.id.fullTime, View.GONE)

        } else if (match?.matchDateTimeTbc == 1) {
            constraintSet.setVisibility(R.id.stage, View.GONE)
            constraintSet.setVisibility(R.id.dividerGoals, View.GONE)
            constraintSet.setVisibility(R.id.tvGoal1, View.GONE)
            constraintSet.setVisibility(R.id.tvGoal2, View.GONE)
            requireView().findViewById<LinearLayout>(R.id.llFixtureTime).gone()
            requireView().findViewById<LinearLayout>(R.id.llLiveTime).gone()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.tvGoalDots).visible()
            requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).visible()
            constraintSet.setVisibility(R.id.fullTime, View.GONE)
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.tvDate).visible()
        } else {

            if (matchPlayed != 1) {
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).gone()
                requireView().findViewById<LinearLayout>(R.id.llFixtureTime).visible()
                requireView().findViewById<LinearLayout>(R.id.llLiveTime).gone()
                constraintSet.setVisibility(R.id.fullTime, View.GONE)
                constraintSet.setVisibility(R.id.tvGoal1, View.GONE)
                constraintSet.setVisibility(R.id.tvGoal2, View.GONE)
            } else {
                constraintSet.setVisibility(R.id.fullTime, View.VISIBLE)
                constraintSet.setVisibility(2131362651, View.GONE)
                constraintSet.setVisibility(R.id.tvGoal1, View.VISIBLE)
                constraintSet.setVisibility(R.id.tvGoal2, View.VISIBLE)
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.date).visible()
                requireView().findViewById<LinearLayout>(R.id.llFixtureTime).gone()
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.liveTime).gone()
            }
        }
    }

    /**
     * Compares the live model's match id with thirdPartyId. A missing model id becomes an empty
     * string, so a null thirdPartyId never matches.
     */
    private fun isSameMatch() =
        liveData.value?.matchInfo?.id.orEmpty() == match?.thirdPartyId

    /**
     * True only when the current live value belongs to this match and reports isPlaying true.
     */
    fun isLiveMatch() = isSameMatch() && liveData.value?.isPlaying == true

    /**
     * While the live value is playing, the live tab is shown and clicked. performClick runs the
     * click handler, which swaps in the live fragment. Otherwise matchViewStatus decides. LIVE
     * only shows the live tab and selects nothing. MATCH_STATS and HEAD_TO_HEAD both select the
     * stats tab. LINE_UPS selects line-ups. Any other status leaves the selection unchanged.
     */
    private fun setTabAccordingMatchViewStatus() {
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio)
            .visible(liveData.value?.isPlaying == true)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio)
            .visible(liveData.value?.isPlaying != true)
        if (liveData.value?.isPlaying == true) {
            requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio).performClick()
        } else {
            when (matchViewStatus) {
                LIVE -> {
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio).visible()
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio).gone()
                }
                MATCH_STATS -> {
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio).gone()
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio).visible()
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.statsRadio)
                        .performClick()
                }
                HEAD_TO_HEAD -> {
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio).gone()
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio).visible()
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.statsRadio)
                        .performClick()
                }
                LINE_UPS -> {
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio).gone()
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio).visible()
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio)
                        .performClick()
                    setHighLightButton(true)
                    // Set after the click, so line-ups overrides the squad label that setData uses
                    // for upcoming matches.
                    requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio).text =
                        getString(R.string.line_ups)
                }
            }
        }

    }

    /**
     * An empty or null channel list hides the row. Otherwise the row gets a horizontal layout with
     * small-margin spacing and a new adapter on every redraw.
     */
    private fun setChannelAdapter(channels: List<Channel>?) {
        // Condition to check list is null or not
        if (!channels.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.channelList).visible()
            requireView().findViewById<RecyclerView>(R.id.channelList).setHorizontalManager()
            requireView().findViewById<RecyclerView>(R.id.channelList)
                .setHorizontalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_small), 0)
            requireView().findViewById<RecyclerView>(R.id.channelList).adapter =
                activityContext.let { PLMatchChannelsAdapter(it, channels) }
        } else {
            requireView().findViewById<RecyclerView>(R.id.channelList).gone()
        }
    }

    /**
     * Each radio click handler only forwards to the matching method that updates tab backgrounds
     * and swaps the child fragment.
     */
    @OnClick(R.id.lineupRadio)
    fun squadRadio() {
        lineupSelected()
    }

    @OnClick(R.id.statsRadio)
    fun statsRadio() {
        statsSelected()
    }

    @OnClick(R.id.newsRadio)
    fun newsRadio() {
        newsSelected()
    }

    @OnClick(R.id.liveRadio)
    fun liveRadio() {
        liveRadioSelected()
    }

    /**
     * Marks the live tab as selected, clears the line-up and stats backgrounds, shows the live
     * details, and hides the highlight or ticket button.
     */
    private fun liveRadioSelected() {
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.statsRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio)
            .setBackgroundResource(R.drawable.bg_red_tab_selected)
        changeFragment(PlMatchLiveDetailsFragment())
        setHighLightButton(isVisible = false)
    }

    /**
     * The line-ups tab is the only selection that may show the highlight or ticket button.
     */
    private fun lineupSelected() {
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio)
            .setBackgroundResource(R.drawable.bg_red_tab_selected)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.statsRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio)
            .setBackgroundResource(R.color.transparent)
        changeFragment(PLMatchResultLineUpFragment())
        setHighLightButton(isVisible = true)
    }

    /**
     * Marks the stats tab as selected and swaps in a new stats fragment. HEAD_TO_HEAD also lands
     * here.
     */
    private fun statsSelected() {
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.statsRadio)
            .setBackgroundResource(R.drawable.bg_red_tab_selected)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.liveRadio)
            .setBackgroundResource(R.color.transparent)
        changeFragment(PLMatchResultStatsFragment())
        setHighLightButton(isVisible = false)
    }

    /**
     * Marks the news tab as selected and swaps in a new news fragment.
     */
    private fun newsSelected() {
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.lineupRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.statsRadio)
            .setBackgroundResource(R.color.transparent)
        requireView().findViewById<PLBukraRegularRadioButton>(R.id.newsRadio)
            .setBackgroundResource(R.drawable.bg_red_tab_selected)
        changeFragment(PLMatchResultNewsFragment())
        setHighLightButton(isVisible = false)
    }

    /**
     * Goes back through the host activity when activityContext is an Activity. Otherwise
     * activityContext.finish() is called.
     */
    @OnClick(R.id.imggBack)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: run {
            activityContext.finish()
        }
    }

    /**
     * Shares the match under the "match" type. Nothing happens before details have loaded.
     */
    @OnClick(R.id.imggShare)
    fun share() {
        match?.id?.let {
            shareIntentRequest("match", it)
        }
    }

    /**
     * Ends any loading indicator, then replaces the child shown in matchFixtureContainer. Every
     * tab change creates a new fragment instance.
     */
    private fun changeFragment(fragment: Fragment) {
        requestDidFinish()
        this.changeFragment(
            requireView().findViewById<FrameLayout>(R.id.matchFixtureContainer).id,
            fragment
        )
    }

    /**
     * Opens the feedback screen in PLContainerActivity. The title joins the team names with a
     * dash, with missing names left empty, for example "Home-Away".
     */
    @OnClick(R.id.fabChat)
    fun feedback() {
        match?.let {
            val intent = Intent(activityContext, PLContainerActivity::class.java)
            intent.putExtra("FRAGMENT_NAME", getString(R.string.feedback))
            intent.putExtra("FEEDBACK_TITLE", getString(R.string.send_us_a_message))
            intent.putExtra("MATCH_ID", it.id)
            intent.putExtra("MATCH_TITLE", "${it.homeTeam?.name ?: ""}-${it.awayTeam?.name ?: ""}")
            intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FEEDBACK)
            startActivity(intent)
        }
    }

    /**
     * With isVisible true, a played match shows highlights if a link exists. A match that is
     * neither played nor live shows buy tickets if a ticket link exists. A live match hides the
     * button. With no match loaded, the button is left as it was. With isVisible false, it is
     * always hidden.
     */
    fun setHighLightButton(isVisible: Boolean) {
        if (isVisible) {
            match?.let { match ->
                when {
                    match.matchPlayed == 1 -> {
                        if (match.highlightsLink != null) {
                            requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).visible()
                            requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).text =
                                getString(R.string.highlight)
                        } else {
                            requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).gone()
                        }
                    }
                    !isLiveMatch() -> {
                        if (match.buyTicketLink != null) {
                            requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).visible()
                            requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).text =
                                getString(R.string.buy_tickets)
                        } else {
                            requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).gone()
                        }
                    }
                    else -> {
                        requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).gone()
                    }
                }
            }

        } else {
            requireView().findViewById<PLBukraBoldTextView>(R.id.buyTicketsOrHighlights).gone()
        }
    }

    /**
     * Configures the switch-player filter for the calling fragment and the two current player ids
     * (empty when null), then expands the sheet. This relies on configureBackdrop having stored
     * the behavior; otherwise nothing opens.
     */
    fun showSwitchPlayer(
        isFirst: Boolean,
        fragment: Fragment,
        player1Id: String?,
        player2Id: String?
    ) {
        fragmentSwitchPlayer?.containerFragment = fragment
        fragmentSwitchPlayer?.first = isFirst
        fragmentSwitchPlayer?.player1Id = player1Id.orEmpty()
        fragmentSwitchPlayer?.player2Id = player2Id.orEmpty()
        fragmentSwitchPlayer?.setTeam(isFirst)
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Forwards the list to the switch-player filter, if one was found.
     */
    fun replacePlayerInFilter(players: List<PlayerData>) {
        fragmentSwitchPlayer?.replacePlayer(players)
    }

    /**
     * Forwards the url to the switch-player filter, if one was found.
     */
    fun setPlayerAdapter(url: Url) {
        fragmentSwitchPlayer?.setPlayerAdapter(url)
    }

    /**
     * An expanded sheet is collapsed first. Any other sheet state leaves the screen, the same way
     * back() does.
     */
    fun collapseSwitchPlayer() {
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (activityContext as? Activity)?.onBackPressed() ?: run {
                activityContext.finish()
            }
        }
    }

    /**
     * Both goal columns need a vertical manager and a PLLiveGoalsAdapter before setLiveData casts
     * and fills them.
     */
    private fun setGoalsAdapters() {
        requireView().findViewById<RecyclerView>(R.id.homeGoalsList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.homeGoalsList).adapter = PLLiveGoalsAdapter()
        requireView().findViewById<RecyclerView>(R.id.awayGoalsList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.awayGoalsList).adapter = PLLiveGoalsAdapter()
    }

    /**
     * Re-attaches the listener that onPause removed, but only once fbRef exists and the fragment
     * is added and visible.
     */
    override fun onResume() {
        super.onResume()
        if(isAdded && isVisible){
            fbRef?.addValueEventListener(listener)
        }
    }

    /**
     * Detaching here stops live updates while the fragment is paused. Any loading indicator is
     * also ended.
     */
    override fun onPause() {
        fbRef?.removeEventListener(listener)
        requestDidFinish()
        super.onPause()
    }

    /**
     * The viewStatus values that setTabAccordingMatchViewStatus recognises.
     */
    companion object {
        private const val LIVE: String = "live"
        private const val MATCH_STATS: String = "match_stat"
        private const val HEAD_TO_HEAD: String = "head_to_head"
        private const val LINE_UPS: String = "line_ups"
    }
}
