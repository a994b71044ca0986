/*
 * Shows three lists (the favourite club, followed clubs and followed players) and lets the user
 * add or remove entries from them. Requests go out as PLFavoriteIntent values through
 * invokeIntent, and results come back as PLFavoritesState values to processState, which fills the
 * lists and starts follow-up requests. A GetFavorites result triggers GetTeams, whose teams feed a
 * player-picker bottom sheet; choosing a team there requests its squad, and choosing a player
 * sends FollowPlayer, whose result reloads favorites. Clubs are added through PLContainerActivity
 * under request code 1234, and an OK result reloads everything. followedPlayers is shared with the
 * picker so that players already followed can be marked.
 */
package com.gardania.proleague.ui.favorites

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.favorites.PLFavoriteClubAdapter
import com.gardania.proleague.adapters.favorites.PLFavoritePlayerAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.request.register.PLAddTeamsRequest
import com.gardania.proleague.network.response.favorite.PLMyFavoritesResponse
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.favorites.mvi.PLFavoriteIntent
import com.gardania.proleague.ui.favorites.mvi.PLFavoritesController
import com.gardania.proleague.ui.favorites.mvi.PLFavoritesState
import com.gardania.proleague.ui.stats.PLStatChoosePlayerFilterFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_pl_favorite.*
import java.io.Serializable

class PLFavoriteFragment : PLPLBaseViewModelFragment<PLFavoriteIntent, PLFavoritesState, PLFavoritesController>(PLFavoritesController::class.java) {

