/*
 * Lets the user pick two players and see their stats side by side, with a season filter and a list
 * of recently compared players. Control runs through the view-model loop: onViewModelReady asks
 * for teams, and processState answers each state by requesting the next step (teams, then the
 * first team's squad and the recent list). Every player selection ends in comparePlayer, whose
 * result updateUi renders. Two bottom sheets owned by the host activity, a player picker and a
 * season picker, are wired up in initViews. player1Id and player2Id are the shared state, where
 * null or blank marks an empty slot.
 */
package com.gardania.proleague.ui.stats

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import butterknife.OnClick
import butterknife.Optional
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLPlayerProfileStatsAdapter
import com.gardania.proleague.adapters.stats.PLRecentlyCopmaredPlayerAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.network.response.stats.PLRecentComparePlayers
import com.gardania.proleague.ui.clubprofile.PLClubProfileSeasonFilterFragment
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.mvi.PLStatIntent
import com.gardania.proleague.ui.stats.mvi.PLStatsController
import com.gardania.proleague.ui.stats.mvi.PLStatsState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_player_compare.view.*
import com.gardania.proleague.network.common.PLAPIConstants

/**
 * Binds the base view-model fragment to the stats intent and state types, passing it the
 * controller class.
 */
class PLPlayerCompareFragment : PLPLBaseViewModelFragment<PLStatIntent, PLStatsState, PLStatsController>(
    PLStatsController::class.java
) {

    /**
     * Behaviour of the player picker sheet, set in configureBackdrop; it stays null when the
     * activity has no picker fragment, so every use of it is null-safe.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var mSeasonBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    private var plRecentlyCopmaredPlayerAdapter: PLRecentlyCopmaredPlayerAdapter? = null
    private var teams: List<PLTeam>? = null
    private var plPlayerProfileStatsAdapter: PLPlayerProfileStatsAdapter? = null
    /**
     * Last recently-compared payload; its url.smallImage is the base path for the images of tapped
     * recent players.
     */
    private var recentlyComparedData: PLRecentComparePlayers.RecentlyComparedData? = null
    private var fragmentPlayerFilter: PLStatChoosePlayerFilterFragment? = null
    /**
     * Team whose squad was last requested: the first team from setTeams at first, then replaced by
     * the club change listener, and handed to the picker when it opens.
     */
    private var selectedTeam: PLTeam? = null
    /**
     * Slot ids; the recent-list tap handler treats null or blank as an empty slot.
     */
    private var player1Id: String? = null
    private var player2Id: String? = null
    private var isFromPlayerProfile: Boolean? = null
    /**
     * Assigned in getHomeActivityContext; reading it before initViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentActivity: PLHomeActivity

    private var pagesBaseUrl: String? = null
    private var seasonFilterFragment: PLClubProfileSeasonFilterFragment? = null
    private var parentFragment: PLBaseFragment? = null

    /**
     * Order matters: configureBackdrop reads fragmentPlayerFilter and seasonFilterFragment, and
     * getHomeActivityContext is what assigns them.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        this.view!!.name.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_normal_xxxx)
        )
        this.view!!.club.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_normal_xxxx)
        )
        this.view!!.position.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_normal_xxxx)
        )

        setAdapter()

        getHomeActivityContext()
        seasonFilterText()
        configureBackdrop()
        this.view!!.name.setTextColor(PLUtils.getColor(getActivityContext(), R.color.text_color))
        this.view!!.club.setTextColor(PLUtils.getColor(getActivityContext(), R.color.text_color))
        this.view!!.position.setTextColor(PLUtils.getColor(getActivityContext(), R.color.text_color))
    }

    private fun seasonFilterText() {
        if (selectedCompetition != null) {
            // The season name is appended straight after the label with no separator, and an empty
            // string is used when no season is set.
            view!!.seasonFilter.text = "${getString(R.string.season)}${selectedSeason?.name ?: ""}"
        }
    }

    private fun getHomeActivityContext() {
        // Throws ClassCastException if the host activity is not PLHomeActivity.
        parentActivity = (lifecycleActivity as PLHomeActivity)
        fragmentPlayerFilter = parentActivity.fragmentChoosePlayerFilterFragment
        seasonFilterFragment = parentActivity.seasonFilterFragment
        seasonFilterFragment?.containerFragment = this
        fragmentPlayerFilter?.containerFragment = this
    }

    private fun configureBackdrop() {
        fragmentPlayerFilter?.let {
            // from() throws unless the view's layout params carry a BottomSheetBehavior, and
            // it.view!! throws if the picker's view does not exist yet.
            mBottomSheetBehavior = BottomSheetBehavior.from(it.view!!)
            mBottomSheetBehavior?.let { sheet ->
                sheet.state = BottomSheetBehavior.STATE_HIDDEN
                // The cast expects the sheet to use the lock subclass, which the picker fragment
                // receives.
                it.userLocableBehavior = sheet as PLUserLockBottomSheetBehavior<View>
            }
        }
        // On a club change, stores the team and requests its squad for the current season, sending
        // empty strings when an id is missing.
        fragmentPlayerFilter?.onClubChangeSelectListener = {
            selectedTeam = it
            invokeIntent(
                PLStatIntent.GetTeamSquad(
                    it.id ?: "",
                    selectedSeason?.id?.toString() ?: ""
                )
            )
        }

        seasonFilterFragment?.let {
            BottomSheetBehavior.from(it.view!!).let { sheet ->
                sheet.state = BottomSheetBehavior.STATE_HIDDEN
                mSeasonBottomSheetBehavior = sheet as PLUserLockBottomSheetBehavior<View>
            }
        }
    }

    /**
     * Receives the player chosen in the picker. Only From.FirstPlayer fills slot one, and any
     * other value, null included, fills slot two.
     */
    fun collapsePanel(
        from: PLStatChoosePlayerFilterFragment.From?, player: PlPlayersResponse.Player,
        selectedTeam: PLTeam?
    ) {
        if (from is PLStatChoosePlayerFilterFragment.From.FirstPlayer) {
            player1Id = player.id
            gone(view!!.playerOnePlus)
            visible(view!!.playerOneEditPicture)
            view!!.playreOneImage.load(
                player.url?.smallImage + "/" + player.smallImage,
                R.drawable.account_setting_icon_new
            )
            view!!.firstPlayerRole.text = player.position
            view!!.firstPlayerName.text = player.nickName
            view!!.firstPlayerName.alpha = 1.0F
            view!!.firstPlayerClub.text = selectedTeam?.name
        } else {
            player2Id = player.id
            gone(view!!.playerTwoPlus)
            visible(view!!.playerTwoEditPicture)
            view!!.playerTwoImage.load(
                player.url?.smallImage + "/" + player.smallImage,
                R.drawable.account_setting_icon_new
            )
            view!!.secondPlayerRole.text = player.position
            view!!.secondPlayerName.text = player.nickName
            view!!.secondPlayerName.alpha = 1.0F
            view!!.secondPlayerClub.text = selectedTeam?.name
        }
        // An expanded picker is collapsed. Otherwise back is pressed on the activity, or the
        // activity finishes when activityContext is not an Activity. The comparison runs in both
        // cases.
        if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (activityContext as? Activity)?.onBackPressed() ?: kotlin.run {
                getActivityContext().finish()
            }
        }
        // Also runs with one slot filled, in which case the empty id goes out as "".
        comparePlayer()
    }

    /**
     * Clears both slots before fetching teams, and a season change recreates the fragment so this
     * runs again with the new season.
     */
    override fun onViewModelReady() {
        player1Id = null
        player2Id = null
        invokeIntent(PLStatIntent.GetTeams(selectedCompetition?.id))
        setSeasonChangeListeners { _, _ ->
            recreate()
        }
    }

    /**
     * Loading starts the progress state, and every other handled state finishes it. The GetTeams
     * branch chains two requests: the first team's squad through setTeams and the recently
     * compared list.
     */
    override fun processState(state: PLStatsState) {
        if (state is PLStatsState.Loading) {
            requestDidStart()
        } else if (state is PLStatsState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLStatsState.GetTeams) {
            requestDidFinish()
            setTeams(state.teamsResponse)

            // The recent list is requested whether or not setTeams accepted the response.
            invokeIntent(
                PLStatIntent.GetRecentlyComparedList(
                    selectedSeason?.id?.toString() ?: ""
                )
            )
        } else if (state is PLStatsState.PlayerCompared) {
            updateUi(state.data)
            requestDidFinish()
        } else if (state is PLStatsState.TeamSquad) {
            onTeamSquadReceived(state.plSquadResponse.teamPlayerData)
            requestDidFinish()
        } else if (state is PLStatsState.RecentlyCompared) {
            recentlyComparedData = state.recentlyComparedPlayersPL.recentlyComparedData
            plRecentlyCopmaredPlayerAdapter?.replaceData(recentlyComparedData?.comparedPlayers ?: listOf())
            // The recent section shows only for a non-empty list, and the root view is revealed
            // once the recent list arrives.
            visible(view!!.llRecent, !recentlyComparedData?.comparedPlayers.isNullOrEmpty())
            visible(view!!.root)
            requestDidFinish()
        }
    }

    private fun onTeamSquadReceived(teamPlayerData: PlPlayersResponse.TeamPlayerData) {
        // Passes both slot ids, with "" for an empty slot, together with the squad's image url and
        // the selected team's image, or "" when it has none.
        fragmentPlayerFilter?.setPlayers(
            teamPlayerData.players,
            arrayListOf(player1Id ?: "", player2Id ?: ""),teamPlayerData.url,selectedTeam?.image?:"")
    }

    /**
     * A fresh adapter is built for every comparison result, so no rows carry over.
     */
    private fun updateUi(data: PlayerStatsCompareResponse) {
        setComparedResultAdapter()
        val comparedList: List<PlayerStatsCompareResponse.PlayerCompareCategory> =
            data.playerCompareData.playerCompareCategories
        plPlayerProfileStatsAdapter?.isSingleTeam = false
        // Each side is "0" when its slot holds a non-empty id, otherwise "". For example, only
        // player one chosen gives ("0", "").
        val isLeft = if (player1Id?.isNotEmpty() == true) "0" else ""
        val isRight = if (player2Id?.isNotEmpty() == true) "0" else ""
        plPlayerProfileStatsAdapter?.let { adapter ->
            val isResultFound = adapter.replaceData(comparedList,isLeft,isRight)
            visible(view!!.comparedResultList, isResultFound)
            visible(view!!.noResultFound, !isResultFound)
        }
    }

    private fun setTeams(teamsResponse: PLTeamsResponse) {
        // Teams are accepted only with the success status code and a non-empty list. Otherwise
        // nothing is set and no squad is requested.
        if (teamsResponse.statusCode == PLAPIConstants.SUCCESS_CODE && teamsResponse.data != null && !teamsResponse.data?.teams.isNullOrEmpty()) {
            this.teams = teamsResponse.data?.teams
            selectedTeam = teams?.firstOrNull()
            setTeam()
            invokeIntent(
                PLStatIntent.GetTeamSquad(
                    teams?.firstOrNull()?.id ?: "",
                    selectedSeason?.id?.toString() ?: ""
                )
            )
        }
    }

    private fun setTeam() {
        fragmentPlayerFilter?.setTeam(teams)
    }

    private fun setAdapter() {
        view!!.recentlyComparedList.setVerticalManager()
        // The divider is added only when none exists, so running initViews again does not stack
        // dividers.
        if (view!!.recentlyComparedList.itemDecorationCount == 0) {
            view!!.recentlyComparedList.addItemDecoration(
                SimpleDividerItemDecoration(
                    getActivityContext(), R.color.divider_gray, true
                )
            )
        }
        plRecentlyCopmaredPlayerAdapter =
            PLRecentlyCopmaredPlayerAdapter(
                getActivityContext(),
                arrayListOf(), {
                    // A tapped recent player fills the first empty slot; players already chosen are rejected
                    if (it.id == player1Id || it.id == player2Id) {
                        showToast(getString(R.string.please_select_another_player))
                    } else {
                        // Slot one is filled while blank, otherwise slot two is overwritten. For
                        // example, with A and B chosen, tapping C replaces B.
                        if (player1Id.isNullOrBlank()) {
                            player1Id = it.id
                            gone(view!!.playerOnePlus)
                            visible(view!!.playerOneEditPicture)
                            // A null image gets the placeholder; otherwise the path is built from
                            // the last recent payload's base url.
                            if (it.smallImage == null){
                                view!!.playreOneImage.setImageResource(R.drawable.account_setting_icon_new)
                            }
                            else{
                                view!!.playreOneImage.load(
                                    recentlyComparedData?.url?.smallImage + "/" + it.smallImage
                                )
                            }
                            view!!.firstPlayerRole.text = it.position
                            view!!.firstPlayerName.text = it.nickName
                            view!!.firstPlayerName.alpha = 1.0F
                            view!!.firstPlayerClub.text = it.team?.name

                        } else {
                            player2Id = it.id
                            gone(view!!.playerTwoPlus)
                            visible(view!!.playerTwoEditPicture)
                            if (it.smallImage == null){
                                view!!.playerTwoImage.setImageResource(R.drawable.account_setting_icon_new)
                            }
                            else {
                                view!!.playerTwoImage.load(
                                    recentlyComparedData?.url?.smallImage + "/" + it.smallImage
                                )
                            }
                            view!!.secondPlayerRole.text = it.position
                            view!!.secondPlayerName.text = it.nickName
                            view!!.secondPlayerName.alpha = 1.0F
                            view!!.secondPlayerClub.text = it.team?.name
                        }
                        comparePlayer()
                    }


                },
                { PLUtils.showClubDetails(getActivityContext(), it.clubId) })
        view!!.recentlyComparedList.adapter = plRecentlyCopmaredPlayerAdapter
    }

    /**
     * Missing competition or player ids are sent as empty strings.
     */
    private fun comparePlayer() {
        invokeIntent(
            PLStatIntent.GetPlayerCompare(
                selectedCompetition?.id ?: "",
                player1Id ?: "",
                player2Id ?: ""
            )
        )
    }


    override fun getLayoutId(): Int = R.layout.fragment_player_compare

    @Optional
    @OnClick(R.id.imgBack)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: kotlin.run {
            getActivityContext().finish()
        }
    }

    @OnClick(R.id.rltvSeason)
    fun openFilter() {
        // The sheet is expanded before its origin, season id (-1 when no season is set) and
        // competition are all assigned.
        seasonFilterFragment?.from = "STATS_PLAYER_COMPARE"
        mSeasonBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        seasonFilterFragment?.sessionId = selectedSeason?.id ?: -1
        seasonFilterFragment?.competitionId = selectedCompetition?.id
    }

    @OnClick(R.id.rlPlayerOneRelativeLayout)
    fun openFirstPlayerSelector() {
        fragmentPlayerFilter?.selectedTeam = selectedTeam
        // Both selectors pass the same exclusion list, so the picker hides both chosen players.
        // Only `from` differs between the two.
        fragmentPlayerFilter?.filterPlayers(arrayListOf(player2Id ?: "", player1Id ?: ""))
        fragmentPlayerFilter?.from = PLStatChoosePlayerFilterFragment.From.FirstPlayer
        // Clears the picker's previous selection before it opens.
        fragmentPlayerFilter?.selectedPlayer = null
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    @OnClick(R.id.rlPlayerTwoRelativeLayout)
    fun openSecondPlayerSelector() {
        fragmentPlayerFilter?.selectedTeam = selectedTeam
        fragmentPlayerFilter?.filterPlayers(arrayListOf(player2Id ?: "", player1Id ?: ""))
        fragmentPlayerFilter?.from = PLStatChoosePlayerFilterFragment.From.SecondPlayer
        fragmentPlayerFilter?.selectedPlayer = null
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Hides the header and attaches an empty adapter, replacing whatever adapter the list had
     * before.
     */
    fun setComparedResultAdapter() {
        gone(view!!.listHeader)
        visible(view!!.comparedResultList)
        view!!.comparedResultList.setVerticalManager()
        plPlayerProfileStatsAdapter = PLPlayerProfileStatsAdapter(arrayListOf())
        view!!.comparedResultList.adapter = plPlayerProfileStatsAdapter

    }

    /**
     * When either sheet is expanded, collapses both and returns true to consume back. Otherwise
     * returns false so the caller handles it.
     */
    fun onBackPress(): Boolean {
        return if (mBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED || mSeasonBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            mSeasonBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            true
        } else {
            false
        }
    }

    /**
     * Stores the chosen season and competition. If the season sheet was expanded, it collapses the
     * sheet and recreates the fragment, which fetches the data again for the new season.
     */
    fun collapseSessionPanel(
        selectedSeason: PLAppSeasonsResponse.Seasons?,
        selectedCompetition: PLAppSeasonsResponse.Competition?
    ) {
        setSelectedSeason(selectedSeason)
        setSelectedCompetition(selectedCompetition)
        if (mSeasonBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mSeasonBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            recreate()
        } else {
            (activityContext as? Activity)?.onBackPressed() ?: kotlin.run {
                getActivityContext().finish()
            }
        }
    }

}
