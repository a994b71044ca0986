/*
 * Turns live match feed updates into a sorted list of goal, card, substitution and cancelled-goal
 * VAR events, swapping feed player data for squad data when a squad is known. Feed values arrive
 * through postValue and are either posted unchanged (no squad) or handed to createEvents, which
 * builds on a background thread and posts through the base postValue. A shared build counter,
 * guarded by a lock on itself, lets only the newest build post, so slow older builds cannot
 * overwrite newer data. The latest feed and unposted build data are kept so that setting a squad
 * or becoming active again can rerun the build.
 */
package com.gardania.proleague.utils.livedata

import androidx.lifecycle.MutableLiveData
import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.models.PlMatchEventModel
import com.gardania.proleague.network.response.match_details.PlLiveMatchSquadResponse
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

class MatchEventsLiveData : MutableLiveData<LiveMatchFirebaseModel>() {

    /**
     * Read on the build thread for team names, images, the FA/Opta id choice and the home team's
     * third-party id.
     */
    var matchDetails: PLMatch? = null
    /**
     * Cleared, not disposed, in onInactive, so builds added after reactivation still run.
     */
    val compositeDisposable = CompositeDisposable()

    // Newest feed value handed to postValue.
    @Volatile
    private var latestFeed: LiveMatchFirebaseModel? = null

    // Data of the newest build that has not been posted yet.
    @Volatile
    private var pendingData: LiveMatchFirebaseModel? = null

    // Only the newest build may post its result.
    private val buildCount = AtomicInteger()

    var liveMatchSquadData: PlLiveMatchSquadResponse.LiveMatchSquadData? = null
        set(value) {
            // A null squad still triggers a rebuild, which then keeps the feed's own player names.
            field = value
            // Rebuild the events of the latest match data with the new squad
            (latestFeed ?: this.value)?.let {
                createEvents(it)
            }
        }

    override fun onInactive() {
        // Disposes running builds; their pendingData stays set so onActive can run them again.
        compositeDisposable.clear()
        super.onInactive()
    }

    /**
     * Restarts the newest build if it was dropped while inactive.
     */
    override fun onActive() {
        super.onActive()
        pendingData?.let { createEvents(it) }
    }

    /**
     * A reset to null also forgets the newest feed and drops in-flight builds, so a squad set
     * later rebuilds nothing.
     */
    override fun setValue(value: LiveMatchFirebaseModel?) {
        if (value == null) {
            latestFeed = null
            dropPendingBuild()
        }
        // Non-null values are stored directly, with no event build and without changing
        // latestFeed.
        super.setValue(value)
    }

    /**
     * A build not yet posted is dropped: its result no longer matches buildCount.
     */
    private fun dropPendingBuild() = synchronized(buildCount) {
        buildCount.incrementAndGet()
        pendingData = null
    }

    override fun postValue(value: LiveMatchFirebaseModel?) {
        // A null post is ignored, so only setValue(null) can clear the value.
        if (value != null) {
            latestFeed = value
            // Without a squad the feed is posted as is, and any running build is invalidated so
            // its older result cannot replace it.
            if(liveMatchSquadData == null){
                dropPendingBuild()
                super.postValue(value)
            }else{
                createEvents(value)
            }
        }
    }

