/*
 * Shows one player's profile: a header with photo, club, position, country and follow state, and a
 * three-tab pager with overview, stats, and news and gallery. Requests go to the controller
 * through invokeIntent, and results come back through processState, which updates the header, the
 * follow label, the team list and the squad list. Two sheets declared in the layout are looked up
 * in initViews and hidden there: a player chooser and a season/competition filter. Click handlers
 * open them, and the user's choice comes back through collapsePanel and collapseSessionPanel. The
 * click handlers and state handlers share playerId, teams, selectedTeam and the cached overview,
 * and statsFragment exists only once the first overview has been shown.
 */
package com.gardania.proleague.ui.player_profile

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLRelatedNewsAdapter
import com.gardania.proleague.adapters.player_profile.PLFragmentViewPagerAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.player.PLPlayerOverViewResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.clubprofile.PLClubProfileSeasonFilterFragment
import com.gardania.proleague.ui.player_profile.mvi.PLPlayerProfileController
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileIntent
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileState
import com.gardania.proleague.ui.stats.PLStatChoosePlayerFilterFragment
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.customTextViewWhite
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.shareIntentRequest
import com.gardania.proleague.utils.textSizeSetupWhite
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior

@Suppress("WeakerAccess")
class PLPlayerProfileFragment : PLPLBaseViewModelFragment<PlayerProfileIntent, PlayerProfileState, PLPlayerProfileController>(
    PLPlayerProfileController::class.java) {
    /**
     * The player chooser sheet, looked up in initViews. It stays null when the layout has no
     * comparePlayerSheet fragment, and every use goes through ?., so those steps are then skipped.
     */
    private var fragmentChoosePlayerFilterFragment: PLStatChoosePlayerFilterFragment? = null

    /**
     * Behavior of the season filter sheet. configureBackdrop sets it only when
     * seasonFilterFragment was found.
     */
    private var mSeasonBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    /**
     * Behavior of the player chooser sheet, also handed to that sheet as userLocableBehavior.
     * Whether it is EXPANDED decides which branch collapsePanel takes.
     */
    private var mBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    var adapter: PLRelatedNewsAdapter? = null
    /**
     * Becomes true once animateViews has run, so later overview responses do not schedule the
     * reveal again.
     */
    private var animationDone: Boolean = false
    /**
     * The latest overview response. followPlayer and share read it, and the follow state handlers
     * flip its isFollowing flag so the next tap picks follow or unfollow correctly.
     */
    private var pLPlayerOverViewResponse: PLPlayerOverViewResponse? = null
    /**
     * First of the two ids passed to the chooser in setPlayers. Both slots become an empty string
     * when null.
     */
    private var player1Id: String? = null
    private var player2Id: String? = null
    var seasonFilterFragment: PLClubProfileSeasonFilterFragment? = null
    /**
     * Teams from the GetTeams state. switchPlayer and showPlayerSelectionFilter load the first
     * team's squad, so they send no squad request while this list is empty.
     */
    private var teams: List<PLTeam> = arrayListOf()
    /**
     * The team whose squad was last requested. Its image is sent to the chooser together with the
     * squad.
     */
    private var selectedTeam: PLTeam? = null
    /**
     * Assigned in initDetailPager. If collapsePanel reads it before any overview has arrived, it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var statsFragment: PLPlayerProfileStatsFragment
    /**
     * The shown player's id. If it is set before onViewModelReady runs, the PLAYER_ID argument
     * does not replace it.
     */
    var playerId: String? = null
    private val TAG = "PLPlayerProfileFragment"

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_player_profile
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The sheets are child fragments declared in the layout, so they are found by container
        // id. A missing fragment gives null, and a fragment of another type throws
        // ClassCastException.
        seasonFilterFragment = childFragmentManager.findFragmentById(R.id.playerProfileStatsFilterSheet) as PLClubProfileSeasonFilterFragment?
        fragmentChoosePlayerFilterFragment =
            childFragmentManager.findFragmentById(R.id.comparePlayerSheet) as PLStatChoosePlayerFilterFragment?
        fragmentChoosePlayerFilterFragment?.containerFragment = this
        // This must run after both lookups, because it needs the views of the sheets that were
        // found.
        configureBackdrop()
    }

    private fun configureBackdrop() {
        if (fragmentChoosePlayerFilterFragment != null) {
            // requireView() needs the child's view to exist already. BottomSheetBehavior.from
            // needs that view to be a CoordinatorLayout child that carries a BottomSheetBehavior.
            val mBottomSheetBehavior = BottomSheetBehavior.from(fragmentChoosePlayerFilterFragment?.requireView()!!)
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            // Because of this hard cast, the sheet's layout must use
            // PLUserLockBottomSheetBehavior; a plain BottomSheetBehavior throws ClassCastException
            // here.
            this.mBottomSheetBehavior = mBottomSheetBehavior as PLUserLockBottomSheetBehavior<View>
            fragmentChoosePlayerFilterFragment?.userLocableBehavior = this.mBottomSheetBehavior!!
        }
        if (seasonFilterFragment != null) {
            val temp = BottomSheetBehavior.from(seasonFilterFragment?.requireView()!!)
            temp.state = BottomSheetBehavior.STATE_HIDDEN
            mSeasonBottomSheetBehavior = temp as PLUserLockBottomSheetBehavior<View>
        }
        fragmentChoosePlayerFilterFragment?.containerFragment = this
        // A club picked in the chooser triggers a squad request for the selected season. With no
        // season, toString on the null id gives the string "null", and a missing team id becomes
        // an empty string.
        fragmentChoosePlayerFilterFragment?.onClubChangeSelectListener = {
            selectedTeam = it
            invokeIntent(PlayerProfileIntent.GetTeamSquad(selectedTeam?.id ?: "", getSelectedSeason()?.id.toString()))
        }
    }

    fun seeAllNews() {
        val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.profileViewpager)
        // Index 2 is the news and gallery page because initDetailPager adds overview, stats and
        // news in that order. If that order changes, this index must change too.
        viewPager.currentItem = 2
    }

    @OnClick(R.id.sessionsLayout)
    fun showSeasonFilter() {
        // Before the sheet expands, it is given this fragment as its container, the caller tag and
        // the current season and competition ids. The choice comes back through
        // collapseSessionPanel.
        seasonFilterFragment?.containerFragment = this@PLPlayerProfileFragment
        seasonFilterFragment?.from = "PLAYER_PROFILE_STATS"
        mSeasonBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        seasonFilterFragment?.sessionId = getSelectedSeason()?.id
        seasonFilterFragment?.competitionId = getSelectedCompetition()?.id
    }

    @OnClick(R.id.switchPlayer)
    fun switchPlayer() {
        // The squad is loaded only when the sheet has no players yet and at least one team has
        // loaded.
        if (fragmentChoosePlayerFilterFragment?.getPlayersSize() == 0 && teams.isNotEmpty()) {
            selectedTeam = teams.first()
            invokeIntent(PlayerProfileIntent.GetTeamSquad(selectedTeam?.id ?: "", getSelectedSeason()?.id.toString()))
        }
        // The chooser receives only the shown player's id, or an empty string when none is set.
        // showPlayerSelectionFilter passes two ids instead.
        fragmentChoosePlayerFilterFragment?.updateList(listOf(playerId ?: ""))
        fragmentChoosePlayerFilterFragment?.from = PLStatChoosePlayerFilterFragment.From.PlayerProfile
        fragmentChoosePlayerFilterFragment?.setChangeTitleToSelect()
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        fragmentChoosePlayerFilterFragment?.scrollToSelectedTeam()
    }

    /**
     * Called with the chooser's pick. If this screen's chooser sheet is expanded, it is collapsed.
     * Otherwise the pick closes the screen, through onBackPressed when the context is an Activity
     * and through finish() otherwise.
     */
    fun collapsePanel(from: PLStatChoosePlayerFilterFragment.From?, selectedPlayer: PlPlayersResponse.Player, selectedTeam: PLTeam?) {
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        else {
            val activity = getActivityContext() as? Activity
            if (activity != null) {
                activity.onBackPressed()
            }
            else {
                getActivityContext().finish()
            }
        }

        // A pick made from the stats tab goes to statsFragment, which must already exist. Any
        // other source, null included, reloads the whole profile for the picked player.
        if (from is PLStatChoosePlayerFilterFragment.From.PlayerStats) {
            statsFragment.onPlayerSelected(selectedPlayer, selectedTeam)
        }
        else {
            fetchData(selectedPlayer.id)
        }
    }

    fun collapseSessionPanel(selectedSeason: PLAppSeasonsResponse.Seasons?, selectedCompetition: PLAppSeasonsResponse.Competition?) {
        // The season and competition are stored, the logo is refreshed and the sheet is collapsed,
        // all before recreate() is called.
        setSelectedSeason(selectedSeason)
        setSelectedCompetition(selectedCompetition)
        setCompetitionLogo()
        mSeasonBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        recreate()
    }

    fun fetchData(playerId: String) {
        // Both playerId and player1Id are set, so the follow actions and the ids passed to the
        // chooser refer to the new player. The competition id falls back to an empty string.
        this.playerId = playerId
        player1Id = playerId
        invokeIntent(PlayerProfileIntent.GetPlayerOverview(playerId, getSelectedCompetition()?.id ?: ""))
    }

    override fun onResume() {
        super.onResume()
        if (!isAdded || !isVisible) return
    }

    override fun onViewModelReady() {
        val args = arguments
        // With arguments, the overview is always requested, even when the id is empty. Without
        // arguments, staticIdCall requests it only when a competition is selected.
        if (args != null) {
            val pid = args.getString("PLAYER_ID", "")

            // An id set earlier, for example through fetchData, wins over the argument. The
            // argument itself defaults to an empty string.
            if(playerId.isNullOrEmpty()){
                playerId = pid
            }
            invokeIntent(PlayerProfileIntent.GetPlayerOverview(playerId ?: "", getSelectedCompetition()?.id ?: ""))
        }
        else {
            staticIdCall()
        }
        // Teams load in both branches. The listener keeps the league logo in step with later
        // season changes.
        invokeIntent(PlayerProfileIntent.GetTeams)
        setCompetitionLogo()
        setSeasonChangeListeners { _, _ -> setCompetitionLogo() }
    }

    private fun setCompetitionLogo() {
        // With no competition selected, this returns and leaves the logo that was shown before.
        val competition = getSelectedCompetition() ?: return
        requireView().findViewById<ImageView>(R.id.leagueFilter)?.load(competition.dark_image)
    }

    private fun staticIdCall() {
        if (getSelectedCompetition() != null) {
            fetchData(playerId ?: "")
        }
    }

    @Suppress("Duplicates")
    private fun animateViews() {
        // Makes the header views, tabs and pager visible, invalidates the root and sets the photo
        // fully opaque. updateUi calls this once, after a delay.
        requireView().findViewById<FrameLayout>(R.id.teamLogo).visible()
        requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.jerseyNo).visible()
        requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.playerName).visible()
        requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.playingPosition).visible()
        requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.foreign).visible()
        requireView().findViewById<LinearLayout>(R.id.countryLayout).visible()
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.follow).visible()

        requireView().findViewById<TabLayout>(R.id.profileTabs).visible()
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.profileViewpager).visible()

        requireView().findViewById<CoordinatorLayout>(R.id.root).invalidate()
        requireView().findViewById<AppCompatImageView>(R.id.profileImage).alpha = 1f
        animationDone = true
    }

    /**
     * A new three-page adapter is built for every overview response. Overview and stats share one
     * bundle holding the serialized overview data and the competition id, or an empty string if
     * there is none. News and gallery gets only the player and competition ids, and either may be
     * null there.
     */
    private fun initDetailPager(response: PLPlayerOverViewResponse) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        val bundle = Bundle()
        bundle.putSerializable("PLAYER_DATA", response.playerOverviewData)
        bundle.putString("COMPETITION_ID", getSelectedCompetition()?.id ?: "")
        val bundle1 = Bundle()
        bundle1.putString("PLAYER_ID", playerId)
        bundle1.putString("COMPETITION_ID", getSelectedCompetition()?.id)

        val playerProfileOverviewFragment = PLPlayerProfileOverviewFragment()
        playerProfileOverviewFragment.arguments = bundle
        fragments.add(playerProfileOverviewFragment)
        titles.add(getActivityContext().resources.getString(R.string.sats_overview))

        // Assigning statsFragment here is what makes the PlayerStats branch of collapsePanel
        // usable.
        statsFragment = PLPlayerProfileStatsFragment()
        statsFragment.arguments = bundle
        fragments.add(statsFragment)
        titles.add(getActivityContext().resources.getString(R.string.stats))

        val newsAndGalleryFragment = PLPlayerProfileNewsAndGalleryFragment()
        newsAndGalleryFragment.arguments = bundle1
        fragments.add(newsAndGalleryFragment)
        titles.add(getActivityContext().resources.getString(R.string.news_gallery))

        val pager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.profileViewpager)
        val pagerAdapter = PLFragmentViewPagerAdapter(childFragmentManager, fragments, titles)
        pager.adapter = pagerAdapter
        val tabLayout: TabLayout = requireView().findViewById<TabLayout>(R.id.profileTabs)
        // setupWithViewPager creates the tabs from the adapter titles, so the font and text
        // changes below must come after it.
        tabLayout.setupWithViewPager(pager)

        val tabs = requireView().findViewById<TabLayout>(R.id.profileTabs)
        changeTabsFont(tabs)
        tabs?.customTextViewWhite(isSingleLine = false)
        tabs?.textSizeSetupWhite()
    }

    /**
     * Walks the tab strip, which is the TabLayout's first child, and every child of each tab,
     * giving each TextView the Cairo font. The font file is loaded once per TextView. A first
     * child or tab that is not a ViewGroup makes the casts throw.
     */
    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    tabViewChild.typeface = Typeface.createFromAsset(lifecycleActivity?.assets, "fonts/Cairo-Regular.ttf")
                }
            }
        }
    }

    @OnClick(R.id.back)
    fun back() {
        val activity = getActivityContext() as? Activity
        if (activity != null) {
            activity.onBackPressed()
        }
        else {
            getActivityContext().finish()
        }
    }

    @OnClick(R.id.shareImage)
    fun share() {
        // Sharing works only after an overview with a player id has loaded; before that the tap
        // does nothing.
        val player = pLPlayerOverViewResponse?.playerOverviewData?.player ?: return
        val id = player.id ?: return
        shareIntentRequest(this, "player", id, getSelectedCompetition()?.id ?: "")
    }

    override fun processState(state: PlayerProfileState) {
        // Loading starts the request state. Failure goes to manageError. Every other state updates
        // the UI first and then calls requestDidFinish.
        when (state) {
            is PlayerProfileState.Loading -> {
                requestDidStart()
            }
            is PlayerProfileState.Failure -> {
                manageError(state.error)
            }
            is PlayerProfileState.PlayerOverView -> {
                updateUi(state.pLPlayerOverViewResponse)
                requestDidFinish()
            }
            is PlayerProfileState.PlayerFollowed -> {
                // The cached flag is updated so that the next followPlayer tap offers unfollow
                // instead of follow.
                pLPlayerOverViewResponse?.playerOverviewData?.player?.isFollowing = true
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.follow).text = getString(R.string.text_following)
                requestDidFinish()
            }
            is PlayerProfileState.FollowedPlayerRemoved -> {
                pLPlayerOverViewResponse?.playerOverviewData?.player?.isFollowing = false
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.follow).text = getString(R.string.text_follow)
                requestDidFinish()
            }
            is PlayerProfileState.GetTeams -> {
                // A response without data becomes an empty list, which also empties teams.
                setTeamsInFilter(state.teams.data?.teams ?: emptyList())
                requestDidFinish()
            }
            is PlayerProfileState.TeamSquad -> {
                onTeamSquadReceived(state.plSquadResponse.teamPlayerData)
                requestDidFinish()
            }
        }
    }

    private fun onTeamSquadReceived(teamPlayerData: PlPlayersResponse.TeamPlayerData) {
        // The chooser receives the squad, both compared ids with empty strings for null, the squad
        // url, and the selected team image or an empty string.
        fragmentChoosePlayerFilterFragment?.setPlayers(
            teamPlayerData.players,
            arrayListOf(player1Id ?: "", player2Id ?: ""),
            teamPlayerData.url,
            selectedTeam?.image ?: ""
        )
    }

    private fun setTeamsInFilter(list: List<PLTeam>) {
        teams = list
        fragmentChoosePlayerFilterFragment?.setTeam(list)
    }

    private fun updateUi(response: PLPlayerOverViewResponse) {
        // The content layout is shown and the response cached first. Header fields change only
        // when playerOverviewData is present, but the reveal is scheduled either way.
        requireView().findViewById<LinearLayout>(R.id.layout).visible()
        pLPlayerOverViewResponse = response
        val playerOverviewData = response.playerOverviewData
        if (playerOverviewData != null) {
            val image = playerOverviewData.player?.bigImage

            // A missing big image hides the photo view, and the image from the previous player is
            // not reloaded.
            if (image != null) {
                requireView().findViewById<AppCompatImageView>(R.id.profileImage).visible()
                requireView().findViewById<AppCompatImageView>(R.id.profileImage).load(image)
                requireView().findViewById<AppCompatImageView>(R.id.profileImage).alpha = 1f
            }
            else {
                requireView().findViewById<AppCompatImageView>(R.id.profileImage).invisible()
            }

            val team = playerOverviewData.team
            val teamImage = team?.image
            if (teamImage != null) {
                requireView().findViewById<ImageView>(R.id.teamLogoImage).load(teamImage)
            }
            // The club click listener is set only when a team exists, so a later response without
            // a team keeps the earlier listener.
            if (team != null) {
                requireView().findViewById<FrameLayout>(R.id.teamLogo)?.setOnClickListener {
                    PLUtils.showClubDetails(getActivityContext(), team.id)
                }
            }

            requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.playingPosition).text = playerOverviewData.player?.position
            requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.playerName).text = playerOverviewData.player?.nickName
            requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.jerseyNo).text = playerOverviewData.player?.jerseyNo
            requireView().findViewById<PLNotoSansSemiBoldTextView>(R.id.foreign).text = playerOverviewData.player?.personCategory
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.countryName).text = playerOverviewData.country?.name ?: ""
            val flag = playerOverviewData.country?.flag
            if (flag != null) {
                requireView().findViewById<AppCompatImageView>(R.id.flagImage).load(flag)
            }
            // Rebuilt on every response so the pages receive the new player's data and the stats
            // page replaces statsFragment.
            initDetailPager(response)

            if (playerOverviewData.player?.isFollowing == true) {
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.follow).text = getString(R.string.text_following)
            }
            else {
                requireView().findViewById<PLNotoSansRegularTextView>(R.id.follow).text = getString(R.string.text_follow)
            }
        }


        if (!animationDone) {
            // Handler() uses the current thread's looper. The view check skips the reveal if the
            // fragment's view is gone before the delay ends.
            Handler().postDelayed({ if (view != null) animateViews() }, PLConstants.SHORT_ANIMATION_DURATION)
        }
    }

    @OnClick(R.id.followLayout)
    fun followPlayer() {
        // Returns early only while the overview is missing and an id is set. If both are null, the
        // code goes on.
        if (pLPlayerOverViewResponse == null && playerId != null) {
            return
        }
        if (!PLPreferenceUtil.isUserLoggedIn(getActivityContext())) {
            showLoginCommonDialog()
            return
        }
        // Only an explicit false sends FollowPlayer. True or null opens a confirm dialog, whose
        // delete button sends DeleteFollowPlayer and whose no button only closes it.
        if (pLPlayerOverViewResponse?.playerOverviewData?.player?.isFollowing == false) {
            invokeIntent(PlayerProfileIntent.FollowPlayer(playerId ?: ""))
        }
        else {
            val dialog = PLCommonDialog(getActivityContext())
            var text = getActivityContext().resources.getString(R.string.delete_favorite_player_message)
            val name = pLPlayerOverViewResponse?.playerOverviewData?.player?.nickName ?: ""
            // Every ## in the message is replaced with the player's nick name, or with nothing
            // when the name is missing.
            text = text.replace("##", name)
            dialog.setTitle(text)
            val cancel = getActivityContext().resources.getString(R.string.no)
            dialog.setCancelText(cancel)
            val yes = getActivityContext().resources.getString(R.string.delete)
            dialog.setYesText(yes)
            dialog.setCancelClickListener { dialog.dismissDialog() }
            dialog.setYesClickListener {
                dialog.dismissDialog()
                invokeIntent(PlayerProfileIntent.DeleteFollowPlayer(playerId ?: ""))
            }
            dialog.create().show()
        }
    }

    /**
     * Opens the chooser in compare mode with two ids, using empty strings for null. The from value
     * decides where collapsePanel sends the pick: PlayerStats goes to statsFragment, and anything
     * else reloads the profile.
     */
    fun showPlayerSelectionFilter(from: PLStatChoosePlayerFilterFragment.From, player1Id: String? = null, player2Id: String? = null) {
        // This follows the same rule as switchPlayer: the squad loads only when the sheet is
        // empty and at least one team has loaded.
        if (fragmentChoosePlayerFilterFragment?.getPlayersSize() == 0 && teams.isNotEmpty()) {
            selectedTeam = teams.first()
            invokeIntent(PlayerProfileIntent.GetTeamSquad(selectedTeam?.id ?: "", getSelectedSeason()?.id.toString()))
        }
        fragmentChoosePlayerFilterFragment?.from = from
        fragmentChoosePlayerFilterFragment?.setChangeTitleToCompare()
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        fragmentChoosePlayerFilterFragment?.updateList(arrayListOf(player1Id ?: "", player2Id ?: ""))
    }
}
