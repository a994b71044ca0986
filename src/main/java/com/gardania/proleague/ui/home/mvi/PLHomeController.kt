/*
 * Turns home-screen intents into streams of PLHomeState values, and each stream is backed by one
 * API call made through PLAPIRetrofitClient. execute wraps the intent in a one-item Observable and
 * flatMaps it to a handler picked by the intent's type. Each handler maps the response to a
 * matching state and turns errors into a failure state. It subscribes on the io scheduler and
 * delivers on the main thread, and most handlers emit Loading first. The SyncMatches path can also
 * narrow the matches to selected teams and then write each dated match into the device calendar,
 * using getCalendarId, before it emits its state.
 */
package com.gardania.proleague.ui.home.mvi

import android.Manifest
import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import androidx.core.content.ContextCompat
import com.gardania.proleague.base.mvi.MviBaseController
import com.gardania.proleague.base.mvi.MviIntent
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.common.PLAPIRetrofitClient
import com.gardania.proleague.network.common.PLNetworkUtils
import com.gardania.proleague.network.request.PLBaseRequest
import com.gardania.proleague.network.request.happymeater.PLHappyMeaterRequest
import com.gardania.proleague.network.request.home.NotificationRequest
import com.gardania.proleague.network.request.standinghistory.PLStandingHistoryRequest
import com.gardania.proleague.network.response.club.PLMatchesResponse
import com.gardania.proleague.utils.PLUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone

/**
 * Holds no state between calls apart from TAG, so any number of intents can run at once, each with
 * its own client and chain.
 */
class PLHomeController : MviBaseController<PLHomeState>() {
    /**
     * Tag for the Log.e calls in the two match-loading error handlers.
     */
    val TAG = "PLHomeController"
    /**
     * Picks the handler by the intent's runtime type, and the handler's Observable becomes the
     * output. The intent's nullable type and team_id become empty strings, so a missing team id
     * later selects the all-teams endpoint.
     */
    override fun execute(intent: MviIntent, application: Application): Observable<PLHomeState> {
        val intents = Observable.just(intent)
        return intents.flatMap {
            return@flatMap when (it) {
                is PLHomeIntent.UpdateDeviceId -> updateDeviceId(application, it.request)
                is PLHomeIntent.Logout -> logout(application)
                is PLHomeIntent.Settings-> appSettings(application, it.appSettingsRequest)
                is PLHomeIntent.GetTeams -> teams(application)
                is PLHomeIntent.UserExpereiance -> postUSerExpereiance(application, it.userexperianceRequest)
                is PLHomeIntent.GetSeasons -> seasons(application, it.competionId)
                is PLHomeIntent.CheckVersion -> checkVersion(application)
                is PLHomeIntent.GetMatches-> getMatches(application, it.seasonId, it.type.orEmpty(), it.team_id.orEmpty())
                is PLHomeIntent.SyncMatches-> getMatchSynced(application, it.seasonId, it.type.orEmpty(), it.team_id.orEmpty(),it.allSelected,it.teams)
                is PLHomeIntent.BasicSetUp-> basicData(application)
                is PLHomeIntent.TeamStandings-> teamStandings(application, it.teamStandingRequest)
                is PLHomeIntent.PlayOffStandings -> playOffStandings(application, it.playOffStandingsRequest)
                is PLHomeIntent.SetMatchNotification -> changetMatchNotification(application, it.enabled,it.matchId)
                else -> null
            }
        }
    }