    private fun createEvents(data: LiveMatchFirebaseModel) {
        // Registering under the same lock as the post check means, for example, build 1 finishing
        // after build 2 registered sees count 2 and is discarded.
        val build = synchronized(buildCount) {
            pendingData = data
            buildCount.incrementAndGet()
        }
       // Runs on a new thread and writes the results into data itself, so the posted object is the
       // feed object with fields filled in.
       val observable = Observable.fromCallable    {
            val list = mutableListOf<PlMatchEventModel>()
            // A fanetOnly value of 1 makes team and player matching use FA ids; any other value
            // uses Opta ids.
            val isFanet = matchDetails?.fanetOnly == 1
            val home = data.matchInfo?.contestant?.find { it.position == "home" }
            val away = data.matchInfo?.contestant?.find { it.position == "away" }

         // Names from matchDetails win; the feed's contestant names are only a fallback.
         val homeTeamName =  matchDetails?.homeTeam?.name ?: home?.name
         val awayTeamName =  matchDetails?.awayTeam?.name ?: away?.name

            data.homeTeamName =  homeTeamName
        data.homeTeamImage =  matchDetails?.homeTeam?.image
        data.awayTeamName =  awayTeamName
        data.awayTeamImage =  matchDetails?.awayTeam?.image
            // Goals without a scorer id are skipped; a scorer "p9" at minute 45 gets the event id
            // "p9_45".
            data.liveData?.goal?.filter {
                !it.scorerId.isNullOrBlank()
            }?.map {
                // The event counts as home when its contestant id equals the feed's home
                // contestant id or the home team's third-party id.
                PlMatchEventModel(
                    "${if (it.scorerId != null) "${it.scorerId}_" else ""}${it.timeMin}",
                    getEventType(it.type),
                    "${it.timeMin}",
                    it.scorerName ?: "",
                    "image",
                    it.scorerId ?: "",
                    it.contestantId == (home?.id) || it.contestantId == getThirdPartyIdForTeam(
                        isFanet,
                        matchDetails?.homeTeam
                    ),
                    homeTeamName ?: "",
                    awayTeamName ?: "",
                    player2Name = it.assistPlayerName,
                    player2ThirdPartyId = it.assistPlayerId,
                )
            }?.map {
                mapEvents(it,isFanet)

            }?.let {
                list.addAll(it)
                // Holds only goals, already mapped to squad players.
                data.goalEvents = it
            }


            // Cards without a player id are skipped; the card type code picks the event type
            // through getEventType.
            data.liveData?.card?.filter {
                !it.playerId.isNullOrBlank()
            }?.map {
                PlMatchEventModel(
                    "${it.playerId}_${it.timeMin}",
                    getEventType(it.type),
                    "${it.timeMin}",
                    it.playerName ?: "",
                    "image",
                    it.playerId ?: "",
                    it.contestantId == home?.id || it.contestantId == getThirdPartyIdForTeam(
                        isFanet,
                        matchDetails?.homeTeam
                    ),
                    homeTeamName ?: "",
                    awayTeamName ?: "",
                )
            }?.map {
                mapEvents(it,isFanet)

            }?.let {
                list.addAll(it)
            }


            // Each substitution becomes one SubstituteIn event with the incoming player as the
            // main player and the outgoing player's name and id passed as further arguments.
            data.liveData?.substitute?.filter {
                !it.playerOnId.isNullOrBlank() && !it.playerOffId.isNullOrBlank()
            }?.map {
                PlMatchEventModel(
                    "${it.playerOnId}_${it.playerOffId}_${it.timeMin}",
                    MatchEventType.SubstituteIn,
                    "${it.timeMin}",
                    it.playerOnName ?: "",
                    "image",
                    it.playerOnId ?: "",
                    it.contestantId == home?.id || it.contestantId == getThirdPartyIdForTeam(
                        isFanet,
                        matchDetails?.homeTeam
                    ),
                    homeTeamName ?: "",
                    awayTeamName ?: "",
                    "",
                    it.playerOffName,
                    "",
                    it.playerOffId,
                    "image"
                )
            }?.map {
                mapEvents(it,isFanet)

            }?.let {
                list.addAll(it)
            }


            // Only reviews that cancelled an awarded goal become Var events; the player name falls
            // back to the player id.
            data.liveData?.varReview?.filter {
                it.type == "Goal awarded" && it.decision == "Cancelled" && !it.playerId.isNullOrBlank()
            }?.map {
                PlMatchEventModel(
                    "${it.playerId}_${it.timeMin}",
                    MatchEventType.Var,
                    "${it.timeMin}",
                    it.playerName ?: it.playerId,
                    "image",
                    it.playerId ?: "",
                    it.contestantId == home?.id || it.contestantId == getThirdPartyIdForTeam(
                        isFanet,
                        matchDetails?.homeTeam
                    ),
                    homeTeamName ?: "",
                    awayTeamName ?: "",
                    "",
                    "",
                    "",
                    "",
                    "image",
                )
            }?.map {
                mapEvents(it,isFanet)

            }?.let {
                list.addAll(it)
            }

            // time is the minute as text, so toInt restores numeric order; text that is not a
            // whole number throws, and the error callback then posts nothing.
            data.events = list.sortedBy { it.time.toInt() }
       data
        }.subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())

