/*
 * Shows one club's profile screen: it reads the team from its arguments, asks the controller for
 * team details, and builds a six-page tab pager from the reply. After the header is filled, an
 * entrance animation runs. When that animation finishes, the fragment loads the team list for the
 * compare-club sheet. Three child filter fragments sit in bottom sheets: season, compare club and
 * squad. Each is opened by a show method and closed by a collapse method, and the collapse method
 * passes the choice into the matching pager page. Club details and the following flag are also
 * kept in PLApplication, and follow and unfollow read that shared copy.
 */
package com.gardania.proleague.ui.clubprofile

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLRelatedNewsAdapter
import com.gardania.proleague.adapters.player_profile.PLFragmentViewPagerAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.request.register.PLAddTeamsRequest
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.network.response.player.PlSquadResponse
import com.gardania.proleague.network.response.player.PlayerStatus
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.customTextViewWhite
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.shareIntentRequest
import com.gardania.proleague.utils.textSizeSetupWhite
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import com.gardania.proleague.views.choreographer.Choreographer
import com.gardania.proleague.views.choreographer.Direction
import com.gardania.proleague.views.choreographer.EnterAnimation
import com.gardania.proleague.views.choreographer.FadeAnimation
import java.util.ArrayList
import com.gardania.proleague.network.common.PLAPIConstants

/**
 * Intents go to PLClubProfileController through invokeIntent, and every result comes back through
 * processState. So each screen change made here follows a controller state, not the call that
 * started it.
 */