    private var favoriteClubAdapter: PLFavoriteClubAdapter? = null
    private var followedClubAdapter: PLFavoriteClubAdapter? = null
    private var favoritePlayerAdapter: PLFavoritePlayerAdapter? = null
    /**
     * Rebuilt on every GetFavorites result and holds at most one entry, because the response
     * carries a single favourite club.
     */
    private var cluFavoriteList: ArrayList<PLMyFavoritesResponse.Favorites>? = null
    private var cluFollowedList: List<PLMyFavoritesResponse.Favorites>? = null
    var choosePlayerBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null
    var fragmentChoosePlayerFilterFragment: PLStatChoosePlayerFilterFragment? = null
    private var selectedTeam: PLTeam? = null
    /**
     * True while the lists are in edit mode; reset to false after each reload because the adapters
     * are recreated in their default state.
     */
    private var isEditClick: Boolean = false
    /**
     * Cached from the GetTeams result; showPlayerFilter takes its first team as the default
     * selection.
     */
    private var teams: List<PLTeam>? = arrayListOf()
    /**
     * Its ids are handed to the picker to mark followed players. It is replaced on each
     * GetFavorites and appended to in collapsePlayerFilter before the server confirms.
     */
    var followedPlayers: ArrayList<PlPlayersResponse.Player> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_favorite
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(activityContext.resources.getString(R.string.favorites))
        visible(edit)
        setDefaultCompetition()
        configureBackDrop()
    }

    private fun configureBackDrop() {
        // A nullable cast is used, so if the layout holds no such child fragment every call below
        // is skipped through the safe calls.
        fragmentChoosePlayerFilterFragment =
            childFragmentManager.findFragmentById(R.id.comparePlayerSheet) as PLStatChoosePlayerFilterFragment?
        val bottomSheet = fragmentChoosePlayerFilterFragment?.view
        fragmentChoosePlayerFilterFragment?.let { fragment ->
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            choosePlayerBottomSheetBehavior = behavior as PLUserLockBottomSheetBehavior<View>
            fragment.userLocableBehavior = choosePlayerBottomSheetBehavior
        }
        fragmentChoosePlayerFilterFragment?.containerFragment = this@PLFavoriteFragment

        // Switching club in the sheet requests that team's squad. A null team id becomes an empty
        // string, and a null selectedSeason becomes the text "null", because toString on a null
        // value yields "null".
        fragmentChoosePlayerFilterFragment?.onClubChangeSelectListener = {
            selectedTeam = it
            invokeIntent(PLFavoriteIntent.GetTeamSquad(selectedTeam?.id?:"",selectedSeason?.id.toString()))
        }
        fragmentChoosePlayerFilterFragment?.setChangeTitleToSelect()
    }

    @OnClick(R.id.back)
    fun back() {
        (activityContext as? Activity)?.onBackPressed() ?: activityContext.finish()
    }

    override fun onViewModelReady() {
        // Starts the first load. The same call is reused as a full reload after a deletion and
        // after the club picker returns OK.
        invokeIntent(PLFavoriteIntent.GetFavorites)
    }

    override fun processState(state: PLFavoritesState) {
        when (state) {
            is PLFavoritesState.Loading -> {
                requestDidStart()
            }
            is PLFavoritesState.Failure -> {
                manageError(state.errorData)
            }
            is PLFavoritesState.GetFavorites -> {
                // Each favorites result rebuilds all three adapters from scratch instead of
                // diffing them.
                requestDidFinish()
                state.myFavorites.data?.let {
                    setFavoriteClubsAdapter(it.favorites)
                    setOtherFavoriteTeamAdapter(it.followings)
                    setFavoritePlayerAdapter(it.players)
                    // Edit mode is dropped here because the new adapters start out of edit mode,
                    // and the button label must match.
                    isEditClick = false
                    PLUtils.setValueToView(requireView().findViewById(R.id.edit), activityContext.resources.getString(R.string.edit))
                    visible(containerLayout)
                }
                // GetTeams is requested even when data is null, so the picker's team list is
                // refreshed after every reload.
                invokeIntent(PLFavoriteIntent.GetTeams)

            }
            is PLFavoritesState.DeleteFavorites -> {
                requestDidFinish()
                // The server result is re-fetched instead of removing the row locally.
                onViewModelReady()
            }
            is PLFavoritesState.PlayerFollowed->{
                // Following or unfollowing a player also triggers a full reload; the loading
                // indicator is cleared later by the GetFavorites branch.
                invokeIntent(PLFavoriteIntent.GetFavorites)
            }
            is PLFavoritesState.FollowedPlayerRemoved->{
                invokeIntent(PLFavoriteIntent.GetFavorites)
            }
            is PLFavoritesState.GetTeams -> {
                // A missing team list is passed on as empty, so the picker still receives a list.
                setTeamsInFilter(state.teams.data?.teams ?: emptyList())
                requestDidFinish()
            }

            is PLFavoritesState.TeamSquad ->{
                onTeamSquadReceived(state.plSquadResponse.teamPlayerData)
                requestDidFinish()
            }
        }
    }

    private fun setTeamsInFilter(teams: List<PLTeam>) {
        this.teams = teams
        fragmentChoosePlayerFilterFragment?.setTeam(teams.toMutableList())
    }

    private fun onTeamSquadReceived(teamPlayerData: PlPlayersResponse.TeamPlayerData){
        // Sends the squad along with the ids of followed players; the team image falls back to an
        // empty string when no team is selected.
        fragmentChoosePlayerFilterFragment?.setPlayers(teamPlayerData.players, followedPlayers.map { it.id }.toMutableList(),teamPlayerData.url, selectedTeam?.image?:"")

    }

    private fun setFavoriteClubsAdapter(favorites: PLMyFavoritesResponse.Favorites?) {
        // Starts with a fresh list, so a null favourite leaves it empty and the adapter receives
        // true as its emptiness flag. For example, no favourite club gives size 0 and flag true,
        // while one club gives size 1 and flag false.
        cluFavoriteList = arrayListOf()
        favorites?.let { cluFavoriteList?.add(it) }
        setVerticalManager(favoriteClubList)
        setVerticalItemDecoration(favoriteClubList, PLUtils.getDimen(activityContext, R.dimen.margin_zero), 0)
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        favoriteClubList.layoutAnimation = controller
        favoriteClubAdapter = PLFavoriteClubAdapter(activityContext, cluFavoriteList, cluFavoriteList.isNullOrEmpty(), PLConstants.FavoriteType.FAVORITE_CLUB)
        favoriteClubList.adapter = favoriteClubAdapter
        favoriteClubAdapter?.setOnItemAddClickListener {
            addFavoriteClubs(PLConstants.FavoriteType.FAVORITE_CLUB)
        }
        favoriteClubAdapter?.setOnItemDeleteClickListener {
            deleteDialog(PLConstants.FavoriteType.FAVORITE_CLUB, it)
        }
    }

    private fun setOtherFavoriteTeamAdapter(followings: List<PLMyFavoritesResponse.Favorites>?) {
        cluFollowedList = followings
        setVerticalManager(otherFavoriteTeamList)
        setVerticalItemDecoration(otherFavoriteTeamList, PLUtils.getDimen(activityContext, R.dimen.margin_zero), 0)
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        otherFavoriteTeamList.layoutAnimation = controller
        // Unlike the favourite list, this adapter always gets true as its third argument, whatever
        // followings contains.
        followedClubAdapter = PLFavoriteClubAdapter(activityContext, followings, true, PLConstants.FavoriteType.FOLLOWED_CLUB)
        otherFavoriteTeamList.adapter = followedClubAdapter
        followedClubAdapter?.setOnItemAddClickListener {
            addFavoriteClubs(PLConstants.FavoriteType.FOLLOWED_CLUB)
        }
        followedClubAdapter?.setOnItemDeleteClickListener {
            deleteDialog(PLConstants.FavoriteType.FOLLOWED_CLUB, it)
        }
    }

    private fun setFavoritePlayerAdapter(players: List<PlPlayersResponse.Player>?) {
        // Clearing first keeps repeated reloads from duplicating players; a null list leaves
        // followedPlayers empty.
        followedPlayers.clear()
        followedPlayers.addAll(players ?: emptyList())
        setVerticalManager(favoritePlayersList)
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        favoritePlayersList.layoutAnimation = controller
        setVerticalItemDecoration(favoritePlayersList, PLUtils.getDimen(activityContext, R.dimen.margin_zero), 0)
        favoritePlayerAdapter = PLFavoritePlayerAdapter(activityContext, players, true, PLConstants.FavoriteType.FAVORITE_PLAYER)
        favoritePlayersList.adapter = favoritePlayerAdapter
        favoritePlayerAdapter?.setOnItemAddClickListener {
             showPlayerFilter()
        }
        favoritePlayerAdapter?.setOnItemDeleteClickListener {
            deleteDialog(PLConstants.FavoriteType.FAVORITE_PLAYER, player = it)
        }
    }

    private fun showPlayerFilter(){
        // Each time the picker opens, it resets to the first cached team and requests that team's
        // squad. With no teams cached, the squad request goes out with an empty id.
        selectedTeam = teams?.firstOrNull()
        invokeIntent(PLFavoriteIntent.GetTeamSquad(selectedTeam?.id?:"",selectedSeason?.id.toString()))

        fragmentChoosePlayerFilterFragment?.selectedTeam = selectedTeam

        fragmentChoosePlayerFilterFragment?.setFirstTeamSelected()


        // The mode is set before the sheet expands, and the followed ids are pushed last so the
        // list shows current marks.
        fragmentChoosePlayerFilterFragment?.from = PLStatChoosePlayerFilterFragment.From.Favourite
        choosePlayerBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        fragmentChoosePlayerFilterFragment?.updateList(followedPlayers.map { it.id }.toMutableList())

    }

    /**
     * Receives the player picked in the sheet. The sheet is collapsed only if it is fully
     * expanded, then FollowPlayer is sent. The player is added locally so the next squad list
     * marks them before the reload arrives.
     */
    fun collapsePlayerFilter(selectedPlayer: PlPlayersResponse.Player) {
        if (choosePlayerBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            choosePlayerBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        invokeIntent(PLFavoriteIntent.FollowPlayer(selectedPlayer.id))

        followedPlayers.add(selectedPlayer)
    }

    @OnClick(R.id.edit)
    fun edit() {
        // Toggles the mode and switches all three adapters together, swapping the button label
        // between edit and done.
        isEditClick = !isEditClick
        if (isEditClick) {
            favoriteClubAdapter?.setEdit(true)
            followedClubAdapter?.setEdit(true)
            favoritePlayerAdapter?.setEdit(true)
            PLUtils.setValueToView(requireView().findViewById(R.id.edit), activityContext.resources.getString(R.string.done))
        } else {
            favoriteClubAdapter?.setEdit(false)
            followedClubAdapter?.setEdit(false)
            favoritePlayerAdapter?.setEdit(false)
            PLUtils.setValueToView(requireView().findViewById(R.id.edit), activityContext.resources.getString(R.string.edit))
        }
    }



    /**
     * Opens the club registration screen in favorite mode with the given type. Request code 1234
     * must match the check in onActivityResult, or no reload happens.
     */
    private fun addFavoriteClubs(favoriteClub: PLConstants.FavoriteType) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.select_favorite_club))
        intent.putExtra("IS_FROM_FAVORITE", true)
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_REGISTER_TEAM)
        intent.putExtra("FAVORITE_TYPE", favoriteClub)
        // The cast succeeds because alreadyAddedClubs returns an ArrayList, which implements
        // Serializable.
        intent.putExtra("ADDED_CLUB_LIST", alreadyAddedClubs() as Serializable)
        startActivityForResult(intent, 1234)
    }

    /**
     * Merges the favourite and followed clubs into one list. For example, 1 favourite and 3
     * followed clubs give 4 entries, and both lists null give an empty list.
     */
    private fun alreadyAddedClubs(): List<PLMyFavoritesResponse.Favorites> {
        val ids = arrayListOf<PLMyFavoritesResponse.Favorites>()
        cluFavoriteList?.let {
            ids.addAll(it)
        }
        cluFollowedList?.let {
            ids.addAll(it)
        }
        return ids
    }

    /**
     * Club types read teamName and other types read player. The "##" placeholder in the message
     * resource is replaced by the name, or by an empty string when the name is missing.
     */
    private fun deleteDialog(favoriteType: PLConstants.FavoriteType, teamName: PLMyFavoritesResponse.Favorites? = null, player: PlPlayersResponse.Player? = null) {
        val deleteMessage: String
        val dialog = PLCommonDialog(this.activityContext)
        when (favoriteType) {
            PLConstants.FavoriteType.FAVORITE_CLUB -> {
                deleteMessage = activityContext.resources.getString(R.string.delete_favorite_message).replace("##", teamName?.name ?: "")
            }
            PLConstants.FavoriteType.FOLLOWED_CLUB -> {
                deleteMessage = activityContext.resources.getString(R.string.delete_follow_message).replace("##", teamName?.name ?: "")
            }
            else -> {
                deleteMessage =  activityContext.resources.getString(R.string.delete_favorite_player_message).replace("##", player?.nickName ?: "")

            }
        }
        dialog.setTitle(deleteMessage)
        dialog.setCancelText(activityContext.resources.getString(R.string.no))
        dialog.setYesText(activityContext.resources.getString(R.string.delete))
        dialog.setCancelClickListener {
            dialog.dismissDialog()
        }
        dialog.setYesClickListener {
            // The dialog is dismissed before the request is sent. Both club types go through
            // invokeDeleteFavClub, and every other type unfollows a player.
            dialog.dismissDialog()
            if (favoriteType == PLConstants.FavoriteType.FAVORITE_CLUB) {
                invokeDeleteFavClub(favoriteType, teamName)
            } else if (favoriteType == PLConstants.FavoriteType.FOLLOWED_CLUB) {
                invokeDeleteFavClub(favoriteType, teamName)
            } else {
                // A null player sends an empty id.
                invokeIntent(PLFavoriteIntent.DeleteFollowPlayer(player?.id?:""))
            }
        }
        dialog.create().show()
    }

    internal fun invokeDeleteFavClub(favoriteType: PLConstants.FavoriteType, teamName: PLMyFavoritesResponse.Favorites?) {
        // The request keeps its defaults for a favourite club and sets following to false only for
        // a followed club. If teamName or its id is null, the !! operator throws
        // NullPointerException.
        val request = PLAddTeamsRequest()
        if (favoriteType == PLConstants.FavoriteType.FOLLOWED_CLUB) {
            request.following = false
        }
        invokeIntent(PLFavoriteIntent.DeleteFavorites(teamName?.id!!,request))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result under request code 1234 reloads the lists; a cancelled picker leaves
        // them as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            onViewModelReady()
        }
    }

    private fun setDefaultCompetition() {

    }

    @OnClick(R.id.edit)
    fun editFavorite() {

    }
}