    /**
     * enabled is not sent to the server, because the request carries only matchId. It is echoed
     * back in the state with matchId and the server message, which is empty when the message is
     * null.
     */
    private fun changetMatchNotification(application: Application, enabled: Int, matchId: String): Observable<PLHomeState> {
        // startWith sits last in the chain, so Loading is emitted as soon as anyone subscribes,
        // before the io-scheduled request runs. Subscribers therefore see Loading, then either the
        // result state or Failure.
        return PLAPIRetrofitClient.create(application,isLogin = true).setNotificationStatus(NotificationRequest(matchId)).doOnError {  }
                .map {
                    PLHomeState.SetMatchNotification(enabled, matchId,it.message?:"")
                }.cast(PLHomeState::class.java).onErrorReturn {
                    PLHomeState.Failure(
                            PLNetworkUtils.getErrorData(
                                    application,
                                    it
                            ), needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .startWith(PLHomeState.Loading)
    }

    /**
     * Uses the client created with isLogin = false and otherwise has the same shape as the other
     * handlers.
     */
    private fun playOffStandings(application: Application, teamStandingsRequest: PLStandingHistoryRequest): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = false).getPlayOffStandings(teamStandingsRequest).doOnError {  }
                .map {
                    PLHomeState.PlayOffStandings(it)
                }.cast(PLHomeState::class.java).onErrorReturn {
                    PLHomeState.Failure(
                            PLNetworkUtils.getErrorData(
                                    application,
                                    it
                            ), needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .startWith(PLHomeState.Loading)
    }

    /**
     * Takes the same request type as playOffStandings but calls the team-standings endpoint and
     * wraps the result as TeamStandings.
     */
    private fun teamStandings(application: Application, teamStandingsRequest: PLStandingHistoryRequest): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = false).getTeamStandings(teamStandingsRequest).doOnError {  }
                .map {
                    PLHomeState.TeamStandings(it)
                }.cast(PLHomeState::class.java).onErrorReturn {
                    PLHomeState.Failure(
                            PLNetworkUtils.getErrorData(
                                    application,
                                    it
                            ), needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .startWith(PLHomeState.Loading)
    }

    /**
     * Fetches basic setup data with the isLogin = false client and emits it as BasicSetUp after
     * Loading.
     */
    private fun basicData(application: Application): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = false).basicData().doOnError {  }
                .map {
                    PLHomeState.BasicSetUp(it)
                }.cast(PLHomeState::class.java).onErrorReturn {
                    PLHomeState.Failure(
                            PLNetworkUtils.getErrorData(
                                    application,
                                    it
                            ), needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .startWith(PLHomeState.Loading)
    }

    /**
     * Example: seasonId "5", type "x" and teamId "" call getAllTeamMatches("5", "x"). With teamId
     * "12", getTeamMatches("5", "x", "12") is called instead.
     */
    private fun getMatches(application: Application, seasonId: String,type:String,teamId:String): Observable<PLHomeState> {
        val request = PLAPIRetrofitClient.create(application,isLogin = true)
        val call = if(teamId.isNullOrBlank()) request.getAllTeamMatches(seasonId,type)else request.getTeamMatches(seasonId,type,teamId)
        return call.doOnError {  }
                .map {
                    PLHomeState.GetMatches(it)
                }.cast(PLHomeState::class.java).onErrorReturn {
                    // The error data is computed before the throwable is logged, so the log and
                    // the emitted Failure come from the same error.
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    Log.e(TAG, "getMatches: ",it )
                    PLHomeState.Failure(
                            errorData, needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .startWith(PLHomeState.Loading)
    }
    /**
     * Loads matches with the same endpoint choice as getMatches, then filters and calendar-syncs
     * them before emitting GetMatches.
     */
    private fun getMatchSynced(application: Application, seasonId: String,type:String,teamId:String,allSelected:Boolean,teams:List<PLTeam>): Observable<PLHomeState> {
        val request = PLAPIRetrofitClient.create(application,isLogin = true)
        val call = if(teamId.isNullOrBlank()) request.getAllTeamMatches(seasonId,type)else request.getTeamMatches(seasonId,type,teamId)
        return call.doOnError {  }
                .map {
                    // Filtering happens only when not every team is selected. It assigns the
                    // narrowed list back into the response object, so the emitted state carries
                    // the filtered matches.
                    if(!allSelected){
                        // Team ids that are null become empty strings in the lookup list.
                        val ids = teams.map {
                            it.id ?: ""
                        }
                        // An empty or null match list is left untouched.
                        if(!it.matchesData?.matches.isNullOrEmpty()) {
                                it.matchesData?.matches=it.matchesData?.matches?.filter {
                                    // A match stays if either side is a selected team. With
                                    // selected teams A and B, A vs C stays and C vs D is dropped.
                                    ids.contains(it.homeTeamId) || ids.contains(it.awayTeamId)
                                }
                        }
                    }
                    it
                }.map { syncMatchToCalender(application,it)
                    it
                }.map {
                    PLHomeState.GetMatches(it)
                }.cast(PLHomeState::class.java).onErrorReturn {
                    val errorData = PLNetworkUtils.getErrorData(application, it)
                    Log.e(TAG, "getMatches: ",it )
                    PLHomeState.Failure(
                            errorData, needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .startWith(PLHomeState.Loading)
    }

        /**
         * Writes one calendar event per dated match. It returns without writing anything when
         * WRITE_CALENDAR is not granted or no calendar id is found.
         */
        private fun syncMatchToCalender(context:Context,matchResponse: PLMatchesResponse)
        {
            // Used for both the delete and the insert of every match.
            val cr = context.contentResolver
            // One ContentValues is shared across all matches. Every iteration puts all seven keys
            // again, so no value from an earlier match survives into the next insert.
            val values = ContentValues()
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) !=
                    PackageManager.PERMISSION_GRANTED) return
            // Resolved once per sync, so every event goes into the same calendar.
            var calId = getCalendarId(context)
            // When no visible calendar was found, nothing is synced.
            if(calId == null){
                return
            }
            var uri: Uri? = null
             // Matches without a date and time are skipped, so they get no event and no delete.
             matchResponse.matchesData?.matches?.asSequence()?.filter {
                it.matchDateTime != null
            }?.forEach {
                 // The event's UID is the match ID, so the same match always maps to the same
                 // event and no other. The existing event is deleted first so that a re-sync
                 // replaces it instead of adding a duplicate.
                 cr.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.UID_2445}=?", arrayOf(it.id))

                 // The server string is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into epoch
                 // milliseconds, which is the unit DTSTART expects.
                 val startTime =  PLUtils.getDateTime(it.matchDateTime, "yyyy-MM-dd HH:mm:ss")!!.time
                 // Events are a fixed 105 minutes long: 105 × 60000 = 6,300,000 ms after the
                 // start.
                 val endTime =  startTime+105*60000
                 // Produces "Home-Away". A missing name becomes an empty side, for example
                 // "-Away".
                 val title = "${it.homeTeam?.name?:""}-${it.awayTeam?.name?:""}"
                 // The stadium name is preferred, and the city name is the fallback. The
                 // description is null when both are absent.
                 val desc = it.stadium?.stadiumName ?: it.stadium?.city?.name
                 values.put(CalendarContract.Events.DTSTART,startTime)
                 values.put(CalendarContract.Events.DTEND, endTime)
                 values.put(CalendarContract.Events.TITLE, title)
                 values.put(CalendarContract.Events.DESCRIPTION,  desc)
                 // Same UID as the delete above: it ties this insert to that delete on the next
                 // sync.
                 values.put(CalendarContract.Events.UID_2445, it.id)
                 values.put(CalendarContract.Events.CALENDAR_ID,calId)
                 // The event is tagged with the device's default time zone. The start and end
                 // values are absolute instants regardless of that zone.
                 values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                 // The insert's URI is kept only so it can be logged below.
                 uri = cr.insert(CalendarContract.Events.CONTENT_URI, values)
                Log.d("Event uri","$uri")
                 // get the event ID that is the last element in the Uri
                 uri?.lastPathSegment?.let { segment -> java.lang.Long.parseLong(segment) }
             }
        }
    /**
     * Returns the _ID of the first calendar by ascending _ID, or null. For example, if calendars 3
     * and 7 are both visible and primary, 3 is returned.
     */
    private fun getCalendarId(context: Context): Long? {
        val projection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        )

        // Run query
        var cur: Cursor? = null
        val cr: ContentResolver = context.contentResolver
        val uri = CalendarContract.Calendars.CONTENT_URI
        // The first pass asks only for calendars that are both visible and primary.
        var selection = CalendarContract.Calendars.VISIBLE + " = 1 AND "+CalendarContract.Calendars.IS_PRIMARY+"=1"
        var selectionArgs: Array<String>? = null
        cur = cr.query(uri, projection, selection, null, CalendarContract.Calendars._ID + " ASC")
        // The code retries with visible calendars of any kind only when the first query returned a
        // cursor with no rows. A null cursor skips the retry and leads to null.
        if(cur != null && cur.count <=0){
            selection = CalendarContract.Calendars.VISIBLE + " = 1"
            cur.close()
            cur = cr.query(uri, projection, selection, selectionArgs, CalendarContract.Calendars._ID + " ASC")
        }
        // Use the first returned calendar
        while (cur?.moveToFirst() == true) {
            var calName:String
            var calID: String
            // Column indices are looked up by name from the projection, so they do not depend on
            // the column order in the cursor.
            val nameCol = cur.getColumnIndex(projection[1])
            val idCol = cur.getColumnIndex(projection[0])
            calName = cur.getString(nameCol)
            calID = cur.getString(idCol)
            Log.d("TAG", "Calendar name = $calName Calendar ID = $calID")
            cur.close()
            // The cursor is closed before returning, and the id is read as text and then parsed to
            // Long.
            return calID.toLong()
        }
        // Reached when the cursor is null or has no rows. The safe call closes any cursor that
        // exists.
        cur?.close()
        return null
    }

    /**
     * Loads the seasons of the given competition and emits them as GetSeasonsData after Loading.
     */
    private fun seasons(application: Application,competitionId: String): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = true).seasonsCompetitionList(competitionId).doOnError {  }
            .map {
                PLHomeState.GetSeasonsData(it)
            }.cast(PLHomeState::class.java).onErrorReturn {
                PLHomeState.Failure(
                    PLNetworkUtils.getErrorData(
                        application,
                        it
                    ), needToShow = true
                )
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLHomeState.Loading)
    }