class PLClubsProfileFragment :
    PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
        PLClubProfileController::class.java
    ) {
    /**
     * Set only from a GetTeamDetails state and stored in PLApplication at the same moment; the
     * header, the social buttons, the stadium page and the follow request all read it.
     */
    var clubDetails: PLClubDetailsResponse.ClubDetails? = null

    /**
     * Comes either from the serialized TEAM_DATA argument or from a bare PLTeam built around
     * TEAM_ID; selectSeasons sends no details request while it is null.
     */
    private var teamData: PLTeam? = null

    /**
     * Set by updateUI and read in the animation's end callback, so the button row is shown or
     * hidden only after details have arrived.
     */
    private var hideButtons: Boolean = false
    private var seasonFilterFragment: PLClubProfileSeasonFilterFragment? = null
    private var compareClubFilterFragment: PLCompareClubFilterFragment? = null
    /**
     * Created in configureBackdrop by casting each sheet's behavior, so the layout must give these
     * sheets the user-lock behavior class, or the cast throws.
     */
    private var mSeasonBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    private var mCompareClubBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    private var clubSquadFilterFragment: PLClubProfileSquadFilterFragment? = null
    private var clubSquadBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null

    var adapter: PLRelatedNewsAdapter? = null
    /**
     * Starts empty and is replaced only when a successful, non-empty teams reply arrives.
     */
    private var teamList: List<PLTeam> = ArrayList()
    /**
     * When true after initDetailPager builds the pager, the stats tab is selected.
     */
    private var isStats: Boolean = false

    /**
     * Must run before onViewModelReady, because selectSeasons needs teamData. It also finds the
     * three filter fragments by container id, so the layout has to declare them as child
     * fragments.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {

        val bundle = arguments
        if (bundle != null) {
            // A full serialized team takes priority; TEAM_ID is read only when TEAM_DATA is
            // absent.
            val teamModel = bundle.getSerializable("TEAM_DATA")
            if (teamModel != null) {
                teamData = teamModel as PLTeam
            } else {
                val team_id = bundle.getString("TEAM_ID")
                if (team_id != null) {
                    teamData = PLTeam()
                    teamData!!.id = team_id
                }
            }
            // This flips on a repeat call. A second initViews with isStats already true resets it
            // to false instead of reading the argument again, so the stats page is opened at most
            // once per pair of calls.
            if (!isStats) {
                isStats = bundle.getBoolean("IS_STATS", false)
            } else {
                isStats = false
            }
        } else {
            // With no arguments there is no team to load, so the entrance animation runs at once
            // instead of after updateUI.
            animateUi()
        }

        seasonFilterFragment =
            childFragmentManager.findFragmentById(R.id.clubProfileSeasonFilter) as PLClubProfileSeasonFilterFragment?
        seasonFilterFragment?.containerFragment = this
        compareClubFilterFragment =
            childFragmentManager.findFragmentById(R.id.compareClubFilter) as PLCompareClubFilterFragment?
        clubSquadFilterFragment =
            childFragmentManager.findFragmentById(R.id.clubSquadFilter) as PLClubProfileSquadFilterFragment?

        clubSquadFilterFragment?.containerFragment = this

        // Runs after the lookups above, because each sheet behavior is taken from a filter
        // fragment's view.
        configureBackdrop()
    }

    /**
     * Starts every sheet hidden, so nothing shows until a show method expands it. A fragment that
     * was not found is skipped through the safe call, and its behavior field stays null.
     */
    private fun configureBackdrop() {
        seasonFilterFragment?.let {
            mSeasonBottomSheetBehavior =
                BottomSheetBehavior.from(it.view!!) as PLUserLockBottomSheetBehavior<View>
            mSeasonBottomSheetBehavior?.state = STATE_HIDDEN
        }
        compareClubFilterFragment?.let {
            mCompareClubBottomSheetBehavior =
                BottomSheetBehavior.from(it.view!!) as PLUserLockBottomSheetBehavior<View>
            mCompareClubBottomSheetBehavior?.state = STATE_HIDDEN
            // The compare filter gets its own behavior, presumably so it can change the sheet
            // state itself.
            it.mBottomSheetBehaviorPL = mCompareClubBottomSheetBehavior!!
        }
        clubSquadFilterFragment?.let {
            clubSquadBottomSheetBehavior =
                BottomSheetBehavior.from(it.view!!) as PLUserLockBottomSheetBehavior<View>
            clubSquadBottomSheetBehavior?.state = STATE_HIDDEN
            // Sets a 10-pixel peek for the squad sheet's collapsed state; collapseSquadPanel
            // passes through that state before hiding it.
            clubSquadBottomSheetBehavior?.peekHeight = 10
        }
    }

    /**
     * from names the caller ("PROFILE", "STATS", "MATCH") and comes back in collapsePanel to pick
     * which page receives the choice.
     */
    fun showSeasonFilter(from: String, sessionId: Int, competitionId: String) {
        seasonFilterFragment?.from = from
        mSeasonBottomSheetBehavior?.state = STATE_EXPANDED
        seasonFilterFragment?.sessionId = sessionId
        seasonFilterFragment?.competitionId = competitionId
    }

    /**
     * Fills the squad filter with the statuses from squadData and marks playerStatusName. A null
     * squadData gives the filter a null list.
     */
    fun showSquadFilter(
        from: String,
        playerStatusId: Int,
        squadData: PlSquadResponse.SquadData?,
        playerStatusName: String?
    ) {
        clubSquadFilterFragment?.from = from
        // A new callback is added on every call. On reaching the collapsed state it asks the sheet
        // to lay itself out again.
        clubSquadBottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheet.requestLayout()
                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
            }
        })
        // The expand is posted to the filter view's queue, so it runs after the work already
        // queued there, such as a pending layout pass. The list is filled right after this, before
        // the expand itself happens.
        clubSquadFilterFragment?.view?.post {
            clubSquadBottomSheetBehavior?.state = STATE_EXPANDED
        }
        clubSquadFilterFragment?.setSquadList(
            this,
            squadData?.playerStatusList,
            playerStatusName
        )
    }

    /**
     * removeOtherTeam runs after otherTeam is set, so the filter can leave the team being compared
     * out of its list.
     */
    fun showClubFilter(from: String, otherTeam: String) {
        compareClubFilterFragment?.from = from
        mCompareClubBottomSheetBehavior?.state = STATE_EXPANDED
        compareClubFilterFragment?.otherTeam = otherTeam
        compareClubFilterFragment?.removeOtherTeam()
    }

    /**
     * Works in two ways. If the season sheet is expanded, it collapses the sheet and, when both a
     * season and a competition were chosen, routes them by from. Otherwise it acts as a back
     * action and closes the screen.
     */
    fun collapsePanel(
        from: String,
        session: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?
    ) {
        // Read before the state is changed, because the branch below depends on the state the
        // sheet had when the call came in.
        val isExpanded = mSeasonBottomSheetBehavior?.state == STATE_EXPANDED
        if (isExpanded) {
            mSeasonBottomSheetBehavior?.state = STATE_COLLAPSED
            if (selectedCompetition != null && session != null) {
                val pager =
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
                val adapter = pager?.adapter as? PLFragmentViewPagerAdapter
                if (adapter != null) {
                    // Example: from "MATCH" calls setFilter on every PLClubsMatchesFragment in the
                    // adapter's list. An unknown from value changes no page, but the sheet has
                    // already been collapsed.
                    when (from) {
                        "STATS" -> {
                            for (fragment in adapter.fragmentList) {
                                if (fragment is PLClubsProfileStatsFragment) {
                                    fragment.setFilter(session, selectedCompetition)
                                }
                            }
                        }
                        "MATCH" -> {
                            for (fragment in adapter.fragmentList) {
                                if (fragment is PLClubsMatchesFragment) {
                                    fragment.setFilter(session, selectedCompetition)
                                }
                            }
                        }
                        "PROFILE" -> {
                            // The profile itself keeps the selection in the base class and then
                            // redraws the competition logo and name.
                            setSelectedSeason(session)
                            setSelectedCompetition(selectedCompetition)
                            setCompetitionImage()
                        }
                    }
                }
            }
        } else {
            // Closes the screen: a back press when the context is an Activity, otherwise finish.
            if (getActivityContext() is Activity)
                getActivityContext().onBackPressed()
            else
                getActivityContext().finish()
        }
    }

    /**
     * Does nothing unless the squad sheet is expanded, so a second call, or a call on a hidden
     * sheet, is ignored.
     */
    fun collapseSquadPanel(from: String, selectedPlayerStatus: PlayerStatus?) {
        if (clubSquadBottomSheetBehavior?.state == STATE_EXPANDED) {
            // The sheet goes to collapsed, gets a layout request, then goes to hidden in the same
            // call, so it ends hidden.
            clubSquadBottomSheetBehavior?.state = STATE_COLLAPSED
            clubSquadFilterFragment?.view?.requestLayout()
            clubSquadBottomSheetBehavior?.state = STATE_HIDDEN
            if (selectedPlayerStatus != null) {
                val pager =
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
                val adapter = pager?.adapter as? PLFragmentViewPagerAdapter
                // Only a "SQUAD" caller passes the chosen status to the squad page; a null status
                // just closes the sheet.
                if (adapter != null && from == "SQUAD") {
                    for (fragment in adapter.fragmentList) {
                        if (fragment is PLClubsSquadFragment) {
                            fragment.setPlayerStatus(selectedPlayerStatus)
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-empty list from a "STATS" caller sets its first team as the stats page's second team.
     * Only the first element is used.
     */
    fun collapseClubFilter(from: String, selectedList: List<PLTeam>?) {
        if (!selectedList.isNullOrEmpty()) {
            val pager =
                requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
            val adapter = pager?.adapter as? PLFragmentViewPagerAdapter
            if (adapter != null && from == "STATS") {
                for (fragment in adapter.fragmentList) {
                    if (fragment is PLClubsProfileStatsFragment) {
                        // If the stats page refuses the team, the method returns at once. The
                        // sheet stays open and no back action happens.
                        if (fragment.canCollapse(selectedList[0]))
                            fragment.setTeam2(selectedList[0])
                        else
                            return
                    }
                }
            }
        }

        // When the sheet is not expanded, for example when an empty choice comes from an already
        // closed sheet, this acts as back instead.
        if (mCompareClubBottomSheetBehavior?.state == STATE_EXPANDED) {
            mCompareClubBottomSheetBehavior?.state = STATE_COLLAPSED
        } else {
            if (getActivityContext() is Activity)
                getActivityContext().onBackPressed()
            else
                getActivityContext().finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (isVisible) {
            }
        }
    }

    /**
     * Called once the view model exists. It sends the first details request and redraws the
     * competition header whenever the base class reports a season change.
     */
    override fun onViewModelReady() {
        selectSeasons()
        setSeasonChangeListeners { _, _ ->
            setCompetitionImage()
        }
    }

    /**
     * With no selected competition, the logo and title keep their current content.
     */
    fun setCompetitionImage() {
        val selectedCompetition = getSelectedCompetition()
        if (selectedCompetition != null) {
            requireView().findViewById<ImageView>(R.id.leagueFilter)?.load(
                getActivityContext(), selectedCompetition.dark_image
            )
            requireView().findViewById<TextView>(R.id.leagueFilterTitle)?.text =
                selectedCompetition.name
        }
    }

    /**
     * Asks for team details using the selected competition. If teamData is null, no request is
     * sent, but the header is still redrawn.
     */
    private fun selectSeasons() {
        if (teamData != null) {
            val teamId = teamData!!.id
            val selectedCompetition = getSelectedCompetition()
            // Falls back to a fixed competition id when nothing is selected yet.
            val competitionId = selectedCompetition?.id ?: "59f93bc0-b61e-11ea-bfad-7d40f3ace1ab"
            invokeIntent(PLClubProfileIntent.GetTeamDetails(teamId, competitionId))
        }
        setCompetitionImage()
    }

    /**
     * Every state except Loading calls requestDidFinish, so each started request is matched by one
     * finish.
     */
    override fun processState(state: PLClubProfileState) {
        when (state) {
            is PLClubProfileState.Loading -> {
                requestDidStart()
            }
            is PLClubProfileState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLClubProfileState.GetSeasonsData -> {
                // An empty season list is not cached and no new details request is sent; the
                // loading state still ends.
                if (!state.sessions.data?.seasons.isNullOrEmpty()
                ) {
                    PLApplication.setSeasons(state.sessions)
                    selectSeasons()
                }
                requestDidFinish()
            }
            is PLClubProfileState.GetTeamDetails -> {
                requestDidFinish()
                // The pager is rebuilt before updateUI, so each details reply replaces every page
                // with new fragments.
                clubDetails = state.teamDetailResponse.data
                PLApplication.setClubDetails(clubDetails)
                initDetailPager()
                updateUI()
            }
            is PLClubProfileState.GetTeams -> {
                requestDidFinish()
                setTeams(state.teamsResponse)
            }
            is PLClubProfileState.FollowTeam -> {
                requestDidFinish()
                // The label turns to "following" only on the success code; any other code shows
                // the server message and leaves the flag unchanged.
                if (state.followTeamResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
                    requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.followClub)?.text =
                        getString(R.string.text_following)
                    PLApplication.getClubDetails()?.team?.isFollowing = true
                } else {
                    showToast(state.followTeamResponse.message)
                }
            }
            is PLClubProfileState.UnFollowTeam -> {
                requestDidFinish()
                if (state.data.statusCode == PLAPIConstants.SUCCESS_CODE) {
                    requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.followClub)?.text =
                        getString(R.string.text_follow)
                    // The following flag is cleared only after a successful unfollow. Following
                    // sets it only after a successful follow.
                    PLApplication.getClubDetails()?.team?.isFollowing = false
                } else {
                    showToast(state.data.message)
                }
            }
        }
    }

    /**
     * Both a success code and a non-empty team list are required; anything else leaves teamList
     * and the compare filter as they were.
     */
    private fun setTeams(teamsResponse: PLTeamsResponse) {
        if (teamsResponse.statusCode != null && PLAPIConstants.SUCCESS_CODE == teamsResponse.statusCode) {
            if (teamsResponse.data != null && teamsResponse.data?.teams != null && teamsResponse.data?.teams?.isNotEmpty()!!) {
                teamList = teamsResponse.data?.teams!!

                // The compare filter gets the fragment as its host for collapseClubFilter
                // callbacks.
                compareClubFilterFragment?.setClubList(this, teamList, false)
            }
        }
    }

    /**
     * Does nothing until clubDetails is set. It fills logo, name, stadium, background and follow
     * label, drops buttons for missing accounts, and then starts the entrance animation after a
     * short delay.
     */
    private fun updateUI() {
        if (clubDetails != null) {
            val team = clubDetails!!.team
            val imgTeamLogoForHTML = requireView().findViewById<AppCompatImageView>(R.id.clubLogo)
            imgTeamLogoForHTML?.load(getActivityContext(), team.image)
            PLUtils.setValueToView(
                requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.clubName),
                team.name
            )
            if (clubDetails?.stadium != null) {
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.stadiumLocation)?.let {
                    // Writes city and stadium name on two lines; for example city A and stadium B
                    // give "A,\nB".
                    PLUtils.setValueToView(
                        it,
                        "${clubDetails?.stadium?.city?.name},\n${clubDetails?.stadium?.stadiumName ?: ""}"
                    )
                }
            }
            val backgroundImage = clubDetails!!.team.backgroundImage
            if (backgroundImage != null) {
                requireView().findViewById<ImageView>(R.id.stadiumTransparentIamge).load(
                    getActivityContext(), backgroundImage
                )
            }
            // The label is taken from the loaded details here, while follow and unfollow later
            // update the copy stored in PLApplication.
            if (clubDetails!!.team.isFollowing) {
                requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.followClub)?.text =
                    getString(R.string.text_following)
            } else {
                requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.followClub)?.text =
                    getString(R.string.text_follow)
            }
            // Each account that is null has its button taken out of the row. Removal is permanent
            // for this view, so a later reply that includes the account does not bring it back.
            val accounts = clubDetails?.team?.accounts
            buttonRemove(accounts?.facebook != null, requireView().findViewById(R.id.btnFacebook))
            buttonRemove(accounts?.email != null, requireView().findViewById(R.id.btnGoogleSignIn))
            buttonRemove(accounts?.instagram != null, requireView().findViewById(R.id.bInsta))
            buttonRemove(accounts?.twitter != null, requireView().findViewById(R.id.btnTwitterSignIn))
            buttonRemove(accounts?.phone != null, requireView().findViewById(R.id.btnPhone))
            buttonRemove(accounts?.web != null, requireView().findViewById(R.id.btWeb))
            buttonRemove(accounts?.youtube != null, requireView().findViewById(R.id.btYouTube))
            // This is true only when none of facebook, email, instagram, twitter, phone, web and
            // youtube are set. It decides in animateUi whether the button row is hidden.
            hideButtons =
                accounts?.facebook == null && accounts?.email == null && accounts?.instagram == null && accounts?.twitter == null && accounts?.phone == null && accounts?.web == null && accounts?.youtube == null
            // The view is checked again inside the delayed block, since the fragment's view may be
            // destroyed during the delay.
            if (view != null) {
                Handler().postDelayed({
                    if (view != null) animateUi()
                }, PLConstants.SHORT_ANIMATION_DURATION)
            }
        }
    }

    /**
     * isVisible is a local parameter here and shadows the fragment's own isVisible property.
     */
    private fun buttonRemove(isVisible: Boolean, button: View) {
        if (!isVisible) requireView().findViewById<LinearLayout>(R.id.llButtons).removeView(button)
    }

    /**
     * Runs the enter and fade animations for the header, buttons, pager and tabs through
     * Choreographer. The end callback then makes every part visible and starts the team list
     * request.
     */
    private fun animateUi() {
        val choreographer = Choreographer()
        // Header text slides in from the right, the button row from the left, and the pager and
        // tabs from the bottom, each for the medium duration, while the club view fades to full
        // opacity.
        choreographer.addAnimation(
            EnterAnimation(
                requireView().findViewById<PLNotoSansBoldTextView>(R.id.stadiumLocation),
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.clubName),
                    Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.followClub),
                    Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById<LinearLayout>(R.id.llButtons),
                    Direction.LEFT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager),
                    Direction.BOTTOM,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById<TabLayout>(R.id.clubDetailsTabs),
                    Direction.BOTTOM,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                FadeAnimation(
                    requireView().findViewById<LinearLayout>(R.id.clubView),
                    1.0f,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .animate {
                // The check uses the nullable view, so if the view is gone by the time the
                // animation ends, nothing runs and no teams request is sent.
                if (view?.findViewById<PLNotoSansSemiBoldTextView>(R.id.followClub) != null) {
                    // The visibility changes are forced onto the UI thread, because the callback's
                    // thread comes from Choreographer.
                    getActivityContext().runOnUiThread {
                        requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.followClub)
                            .visible()
                        requireView().findViewById<LinearLayout>(R.id.clubView).alpha = 1f
                        requireView().findViewById<TabLayout>(R.id.clubDetailsTabs).visible()
                        requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager).visible()
                        requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.clubName)
                            .visible()
                        requireView().findViewById<PLNotoSansBoldTextView>(R.id.stadiumLocation)
                            .visible()
                        requireView().findViewById<ImageView>(R.id.imgLocation).visible()
                        // hideButtons was set in updateUI; on the path with no arguments it keeps
                        // its default false, so the row is shown.
                        if (hideButtons)
                            requireView().findViewById<LinearLayout>(R.id.llButtons).gone()
                        else
                            requireView().findViewById<LinearLayout>(R.id.llButtons).visible()
                        requireView().findViewById<ConstraintLayout>(R.id.root)?.invalidate()
                    }
                    // The compare-club list is requested only from here, so it loads after the
                    // entrance animation and not with the details.
                    invokeIntent(PLClubProfileIntent.GetTeams)
                }
            }
    }

    /**
     * Page order sets the indexes that openMatchPage, openStatsPage and openNewsPage use: overview
     * 0, stadium 1, squad 2, matches 3, stats 4, news 5.
     */
    private fun initDetailPager() {
        val fragmentList: ArrayList<Fragment> = ArrayList()
        val fragmentTitleList: ArrayList<String> = ArrayList()

        val bundle = Bundle()
        // This one bundle instance is given to the overview, squad, matches and stats pages, so
        // all four read the same TEAM_ID, SEASON_ID and COMPETITION_ID.
        bundle.putString("TEAM_ID", teamData?.id)
        val overviewFragmentPL =
            PLClubsProfileOverviewFragment(this, getSelectedSeason()?.name ?: "")
        // toString on a nullable id stores the text "null" when no season is selected.
        bundle.putString("SEASON_ID", getSelectedSeason()?.id.toString())
        val selectedCompetition = getSelectedCompetition()
        bundle.putString("COMPETITION_ID", selectedCompetition?.id)
        overviewFragmentPL.arguments = bundle
        fragmentList.add(overviewFragmentPL)
        fragmentTitleList.add(
            getActivityContext().resources.getString(R.string.sats_overview)
        )
        // The stadium page gets its own bundle, which stays empty when the details have no
        // stadium.
        val stadiumDataFragmentPL = PLClubsStadiumFragment()
        val stadiumBundle = Bundle()
        if (clubDetails?.stadium != null) {
            stadiumBundle.putSerializable("STADIUM_DATA", clubDetails?.stadium)
        }
        stadiumDataFragmentPL.arguments = stadiumBundle
        fragmentList.add(stadiumDataFragmentPL)
        fragmentTitleList.add(getString(R.string.stadiums))

        // The squad, matches and stats pages receive this fragment so they can open its filter
        // sheets.
        val squadFragment = PLClubsSquadFragment(this)
        squadFragment.arguments = bundle
        fragmentList.add(squadFragment)
        fragmentTitleList.add(getString(R.string.squad))

        /// Matches
        val matchFragment = PLClubsMatchesFragment(this)
        matchFragment.arguments = bundle
        fragmentList.add(matchFragment)
        fragmentTitleList.add(getString(R.string.macthes))

        val statsFragmentPL = PLClubsProfileStatsFragment(this)
        statsFragmentPL.arguments = bundle
        fragmentList.add(statsFragmentPL)
        fragmentTitleList.add(getString(R.string.stats))

        /// News
        val newsFragment = PLClubProfileNewsAndGalleryFragment()
        // The news page gets no arguments.
        fragmentList.add(newsFragment)
        fragmentTitleList.add(getString(R.string.news_gallery))

        // A new adapter replaces the old one each time details arrive, and setupWithViewPager then
        // rebuilds the tabs from the titles.
        val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
        viewPager.adapter =
            PLFragmentViewPagerAdapter(childFragmentManager, fragmentList, fragmentTitleList)
        requireView().findViewById<TabLayout>(R.id.clubDetailsTabs).setupWithViewPager(viewPager)

        // The font is set right after the tabs are rebuilt, since earlier tab views have been
        // replaced. The two white-style helpers then run on the same tab layout.
        changeTabsFont(requireView().findViewById<TabLayout>(R.id.clubDetailsTabs))

        requireView().findViewById<TabLayout>(R.id.clubDetailsTabs)?.customTextViewWhite()
        requireView().findViewById<TabLayout>(R.id.clubDetailsTabs)?.textSizeSetupWhite()
        // The stats tab is selected only after the adapter exists, because openStatsPage does
        // nothing without a PLFragmentViewPagerAdapter.
        if (isStats)
            openStatsPage()
    }

    /**
     * Handled by a ButterKnife click binding. It closes the screen the same way collapsePanel does
     * when no sheet is open.
     */
    @OnClick(R.id.imgBack)
    fun back() {
        if (getActivityContext() is Activity)
            getActivityContext().onBackPressed()
        else
            getActivityContext().finish()
    }

    @OnClick(R.id.btnShare)
    fun share() {
        // Sharing needs a team id; with no teamData nothing is shared.
        teamData?.id?.let { shareIntentRequest("team", it) }
    }

    @OnClick(R.id.followClub)
    fun followClub() {
        // A logged-out user sees the login dialog and no request is sent.
        if (!PLPreferenceUtil.isUserLoggedIn(getActivityContext())) {
            showLoginCommonDialog()
        } else {
            val numberFollowRequest = PLAddTeamsRequest()
            // The following state comes from PLApplication's copy, not from clubDetails. If that
            // copy is missing, the comparison is false and the unfollow dialog opens.
            if (PLApplication.getClubDetails()?.team?.isFollowing == false) {
                numberFollowRequest.team_id = clubDetails?.team?.id
                numberFollowRequest.following = true
                // The flag is set only once the follow request succeeds.
                invokeIntent(PLClubProfileIntent.FollowTeam(numberFollowRequest))
            } else {
                // The title replaces "##" in the message with the team name, or with nothing when
                // the name is missing.
                val dialog = PLCommonDialog(getActivityContext())
                dialog.setTitle(
                    getActivityContext().resources.getString(
                        R.string.delete_favorite_message
                    ).replace("##", PLApplication.getClubDetails()?.team?.name ?: "")
                )
                dialog.setCancelText(getActivityContext().resources.getString(R.string.no))
                dialog.setYesText(getActivityContext().resources.getString(R.string.delete))
                dialog.setCancelClickListener { dialog.dismissDialog() }
                // The unfollow is sent only after confirmation; dismissing does nothing.
                dialog.setYesClickListener {
                    dialog.dismissDialog()
                    numberFollowRequest.team_id = clubDetails?.team?.id
                    numberFollowRequest.following = false
                    invokeIntent(PLClubProfileIntent.UnFollow(numberFollowRequest))
                }
                dialog.create().show()
            }
        }
    }

    @OnClick(R.id.filterBtn)
    fun openFilter() {
        // A season must be selected, or the !! throws; a missing competition id is sent as an
        // empty string.
        showSeasonFilter(
            "PROFILE",
            getSelectedSeason()?.id!!,
            getSelectedCompetition()?.id ?: ""
        )
    }


    /**
     * Each account button opens its target through a helper only when the account is set, so a
     * click on a missing account does nothing.
     */
    @OnClick(R.id.btnFacebook)
    fun facebookClick() {
        val facebook = clubDetails?.team?.accounts?.facebook
        if (facebook != null)
            PLUtils.followFacebookIntent(getActivityContext(), facebook)
    }

    @OnClick(R.id.btYouTube)
    fun youtubeClick() {
        val youtube = clubDetails?.team?.accounts?.youtube
        if (youtube != null)
            PLUtils.externalBrowserIntent(getActivityContext(), youtube)
    }

    @OnClick(R.id.btnTwitterSignIn)
    fun twitterClick() {
        val twitter = clubDetails?.team?.accounts?.twitter
        if (twitter != null)
            PLUtils.followTwitterIntent(getActivityContext(), twitter)
    }

    @OnClick(R.id.btnGoogleSignIn)
    fun emailClick() {
        val email = clubDetails?.team?.accounts?.email
        if (email != null)
            PLUtils.sendMail(getActivityContext(), email)
    }

    @OnClick(R.id.btnPhone)
    fun phoneClick() {
        val phone = clubDetails?.team?.accounts?.phone
        if (phone != null)
            PLUtils.call(getActivityContext(), phone)
    }

    @OnClick(R.id.btWeb)
    fun webClick() {
        val web = clubDetails?.team?.accounts?.web
        if (web != null)
            startActivity(PLWebViewActivity.getIntent(getActivityContext(), web, ""))
    }

    @OnClick(R.id.bInsta)
    fun instaClick() {
        val instagram = clubDetails?.team?.accounts?.instagram
        if (instagram != null)
            PLUtils.followInstagramIntent(getActivityContext(), instagram)
    }

    /**
     * Walks the tab strip, which is the layout's first child, and then each tab's children, giving
     * every TextView the font from assets. A new Typeface is created for each label, and a null
     * lifecycle activity makes the !! throw.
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
                    val tvFontTF = Typeface.createFromAsset(
                        getLifecycleActivity()!!.assets,
                        "fonts/Cairo-Regular.ttf"
                    )
                    tabViewChild.typeface = tvFontTF
                }
            }
        }
    }

    /**
     * Index 3 is the matches page in the order set by initDetailPager. Nothing happens before that
     * adapter is set.
     */
    fun openMatchPage() {
        val pager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
        val adapter = pager?.adapter
        if (adapter is PLFragmentViewPagerAdapter)
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
                .setCurrentItem(3, true)
    }

    /**
     * Index 4 is the stats page; initDetailPager also calls this when isStats is set.
     */
    fun openStatsPage() {
        val pager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
        val adapter = pager?.adapter
        if (adapter is PLFragmentViewPagerAdapter)
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
                .setCurrentItem(4, true)
    }

    /**
     * Index 5 is the news and gallery page, the last page added.
     */
    fun openNewsPage() {
        val pager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
        val adapter = pager?.adapter
        if (adapter is PLFragmentViewPagerAdapter)
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.clubDetailsViewpager)
                .setCurrentItem(5, true)
    }

    /**
     * The base class inflates this layout, which must contain every view id and filter fragment
     * looked up here.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_club_profile
    }
}
