/*
 * Shows one team's line-up for a match. It reads the team and match id from the fragment
 * arguments, asks the controller for the team formation once the view model is ready, and fills
 * the screen when a GetTeamFormation state comes back. setData fixes the fill order: pitch rows,
 * head coach, squad lists, then the substitutes strip. setAdapter fills the shared
 * substitutePlayerList, and setSubstituteList reads it, so setAdapter has to run first. Loading
 * and Failure states only start or stop the request progress, and Failure also hands its error
 * data to manageError.
 */
package com.gardania.proleague.ui.match_result

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLClubProfileSquadPlayerAdapter
import com.gardania.proleague.adapters.match_fixture.PLPlayerFormationAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.match_details.FormationData
import com.gardania.proleague.network.response.match_details.FormationPlayer
import com.gardania.proleague.network.response.match_details.Official
import com.gardania.proleague.network.response.match_details.PLTeamFormationResponse
import com.gardania.proleague.network.response.player.PlayerData
import com.gardania.proleague.network.response.player.Players
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setGridItemDecoration
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.fragment_pl_match_fixture_squad_details.*
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLMatchResultTeamLineUpFragment : PLPLBaseViewModelFragment<PLMatchResultIntent, PLMatchResultState, PLMatchResultController>(PLMatchResultController::class.java) {


    override fun getLayoutId(): Int = R.layout.fragment_pl_match_fixture_squad_details

    private var team: PLTeam? = null
    private var matchID: String? = null
    /**
     * Shared between setAdapter, which clears and refills it, and setSubstituteList, which
     * re-sorts and shows it; when players is null it is not cleared, so entries from an earlier
     * response stay.
     */
    private var substitutePlayerList: MutableList<PlayerData> = mutableListOf()

    /**
     * getExtras must run before initUi, because initUi reads team to load the logo.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        getExtras()
        initUi()
    }

    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {

        }

    }

    /**
     * A TEAM_DATA value that is not a PLTeam makes the cast throw a ClassCastException; a missing
     * key just leaves the field null.
     */
    private fun getExtras() {
        arguments?.let {
            it.getSerializable("TEAM_DATA")?.let { team ->
                this.team = team as PLTeam
            }
            it.getString("MATCH_ID")?.let { id ->
                this.matchID = id
            }
        }
    }

    override fun onViewModelReady() {
        // The request goes out only when both matchID and team are set; if either is missing
        // nothing is requested and the screen is never filled.
        matchID?.let { id -> team?.let { invokeIntent(PLMatchResultIntent.GetTeamFormation(id, it.id)) } }

    }


    override fun processState(state: PLMatchResultState) {
        when (state) {
            is PLMatchResultState.Loading -> {
                requestDidStart()
            }
            is PLMatchResultState.Failure -> {
                // The error is handled before the progress is stopped; for success the order is
                // reversed so the progress is gone before views are filled.
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMatchResultState.GetTeamFormation -> {
                requestDidFinish()
                setData(state.teamFormationResponse)
            }
            else -> {

            }
        }
    }

    /**
     * listGoalKeepers and listDefenders become two-column grids; setAdapter later puts the
     * starting players in the first and the substitutes in the second. The substitute strip
     * scrolls horizontally.
     */
    private fun initUi() {
        listGoalKeepers.setGridLayoutManager(2)
        listGoalKeepers.setGridItemDecoration(
            2,
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            false
        )
        listDefenders.setGridLayoutManager(2)
        listDefenders.setGridItemDecoration(
            2,
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            PLUtils.getDimen(activityContext, R.dimen.margin_large),
            false
        )
        substituteList.setHorizontalManager()
        substituteList.setHorizontalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)

        team?.let {
            teamLogo.load(it.image)
        }

    }

    /**
     * Views are filled only when statusCode equals SUCCESS_CODE and data is non-null; otherwise
     * mainLayout keeps whatever visibility the layout gives it.
     */
    private fun setData(teamFormationResponse: PLTeamFormationResponse) {
        teamFormationResponse.statusCode?.let {
            if (it == PLAPIConstants.SUCCESS_CODE) {
                teamFormationResponse.data?.let { it1 ->
                    setFormationData(it1.url, it1.formation)
                    setHeadCoach(it1.url, it1.officials)
                    setAdapter(it1.url, it1.players)
                    // The substitutes strip is tied to formation being non-null, not to whether
                    // formation has any players.
                    setSubstituteList(it1.url, it1.formation != null)
                    mainLayout.visible()
                }
            }
        }
    }

    /**
     * Only the first official is shown as head coach; with a null or empty list the coach title
     * and block are hidden.
     */
    private fun setHeadCoach(url: Url?, officials: List<Official>?) {
        if (!officials.isNullOrEmpty()) {
            val coach = officials[0]
            PLUtils.setValueToView(coachName, coach.nickName)
            PLUtils.setValueToView(countryName, coach.countyName)
            // The image path is the base flag URL plus a slash, followed by the coach's flag
            // value.
            flagImage.load(url?.flag?.let { it1 -> "$it1/" }+coach.flag)
            profile.load(url?.smallImage?.let { it1 -> "$it1/" }+coach.smallImage, R.drawable.account_setting_icon_new)
        } else {
            titleHeadCoach.gone()
            managerInfoLayout.gone()
        }
    }


    /**
     * Fills the pitch: one goalkeeper and one row each for d, m and a. isFormationVisible turns
     * true as soon as the players object exists, even if every row in it is empty.
     */
    private fun setFormationData(url: Url?, formation: FormationData?) {
        var isFormationVisible = false
        formation?.let {
            PLUtils.setValueToView(teamFormation, it.name)
            it.players?.let { it1 ->
                isFormationVisible = true
                it1.g?.let { it2 ->
                    if (it2.isNotEmpty()) {
                        // Only the first entry of g is shown as goalkeeper; a null first entry
                        // leaves the goalkeeper views untouched.
                        it2[0]?.let { player ->
                            PLUtils.setValueToView(name, player.nickName)
                            PLUtils.setValueToView(jerseyNo, "${player.jerseyNo}")
                            profileImage.load(url?.smallImage?.let { it1 -> "$it1/" }+player.smallImage, R.drawable.account_setting_icon_new)
                            gk.setOnClickListener {
                                showPlayerProfile(player.id?:"")
                            }
                        }
                    }

                }
                it1.d?.let { it2 ->
                    if (it2.isNotEmpty()) {
                        // The column count equals the row size, so every player in the row sits on
                        // one line; four defenders give four columns.
                        defenderList.setGridLayoutManager(it1.d?.size?:0)
                        defenderList.setGridItemDecoration(it1.d?.size?:0,PLUtils.getDimen(activityContext, getDividerWidth(it1.d?.size)), PLUtils.getDimen(activityContext, getDividerWidth(it1.d?.size)), false)
                        defenderList.adapter = PLPlayerFormationAdapter(
                            context!!,
                            url, it1.d, it1.d?.size?:0){
                            it?.id?.let { it1 -> showPlayerProfile(it1) }
                        }
                    }

                }
                it1.m?.let { it2 ->
                    if (it2.isNotEmpty()) {
                        midList.setGridLayoutManager(it1.m?.size?:0)
                        midList.setGridItemDecoration( it1.m?.size?:0, PLUtils.getDimen(activityContext, getDividerWidth(it1.m?.size)), PLUtils.getDimen(activityContext, getDividerWidth(it1.m?.size)), false)
                        midList.adapter = PLPlayerFormationAdapter(
                            context!!,
                            url, it1.m, it1.m?.size?:0){
                            it?.id?.let { it1 -> showPlayerProfile(it1) }
                        }
                    }

                }
                it1.a?.let { it2 ->
                    if (it2.isNotEmpty()) {
                        forwardList.setGridLayoutManager(it1.a?.size?:0)
                        forwardList.setGridItemDecoration( it1.a?.size?:0, PLUtils.getDimen(activityContext, getDividerWidth(it1.a?.size)), PLUtils.getDimen(activityContext, getDividerWidth(it1.a?.size)), false)
                        forwardList.adapter = PLPlayerFormationAdapter(
                            context!!,
                            url, it1.a, it1.a?.size?:0){
                            it?.id?.let { it1 -> showPlayerProfile(it1) }
                        }
                    }

                }
            }
        }
        if (!isFormationVisible) {
            formationLayoutDetails.gone()
            formationLayout.gone()
        }
    }


    /**
     * Turns a row size into a spacing dimen resource, so fewer players get wider gaps. A size of 3
     * gives margin_large, and 1 or 6 fall through to margin_small_x.
     */
    private fun getDividerWidth(size: Int?): Int {
        return when (size ?: 0) {
            0 -> R.dimen.margin_medium
            5 -> R.dimen.margin_normal
            4 -> R.dimen.margin_medium_xx
            3 -> R.dimen.margin_large
            2 -> R.dimen.margin_extra_large
            else -> R.dimen.margin_small_x
        }
    }

    /**
     * Builds the squad lists. Each position group is sorted by playerName, then by nickName, then
     * by the empty string, and the groups are appended in goalkeeper, defense, middle, attack
     * order.
     */
    private fun setAdapter(url: Url?, players: Players?) {
        val playerList = mutableListOf<PlayerData>()
        players?.let { it1 ->
            playerListLayout.visible()
            substitutePlayerList.clear()
            it1.goalkeeper?.let { it.sortedBy { it.playerName ?: it.nickName ?: "" }.apply { playerList.addAll(this) } }
            it1.defense?.let { it.sortedBy { it.playerName ?: it.nickName ?: "" }.apply { playerList.addAll(this) } }
            it1.middle?.let { it.sortedBy { it.playerName ?: it.nickName ?: "" }.apply { playerList.addAll(this) } }
            it1.attack?.let { it.sortedBy { it.playerName ?: it.nickName ?: "" }.apply { playerList.addAll(this) } }
            // first: starting players, second: substitutes
            val groupedPlayerList = playerList.partition { it.isSubstitute != 1 }

            if (groupedPlayerList.first.isEmpty()) {
                listGoalKeepers.gone()
                titleGoalKeepers.gone()
            } else {
                listGoalKeepers.visible()
                titleGoalKeepers.visible()
                listGoalKeepers.adapter = PLClubProfileSquadPlayerAdapter(
                    activityContext, groupedPlayerList.first,
                    url, true
                ) {
                    it.id?.let { playerId -> showPlayerProfile(playerId) }
                }
            }

            if (groupedPlayerList.second.isEmpty()) {
                listDefenders.gone()
                titleDefenders.gone()
            } else {
                listDefenders.visible()
                titleDefenders.visible()
                listDefenders.adapter = PLClubProfileSquadPlayerAdapter(
                    activityContext, groupedPlayerList.second,
                    url, true
                ) {
                    it.id?.let { playerId -> showPlayerProfile(playerId) }
                }
            }
            // Substitutes are stored here so setSubstituteList, called next by setData, can reuse
            // them.
            substitutePlayerList.addAll(groupedPlayerList.second)
        } ?: run {
            playerListLayout.gone()
        }
    }

    /**
     * Shows substitutes only when there is at least one and a formation was returned; otherwise
     * the strip and its title are hidden.
     */
    private fun setSubstituteList(url: Url?, isFormationVisible: Boolean) {
        if (substitutePlayerList.size > 0 && isFormationVisible) {
            val arEG = PLPreferenceUtil.isArabic(activityContext)
            // Re-sorted by nickName alone, so the order can differ from the playerName-based order
            // in listDefenders.
            substitutePlayerList = substitutePlayerList.sortedBy { it.nickName }.toMutableList()
            substituteList.visible()
            titleSubstitute.visible()
            val playerList = substitutePlayerList.map {
                // Each substitute is wrapped as a FormationPlayer tagged "SUB" with -1 in the
                // position field, so it can use the same adapter as the pitch rows.
                FormationPlayer(it.id,it.fullName,it.nickName,it.smallImage,"SUB",-1,it.jerseyNo?.toInt())
            }
            substituteList.adapter = PLPlayerFormationAdapter(
                activityContext, url, playerList, substitutePlayerList.size
            ) {
                it?.id?.let { it1 -> showPlayerProfile(it1) }
            }
            if (arEG) {
                // Posted so the scroll runs after the new adapter has been laid out; with an
                // Arabic setting the horizontal list then starts at its first item.
                substituteList?.post { substituteList?.scrollToPosition(0) }
            }
        } else {
            substituteList.gone()
            titleSubstitute.gone()
        }

    }


    /**
     * Opens the player profile through the container activity, which reads FRAGMENT_ID to choose
     * the screen. FRAGMENT_NAME carries the account settings string as its title.
     */
    private fun showPlayerProfile(id: String) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_PLAYER_PROFILE)
        intent.putExtra("PLAYER_ID", id)
        startActivity(intent)
    }

}