     // Results reach this callback on a further new thread, so the post check must be locked.
     val disposable =   observable.subscribe ({
         it?.let {
             synchronized(buildCount) {
                 // Posts only when no newer build or drop has raised the counter since this build
                 // started.
                 if (build == buildCount.get()) {
                     pendingData = null
                     // Calls the base postValue so the override does not start another build and
                     // latestFeed stays as set.
                     super.postValue(it)
                 }
             }
         }
        },{it.printStackTrace()}
     )
        // Tracked so onInactive can stop it.
        compositeDisposable.add(disposable)
    }

    /**
     * Looks up players only in the squad side matching isHomeEvent, and only changes the event
     * when a squad player's third-party id matches.
     */
    private fun mapEvents(
        it: PlMatchEventModel,
        isFanet: Boolean
    ): PlMatchEventModel {
        if (it.isHomeEvent) {
            // A non-null player2Name marks a second player, such as an assist, resolved the same
            // way by player2ThirdPartyId.
            if (it.player2Name != null) {
                liveMatchSquadData?.home?.find { player ->
                    getThirdPartyIdForPlayer(
                        isFanet,
                        player
                    ) == it.player2ThirdPartyId
                }?.let {player ->
                    it.player2Name = player.nickName  // player Name
                    it.player2Id = player.id
                    it.player2Image = player.smallImage ?: ""
                }
            }
            // On a match the feed name, id and image are replaced by the squad nickname, squad id
            // and small image, or an empty image.
            liveMatchSquadData?.home?.find { player ->
                getThirdPartyIdForPlayer(
                    isFanet,
                    player
                ) == it.playerThridPartyId
            }?.let { player ->
                it.playerName = player.nickName  // player Name
                it.playerId = player.id
                it.playerImage = player.smallImage ?: ""
            }
        } else {
            // Away events mirror the home branch against the away squad list.
            if (it.player2Name != null) {
                liveMatchSquadData?.away?.find { player ->
                    getThirdPartyIdForPlayer(
                        isFanet,
                        player
                    ) == it.player2ThirdPartyId
                }?.let {player ->
                    it.player2Name = player.nickName  // player Name
                    it.player2Id = player.id
                    it.player2Image = player.smallImage ?: ""
                }
            }
            liveMatchSquadData?.away?.find { player ->
                getThirdPartyIdForPlayer(
                    isFanet,
                    player
                ) == it.playerThridPartyId
            }?.let { player ->
                it.playerName = player.nickName  // player Name
                it.playerId = player.id
                it.playerImage = player.smallImage ?: ""
            }
        }
        return it
    }

    /**
     * Gives the team id the feed uses for contestants: faTeamId for FA matches, optaCtstId
     * otherwise.
     */
    private fun getThirdPartyIdForTeam(isFanet: Boolean, plTeam: PLTeam?) =
        if (isFanet) plTeam?.faTeamId else plTeam?.optaCtstId

    /**
     * The FA person id is turned into text by a string template, while the Opta id is returned as
     * it is.
     */
    private fun getThirdPartyIdForPlayer(
        isFanet: Boolean,
        player: PlLiveMatchSquadResponse.LiveMatchSquadPlayer?
    ) =
        if (isFanet) "${player?.faPersonId}" else player?.optaPersonId

    private fun getEventType(type: String): MatchEventType {
        // Codes are compared in upper case, so "yc" maps to YellowCard; any unknown code is
        // treated as a Goal.
        return when (type.uppercase()) {
            "PG" -> MatchEventType.Penalty
            "YC" -> MatchEventType.YellowCard
            "Y2C" -> MatchEventType.Yellow2Card
            "RC" -> MatchEventType.RedCard
            "OG" -> MatchEventType.OwnGoal
            "G" -> MatchEventType.Goal
            else -> MatchEventType.Goal
        }
    }
}
