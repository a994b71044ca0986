/*
 * Holds one live football match as a tree of Serializable data classes. Gson builds the tree from
 * a JSON string in parseFromString, and Moshi can build it too through the @Json names. The
 * transient properties in the class body are not read from the JSON; other code fills them after
 * parsing. Both ways an instance can be created here, Gson parsing and Java deserialization, reset
 * the two event lists to empty, because neither runs property initializers. isPlaying,
 * getMatchTime and homeContestant read only the parsed tree and never change it.
 */
package com.gardania.proleague.models

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.gardania.proleague.R
import java.io.Serializable

/**
 * The three constructor properties are the only ones a data class uses for equals, hashCode, copy
 * and componentN. The display fields and event lists declared in the body do not take part in
 * comparisons or copies.
 */
data class LiveMatchFirebaseModel(
    @Json(name = "liveData")
    @SerializedName("liveData") val liveData: LiveData?,
    @Json(name = "matchInfo")
    @SerializedName("matchInfo") val matchInfo: MatchInfo?,
    @Json(name = "type")
    @SerializedName("type") val type: String?
) : Serializable {
    @Transient
    var homeTeamName: String? = null

    @Transient
    var awayTeamName: String? = null

    @Transient
    var homeTeamImage: String? = null

    @Transient
    var awayTeamImage: String? = null

    /**
     * Typed as a read-only List but started as an empty ArrayList. Callers replace the whole list
     * rather than adding to it.
     */
    @Transient
    var events: List<PlMatchEventModel> = arrayListOf()

    @Transient
    var goalEvents: List<PlMatchEventModel> = arrayListOf()

    /**
     * ObjectInputStream calls this private hook through reflection, so its exact signature must
     * stay as it is. Deserialization does not run property initializers, so transient fields would
     * otherwise come back null despite their non-null List types.
     */
    private fun readObject(input: java.io.ObjectInputStream) {
        // Restores the non-transient constructor properties first, before the empty lists are put
        // in place.
        input.defaultReadObject()
        events = arrayListOf()
        goalEvents = arrayListOf()
    }


    /**
     * True only when the status equals "playing", ignoring case. If liveData or matchDetails is
     * null, the receiver is null and the null-safe equals returns false.
     */
    val isPlaying: Boolean
        get() {
            return liveData?.matchDetails?.matchStatus.equals("playing", true)
        }


    /**
     * Tries the fallbacks in a fixed order. First matchTime: 67 gives Normal(67, "<Live> 67'"). If
     * that is null, matchLengthMin: 94 gives Normal(94, "<Live> 94'"). If both are null, periodId
     * 10 gives HalfTime(45, "HT"). Anything else gives FullTime(90, "<Live> "), with a trailing
     * space and no minute. A missing liveData or matchDetails makes periodId null, which is not
     * 10, so it ends in FullTime.
     */
    fun getMatchTime(context: Context): LiveTime {
        var matchTime = liveData?.matchDetails?.matchTime
        if (matchTime == null) {
            // Reuses the same variable, so a Normal result does not show which of the two fields
            // supplied the minute.
            matchTime = liveData?.matchDetails?.matchLengthMin
            if (matchTime == null) {
                if (liveData?.matchDetails?.periodId == 10)
                    return LiveTime.HalfTime(45, "HT")
                return LiveTime.FullTime(
                    90,
                    "${context.getString(R.string.Live)} "
                )
            }
        }
        return LiveTime.Normal(
            matchTime,
            "${context.getString(R.string.Live)} $matchTime'"
        )
    }

    /**
     * Unlike isPlaying, this match is exact and case-sensitive. Returns the first contestant whose
     * position is "home", or null when matchInfo is null or no contestant matches.
     */
    val homeContestant: Contestant?
        get() {
            return matchInfo?.contestant?.firstOrNull { it.position == "home" }
        }


    /**
     * Every field is nullable, so each event list can be missing as a whole. The JSON key "VAR" is
     * mapped to varReview.
     */
    data class LiveData(
        @Json(name = "lineUp")
        @SerializedName("lineUp") val lineUp: List<LineUp>?,
        @Json(name = "matchDetails")
        @SerializedName("matchDetails") val matchDetails: MatchDetails?,
        @Json(name = "goal")
        @SerializedName("goal") val goal: List<Goal>?,
        @Json(name = "card")
        @SerializedName("card") val card: List<Card>?,
        @Json(name = "VAR")
        @SerializedName("VAR") val varReview: List<Var>?,
        @Json(name = "substitute")
        @SerializedName("substitute") val substitute: List<Substitute>?,
        @Json(name = "matchDetailsExtra")
        @SerializedName("matchDetailsExtra") val matchDetailsExtra: MatchDetailsExtra?
    ):Serializable

    /**
     * Gson sets fields through reflection and does not check Kotlin nullability. A key missing
     * from the JSON leaves its field null even where the type here is non-null, so a later access
     * can throw.
     */
    data class MatchInfo(
        @Json(name = "competition")
        @SerializedName("competition") val competition: Competition,
        @Json(name = "contestant")
        @SerializedName("contestant") val contestant: List<Contestant>,
        @Json(name = "coverageLevel")
        @SerializedName("coverageLevel") val coverageLevel: String,
        @Json(name = "date")
        @SerializedName("date") val date: String,
        @Json(name = "description")
        @SerializedName("description") val description: String,
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "lastUpdated")
        @SerializedName("lastUpdated") val lastUpdated: String,
        @Json(name = "ruleset")
        @SerializedName("ruleset") val ruleset: Ruleset,
        @Json(name = "series")
        @SerializedName("series") val series: Series,
        @Json(name = "sport")
        @SerializedName("sport") val sport: Sport,
        @Json(name = "stage")
        @SerializedName("stage") val stage: Stage,
        @Json(name = "time")
        @SerializedName("time") val time: String,
        @Json(name = "tournamentCalendar")
        @SerializedName("tournamentCalendar") val tournamentCalendar: TournamentCalendar,
        @Json(name = "venue")
        @SerializedName("venue") val venue: Venue,
        @Json(name = "week")
        @SerializedName("week") val week: String
    ):Serializable

    /**
     * The contestantId string is stored as given. Nothing in this class links it to a Contestant
     * object.
     */
    data class LineUp(
        @Json(name = "contestantId")
        @SerializedName("contestantId") val contestantId: String,
        @Json(name = "formationUsed")
        @SerializedName("formationUsed") val formationUsed: String,
        @Json(name = "player")
        @SerializedName("player") val player: List<Player>,
        @Json(name = "teamOfficial")
        @SerializedName("teamOfficial") val teamOfficial: TeamOfficial
    ):Serializable

    /**
     * Supplies the status used by isPlaying and the values used by getMatchTime. periodId is a
     * non-null Int, so Gson leaves it at 0 when the key is absent, and 0 falls through to FullTime
     * in getMatchTime.
     */
    data class MatchDetails(
        @Json(name = "matchStatus")
        @SerializedName("matchStatus") val matchStatus: String,
        @Json(name = "period")
        @SerializedName("period") val period: List<Period>?,
        @Json(name = "periodId")
        @SerializedName("periodId") val periodId: Int,
        @Json(name = "matchTime")
        @SerializedName("matchTime") val matchTime: Int?,
        @Json(name = "matchLengthMin")
        @SerializedName("matchLengthMin") val matchLengthMin: Int?,
        @Json(name = "scores")
        @SerializedName("scores") val scores: Scores
    ):Serializable



    /**
     * Holds only the list of match officials.
     */
    data class MatchDetailsExtra(
        @Json(name = "matchOfficial")
        @SerializedName("matchOfficial") val matchOfficial: List<MatchOfficial>
    ):Serializable

    /**
     * shirtNumber is parsed as an Int. Every other player attribute stays a raw string.
     */
    data class Player(
        @Json(name = "firstName")
        @SerializedName("firstName") val firstName: String,
        @Json(name = "formationPlace")
        @SerializedName("formationPlace") val formationPlace: String,
        @Json(name = "lastName")
        @SerializedName("lastName") val lastName: String,
        @Json(name = "matchName")
        @SerializedName("matchName") val matchName: String,
        @Json(name = "playerId")
        @SerializedName("playerId") val playerId: String,
        @Json(name = "position")
        @SerializedName("position") val position: String,
        @Json(name = "positionSide")
        @SerializedName("positionSide") val positionSide: String,
        @Json(name = "shirtNumber")
        @SerializedName("shirtNumber") val shirtNumber: Int,
        @Json(name = "subPosition")
        @SerializedName("subPosition") val subPosition: String
    ):Serializable

    /**
     * Identified by id, with type kept as the raw string from the feed.
     */
    data class TeamOfficial(
        @Json(name = "firstName")
        @SerializedName("firstName") val firstName: String,
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "lastName")
        @SerializedName("lastName") val lastName: String,
        @Json(name = "type")
        @SerializedName("type") val type: String
    ):Serializable

    /**
     * start and end are raw strings with no date parsing. lengthMin and lengthSec are separate
     * integer fields.
     */
    data class Period(
        @Json(name = "end")
        @SerializedName("end") val end: String,
        @Json(name = "id")
        @SerializedName("id") val id: Int,
        @Json(name = "lengthMin")
        @SerializedName("lengthMin") val lengthMin: Int,
        @Json(name = "lengthSec")
        @SerializedName("lengthSec") val lengthSec: Int,
        @Json(name = "start")
        @SerializedName("start") val start: String
    ):Serializable

    /**
     * Each score snapshot is nullable on its own, so a payload may carry any subset of ft, ht and
     * total.
     */
    data class Scores(
        @Json(name = "ft")
        @SerializedName("ft") val ft: Ft?,
        @Json(name = "ht")
        @SerializedName("ht") val ht: Ht?,
        @Json(name = "total")
        @SerializedName("total") val total: Total?
    ):Serializable

    /**
     * Ft, Ht and Total share the same away/home shape but are kept as separate types. Gson and
     * Moshi map them only by field name.
     */
    data class Ft(
        @Json(name = "away")
        @SerializedName("away") val away: Int,
        @Json(name = "home")
        @SerializedName("home") val home: Int
    ):Serializable

    data class Ht(
        @Json(name = "away")
        @SerializedName("away") val away: Int,
        @Json(name = "home")
        @SerializedName("home") val home: Int
    ):Serializable

    data class Total(
        @Json(name = "away")
        @SerializedName("away") val away: Int,
        @Json(name = "home")
        @SerializedName("home") val home: Int
    ):Serializable

    /**
     * Has the same fields as TeamOfficial but is a separate type, used only by MatchDetailsExtra.
     */
    data class MatchOfficial(
        @Json(name = "firstName")
        @SerializedName("firstName") val firstName: String,
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "lastName")
        @SerializedName("lastName") val lastName: String,
        @Json(name = "type")
        @SerializedName("type") val type: String
    ):Serializable

    /**
     * Uses Country, whereas Contestant uses CountryX. The two have the same shape but are not
     * interchangeable types.
     */
    data class Competition(
        @Json(name = "competitionCode")
        @SerializedName("competitionCode") val competitionCode: String,
        @Json(name = "competitionFormat")
        @SerializedName("competitionFormat") val competitionFormat: String,
        @Json(name = "country")
        @SerializedName("country") val country: Country,
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String
    ):Serializable

    /**
     * The position string is what homeContestant compares against "home".
     */
    data class Contestant(
        @Json(name = "code")
        @SerializedName("code") val code: String,
        @Json(name = "country")
        @SerializedName("country") val country: CountryX,
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String,
        @Json(name = "officialName")
        @SerializedName("officialName") val officialName: String,
        @Json(name = "position")
        @SerializedName("position") val position: String,
        @Json(name = "shortName")
        @SerializedName("shortName") val shortName: String
    ):Serializable

    data class Ruleset(
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String
    ):Serializable

    data class Series(
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String
    ):Serializable


    data class Var(
        @Json(name = "contestantId")
        val contestantId: String,
        @Json(name = "decision")
        val decision: String,
        @Json(name = "lastUpdated")
        val lastUpdated: String,
        @Json(name = "optaEventId")
        val optaEventId: String,
        @Json(name = "outcome")
        val outcome: String,
        @Json(name = "periodId")
        val periodId: Int,
        @Json(name = "playerId")
        val playerId: String,
        @Json(name = "playerName")
        val playerName: String,
        @Json(name = "timeMin")
        val timeMin: Int,
        @Json(name = "timeMinSec")
        val timeMinSec: String,
        @Json(name = "timestamp")
        val timestamp: String,
        @Json(name = "type")
        val type: String
    ):Serializable

    data class Sport(
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String
    ):Serializable

    /**
     * Date fields are raw strings and are not parsed.
     */
    data class Stage(
        @Json(name = "endDate")
        @SerializedName("endDate") val endDate: String,
        @Json(name = "formatId")
        @SerializedName("formatId") val formatId: String,
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String,
        @Json(name = "startDate")
        @SerializedName("startDate") val startDate: String
    ):Serializable

    /**
     * Like Stage, startDate and endDate stay as strings.
     */
    data class TournamentCalendar(
        @Json(name = "endDate")
        @SerializedName("endDate") val endDate: String,
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String,
        @Json(name = "startDate")
        @SerializedName("startDate") val startDate: String
    ):Serializable

    /**
     * neutral is read as a string rather than a boolean.
     */
    data class Venue(
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "longName")
        @SerializedName("longName") val longName: String,
        @Json(name = "neutral")
        @SerializedName("neutral") val neutral: String,
        @Json(name = "shortName")
        @SerializedName("shortName") val shortName: String
    ):Serializable

    data class Country(
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String
    ):Serializable

    data class CountryX(
        @Json(name = "id")
        @SerializedName("id") val id: String,
        @Json(name = "name")
        @SerializedName("name") val name: String
    ):Serializable

    data class Goal(
        @Json(name = "awayScore")
        @SerializedName("awayScore") val awayScore: Int,
        @Json(name = "contestantId")
        @SerializedName("contestantId") val contestantId: String?,
        @Json(name = "homeScore")
        @SerializedName("homeScore") val homeScore: Int,
        @Json(name = "lastUpdated")
        @SerializedName("lastUpdated") val lastUpdated: String?,
        @Json(name = "optaEventId")
        @SerializedName("optaEventId") val optaEventId: String?,
        @Json(name = "periodId")
        @SerializedName("periodId") val periodId: Int,
        @Json(name = "scorerId")
        @SerializedName("scorerId") val scorerId: String?,
        @SerializedName("assistPlayerId") val assistPlayerId: String?,
        @SerializedName("assistPlayerName") val assistPlayerName: String?,
        @Json(name = "scorerName")
        @SerializedName("scorerName") val scorerName: String?,
        @Json(name = "timeMin")
        @SerializedName("timeMin") val timeMin: Int,
        @Json(name = "timeMinSec")
        @SerializedName("timeMinSec") val timeMinSec: String?,
        @Json(name = "timestamp")
        @SerializedName("timestamp") val timestamp: String?,
        @Json(name = "type")
        @SerializedName("type") val type: String
    ):Serializable

    /**
     * Almost every field is nullable. periodId and timeMin are the exceptions, and type is the
     * only non-null String.
     */
    data class Card(
        @Json(name = "cardReason")
        @SerializedName("cardReason") val cardReason: String?,
        @Json(name = "contestantId")
        @SerializedName("contestantId") val contestantId: String?,
        @Json(name = "lastUpdated")
        @SerializedName("lastUpdated") val lastUpdated: String?,
        @Json(name = "optaEventId")
        @SerializedName("optaEventId") val optaEventId: String?,
        @Json(name = "periodId")
        @SerializedName("periodId") val periodId: Int,
        @Json(name = "playerId")
        @SerializedName("playerId") val playerId: String?,
        @Json(name = "playerName")
        @SerializedName("playerName") val playerName: String?,
        @Json(name = "timeMin")
        @SerializedName("timeMin") val timeMin: Int,
        @Json(name = "timeMinSec")
        @SerializedName("timeMinSec") val timeMinSec: String?,
        @Json(name = "timestamp")
        @SerializedName("timestamp") val timestamp: String?,
        @Json(name = "type")
        @SerializedName("type") val type: String
    ):Serializable

    /**
     * Substitute has no type field. periodId and timeMin are the only non-nullable members.
     */
    data class Substitute(
        @Json(name = "contestantId")
        @SerializedName("contestantId") val contestantId: String?,
        @Json(name = "lastUpdated")
        @SerializedName("lastUpdated") val lastUpdated: String?,
        @Json(name = "periodId")
        @SerializedName("periodId") val periodId: Int,
        @Json(name = "playerOffId")
        @SerializedName("playerOffId") val playerOffId: String?,
        @Json(name = "playerOffName")
        @SerializedName("playerOffName") val playerOffName: String?,
        @Json(name = "playerOnId")
        @SerializedName("playerOnId") val playerOnId: String?,
        @Json(name = "playerOnName")
        @SerializedName("playerOnName") val playerOnName: String?,
        @Json(name = "subReason")
        @SerializedName("subReason") val subReason: String?,
        @Json(name = "timeMin")
        @SerializedName("timeMin") val timeMin: Int,
        @Json(name = "timeMinSec")
        @SerializedName("timeMinSec") val timeMinSec: String?,
        @Json(name = "timestamp")
        @SerializedName("timestamp") val timestamp: String?
    ):Serializable


    /**
     * Each subclass carries the same minute and label. The subclass itself tells callers which
     * case getMatchTime chose, so they can check it with is or when.
     */
    sealed class LiveTime(val time: Int, val label: String) {
        class Normal(time: Int, lebel: String) : LiveTime(time, lebel)
        class HalfTime(time: Int, lebel: String) : LiveTime(time, lebel)
        class FullTime(time: Int, lebel: String) : LiveTime(time, lebel)
    }


    companion object {
        /**
         * Creates a new Gson on each call and parses without custom adapters.
         */
        fun parseFromString(json: String): LiveMatchFirebaseModel {
            val gson = Gson()
            // Removes at most one leading and one trailing double quote, so "\"{...}\"" becomes
            // "{...}". Escaped quotes inside the text are left unchanged.
            val model = gson.fromJson(json.removePrefix("\"").removeSuffix("\""), LiveMatchFirebaseModel::class.java)
            // Gson builds this class without running its constructor, because the class has no
            // no-arg constructor. The property initializers are skipped too, so both lists must be
            // set here before any caller reads them.
            model.events = arrayListOf()
            model.goalEvents = arrayListOf()
            return model
        }
    }
}
