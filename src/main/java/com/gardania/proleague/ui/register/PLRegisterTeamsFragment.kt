/*
 * Lets the user pick one club, either as a sign-up step or to add a favourite club from another
 * screen. The arguments pick the mode: favourite mode shows the header and close button, hides
 * skip, and leaves already-added clubs out of the grid. When the view model is ready it asks for
 * the team list, a tap in the adapter stores one selected id, and save sends that id as a SaveTeam
 * intent. A successful save returns RESULT_OK to the caller in favourite mode, or opens the
 * complete-registration step in sign-up mode; skipping also opens that step.
 */
package com.gardania.proleague.ui.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.gardania.proleague.R
import com.gardania.proleague.adapters.register.PLTeamsAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.request.register.PLAddTeamsRequest
import com.gardania.proleague.network.request.register.PLSkipLevelRequest
import com.gardania.proleague.network.response.favorite.PLMyFavoritesResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.register.mvi.PLRegisterController
import com.gardania.proleague.ui.register.mvi.PLRegisterIntent
import com.gardania.proleague.ui.register.mvi.PLRegisterState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.fragment_pl_favorite_club.*
import com.gardania.proleague.network.common.PLAPIConstants

class PLRegisterTeamsFragment :
    PLPLBaseViewModelFragment<PLRegisterIntent, PLRegisterState, PLRegisterController>(
        PLRegisterController::class.java
    ) {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_favorite_club
    }

    /**
     * Stays true when no arguments are given, and is forwarded as IS_FROM_INITIAL to the
     * complete-registration step.
     */
    private var isFromInitial = true
    /**
     * Starts as true, but initViews sets it to false when arguments exist without
     * IS_FROM_FAVORITE; it switches the screen between favourite and sign-up modes.
     */
    private var isFromFavorite = true
    private var selectedTeams = ArrayList<PLTeam>()
    /**
     * Holds the id of the last tapped team; each tap replaces the previous choice, so only one
     * club is saved.
     */
    private var selectedTeamId: String? = null
    private var addedClubList: List<PLMyFavoritesResponse.Favorites>? = null
    /**
     * Only FOLLOWED_CLUB changes the save request, which it marks as following.
     */
    private var favoriteType: PLConstants.FavoriteType? = null
    override fun initViews(view: View, savedInstanceState: Bundle?) {

        arguments?.let { bundle ->

            isFromInitial = bundle.getBoolean("IS_FROM_INITIAL", true)
            isFromFavorite = bundle.getBoolean("IS_FROM_FAVORITE", false)
            favoriteType =
                bundle.getSerializable("FAVORITE_TYPE") as PLConstants.FavoriteType?
            if (bundle.containsKey("ADDED_CLUB_LIST")) {
                this@PLRegisterTeamsFragment.addedClubList =
                    bundle.getSerializable("ADDED_CLUB_LIST") as List<PLMyFavoritesResponse.Favorites>

            }

        }

        // Lays the teams out in a two-column grid.
        teamList.setGridLayoutManager(2)

        teamList.setGridItemDecoration(
            2,
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            false
        )

        // Favourite mode shows the header and close button and hides the sign-up skip button and
        // message, so this mode offers no skip.
        if (isFromFavorite) {

            header.visible()
            close.visible()
            skipLevel.invisible()
            message.gone()
            setHeader(activityContext.resources.getString(R.string.select_favorite_club))

        }

    }

    @OnClick(R.id.close)
    fun back() {
        // Close does nothing in sign-up mode; in favourite mode it backs out through
        // onBackPressed.
        if (isFromFavorite) {
            (activityContext as? Activity)
                ?.run { onBackPressed() } ?: activityContext.finish()
        }
    }

    override fun onViewModelReady() = invokeIntent(PLRegisterIntent.GetTeams)

    override fun processState(state: PLRegisterState) {

        when (state) {
            is PLRegisterState.Loading -> requestDidStart()
            is PLRegisterState.Failure -> {
                // Errors go to manageError, then progress is hidden.
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLRegisterState.GetTeams -> {
                requestDidFinish()
                setTeams(state.teamsResponse)
            }

            is PLRegisterState.AddTeams -> {
                requestDidFinish()

                when (state.addTeamsResponse.statusCode) {

                    PLAPIConstants.SUCCESS_CODE -> {
                        // RESULT_OK is set before leaving so the caller learns that the club was
                        // added.
                        if (isFromFavorite) {

                            activityContext.setResult(Activity.RESULT_OK)
                            (activityContext as? Activity)
                                ?.run { onBackPressed() } ?: activityContext.finish()
                        } else {
                            goToCompleteRegister()
                        }
                    }
                    else -> {
                        // Any other status only shows the message; the selection is kept, so save
                        // can be pressed again.
                        showToast(state.addTeamsResponse.message)
                    }

                }

            }

            is PLRegisterState.SkipLevel -> {
                requestDidFinish()
                // The skip response status is not checked; any SkipLevel state moves on.
                goNext()
            }

        }

    }

    private fun goNext() {

        goToCompleteRegister()

    }

    /**
     * This screen stays on the back stack, because nothing here finishes it after the next step
     * starts.
     */
    private fun goToCompleteRegister() {

        val i = Intent(
            activityContext,
            PLContainerActivity::class.java
        )
        i.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
        i.putExtra("IS_FROM_INITIAL", isFromInitial)
        i.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_REGISTER_COMPLETE
        )
        startActivity(i)


    }

    private fun setTeams(teamsResponse: PLTeamsResponse) {

        when (teamsResponse.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {
                // A null data or teams field leaves the grid empty and shows no message.
                teamsResponse.data?.let { data ->
                    data.teams?.let { teams ->
                        getNotAlreadyAddedTeams(teams).let { notAlreadyAddedTeams ->
                            if (notAlreadyAddedTeams.isNotEmpty())
                                // An empty filtered list shows the no-favourite-clubs view instead
                                // of an adapter; for example, five teams whose ids are all in the
                                // added list give an empty list.
                                teamList.adapter =
                                    PLTeamsAdapter(
                                        activityContext,
                                        notAlreadyAddedTeams,
                                        false
                                    ) { team ->
                                        addTeams(team!!)
                                    }
                            else
                                noFavoriteClubs.visible()
                        }
                    }
                }
            }
            else -> showToast(teamsResponse.message)
        }

    }

    // Leaves out the teams whose ids are already in the added club list.
    private fun getNotAlreadyAddedTeams(teamList: List<PLTeam>): List<PLTeam> =
        addedClubList?.let { addedList ->
            val addedIdList = addedList.map { it.team_id }
            // For example, with added ids 3 and 7 and teams 3, 5 and 7, only team 5 remains.
            teamList.filter { !(addedIdList.contains(it.id!!)) }
        } ?: teamList

    private fun addTeams(team: PLTeam) {
        selectedTeamId = team.id

    }

    @OnClick(R.id.skipLevel)
    fun skipLevel() {

        val  request = PLSkipLevelRequest()
        request.level = 3
        invokeIntent(PLRegisterIntent.SkipLevel(request))

    }

    @OnClick(R.id.save)
    fun saveTeams() {

        // Both null and empty ids fail this check, so saving is blocked until a team is tapped.
        if (selectedTeamId.isNullOrEmpty())
            showValidationDialog(getString(R.string.select_fav_team))
        else {

            val request = PLAddTeamsRequest()
            request.team_id = selectedTeamId!!
            // following is set only in favourite mode with FOLLOWED_CLUB; otherwise the request
            // keeps its default.
            if (isFromFavorite && (favoriteType == PLConstants.FavoriteType.FOLLOWED_CLUB))
                request.following = true
            invokeIntent(PLRegisterIntent.SaveTeam(request))
        }
    }

}
