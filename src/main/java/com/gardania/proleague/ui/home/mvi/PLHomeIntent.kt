/*
 * Defines the set of actions the home screen can request in its MVI flow, each a subtype of one
 * sealed class that implements MviIntent. Subtypes with parameters carry the request objects or
 * identifiers for that action.
 */
package com.gardania.proleague.ui.home.mvi

import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.request.PLBaseRequest
import com.gardania.proleague.network.request.happymeater.PLHappyMeaterRequest
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest

/**
 * Being sealed, a `when` over PLHomeIntent can cover every subtype without an else branch.
 */
sealed class PLHomeIntent: MviIntent{
    data class UpdateDeviceId(val request: PLBaseRequest): PLHomeIntent()
    /**
     * Parameterless actions are singletons, so they compare equal by identity.
     */
    object Logout: PLHomeIntent()
    object CheckVersion: PLHomeIntent()
    data class Settings(val appSettingsRequest:  PLBaseRequest): PLHomeIntent()
    data class GetTeams(val competionId: String) : PLHomeIntent()
    data class GetSeasons(val competionId: String) : PLHomeIntent()
    /**
     * Only seasonId is required; team_id and type may be null.
     */
    data class GetMatches(val team_id:String?,val type: String?,val seasonId:String) : PLHomeIntent()
    /**
     * Repeats the GetMatches parameters and adds the allSelected flag and the team list.
     */
    data class SyncMatches(val team_id:String?,val type: String?,val seasonId:String,val allSelected:Boolean,val teams:List<PLTeam>) : PLHomeIntent()
    data class UserExpereiance(val userexperianceRequest:  PLHappyMeaterRequest): PLHomeIntent()
    object BasicSetUp: PLHomeIntent()
    data class TeamStandings(val teamStandingRequest: PLStandingHistoryRequest): PLHomeIntent()
    data class PlayOffStandings(val playOffStandingsRequest: PLStandingHistoryRequest): PLHomeIntent()
    data class SetMatchNotification(val enabled:Int,val matchId: String ) : PLHomeIntent()
}