    /**
     * Loads the team list with the isLogin = false client and emits it as GetTeams.
     */
    private fun teams(application: Application): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = false).teams().doOnError {  }
                .map {
                 PLHomeState.GetTeams(it)
                }.cast(PLHomeState::class.java).onErrorReturn {
                    PLHomeState.Failure(
                            PLNetworkUtils.getErrorData(
                                    application,
                                    it
                            ), needToShow = true
                    )
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLHomeState.Loading)
    }

    /**
     * No startWith is used, so subscribers get only UpdateDeviceId or Failure and no Loading
     * state. The response body is discarded.
     */
    private fun updateDeviceId(application: Application, request: PLBaseRequest): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = true).updateDeviceId(request).doOnError {  }
                .map {
                    PLHomeState.UpdateDeviceId
                }.cast(PLHomeState::class.java).onErrorReturn {
                    PLHomeState.Failure(
                            PLNetworkUtils.getErrorData(
                                    application,
                                    it
                            ), needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
    }

    /**
     * Emits Logout with the server response after Loading, and Failure on error.
     */
    private fun logout(application: Application): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = true).logout().doOnError {  }
            .map {
                PLHomeState.Logout(it)
            }.cast(PLHomeState::class.java).onErrorReturn {
                PLHomeState.Failure(
                    PLNetworkUtils.getErrorData(
                        application,
                        it
                    ), needToShow = true
                )
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLHomeState.Loading)
    }

    /**
     * Like updateDeviceId, this emits no Loading state, only Settings or Failure.
     */
    private fun appSettings(application: Application, request: PLBaseRequest): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = true).appSettings(request).doOnError {  }
                .map {
                    PLHomeState.Settings(it)
                }.cast(PLHomeState::class.java).onErrorReturn {
                    PLHomeState.Failure(
                            PLNetworkUtils.getErrorData(
                                    application,
                                    it
                            ), needToShow = true
                    )
                }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
    }

    /**
     * Posts the rating request and wraps the reply as UserExpereiance after Loading.
     */
    private fun postUSerExpereiance(application: Application, happyMeater: PLHappyMeaterRequest): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = true).postUSerExpereince(happyMeater).doOnError {  }
            .map {
                PLHomeState.UserExpereiance(it)
            }.cast(PLHomeState::class.java).onErrorReturn {
                PLHomeState.Failure(
                    PLNetworkUtils.getErrorData(
                        application,
                        it
                    ), needToShow = true
                )
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .startWith(PLHomeState.Loading)
    }

    /**
     * Any error becomes the fixed FailureData state, so no error details reach the subscriber, and
     * no Loading state is emitted.
     */
    private fun checkVersion(application: Application): Observable<PLHomeState> {
        return PLAPIRetrofitClient.create(application,isLogin = true).checkVersion().doOnError {  }
            .map {
                PLHomeState.CheckVersion(it)
            }.cast(PLHomeState::class.java).onErrorReturn {
                PLHomeState.FailureData
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
    }
}
