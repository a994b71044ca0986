/*
 * Robolectric tests of a match screen driven by the live feed, plus the head-to-head player
 * comparison. node and feed read and write a match's live node on the local backend, in the form
 * the live feed uses. The tests change node 1008 from 63' to 88' and then to ended, and make 1009
 * play and end. Every change is undone in finally, because the backend is shared by the whole run.
 * The comparison test picks one player from each side and checks the clubs and the three compared
 * rows.
 */
package com.gardania.proleague.match

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.home.tap
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The live node of a match, read and written as the live feed does (Realtime Database REST form). */
private fun node(key: String): String =
    org.json.JSONTokener(URL("http://127.0.0.1:8090/live/matches/$key.json").readText()).nextValue() as String

/**
 * Replaces the node at key with node, quoted as a JSON string to match what node() reads back.
 */
private fun feed(key: String, node: String) {
    val put = URL("http://127.0.0.1:8090/live/matches/$key.json").openConnection() as HttpURLConnection
    put.requestMethod = "PUT"; put.doOutput = true
    put.outputStream.use { it.write(JSONObject.quote(node).toByteArray()) }
    // Reading the response makes the request complete before the test goes on.
    put.inputStream.use { it.readBytes() }
}

@RunWith(RobolectricTestRunner::class)
class MatchLiveEndAndCompareTest {
    @Test
    fun liveMatchFollowsItsNodeAndEndsWhenItStops() {
        AppUnderTest.ensureBackend()
        // Keeps the node as it was, so that finally can put it back for the other tests of the
        // run.
        val original = node("om-1008")
        // Copies the original node and applies edit to its matchDetails only, leaving the saved
        // original untouched.
        fun changed(edit: JSONObject.() -> Unit) =
            JSONObject(original).also { it.getJSONObject("liveData").getJSONObject("matchDetails").edit() }.toString()
        try {
            val screen = openMatch("1008")
            AppUnderTest.idleUntil { shows(screen, "63'") }
            feed("om-1008", changed { put("matchTime", 88) })
            AppUnderTest.idleUntil { shows(screen, "88'") }
            assertTrue(shows(screen, "88'"))
            // Ends the match with status "Played", no matchTime, a length of 94 and periodId 14,
            // which the clock reads as full time.
            feed("om-1008", changed { put("matchStatus", "Played"); remove("matchTime"); put("matchLengthMin", 94); put("periodId", 14) })
            // The venue appears once the screen has switched to its ended form. The switch can
            // take up to 20 seconds.
            AppUnderTest.idleUntil(Duration.ofSeconds(20)) { shows(screen, "Quayside Bowl") }
        assertTrue(AppUnderTest.visibleTexts(screen).toString(), shows(screen, "Full time"))
            assertTrue(AppUnderTest.visibleTexts(screen).toString(), shows(screen, "Full time"))
            // An ended match no longer offers the live tab.
            assertFalse(screen.findViewById<View>(R.id.liveRadio).isShown)
        } finally {
            feed("om-1008", original)
        }
    }

    @Test
    fun upcomingMatchThatTheFeedEndsCountsAsPlayed() {
        AppUnderTest.ensureBackend()
        // Match 1009's node as the feed writes it (the live node's form): Cedar Harbour United v Amberfield City, no events.
        val template = node("om-1008")
        // Builds the node for the given status with a 0-0 score and empty goal, card and
        // substitute lists.
        fun status(status: String) = JSONObject(template).apply {
            getJSONObject("matchInfo").put("id", "om-1009").put("description", "Cedar Harbour United vs Amberfield City")
                .getJSONArray("contestant").apply { getJSONObject(0).put("id", "ct-4"); getJSONObject(1).put("id", "ct-6") }
            getJSONObject("liveData").put("goal", JSONArray()).put("card", JSONArray()).put("substitute", JSONArray())
                .put("matchDetails", JSONObject().put("matchStatus", status).put("periodId", 14)
                    .put("scores", JSONObject().put("total", JSONObject().put("home", 0).put("away", 0))))
        }.toString()
        try {
            // The feed first reports the match as playing and then as played, as it would when a
            // match starts and ends.
            feed("fm-1009", status("Playing"))
            feed("fm-1009", status("Played"))
            // The ended match has no events; its line-up counts each player's season over it.
            val screen = openMatch("1009")
            AppUnderTest.idleUntil(Duration.ofSeconds(20)) { shows(screen, "Quayside Bowl") }
            assertTrue(AppUnderTest.visibleTexts(screen).toString(), shows(screen, "Full time"))
            tap(screen.findViewById(R.id.lineupRadio))
            // The line-up appears even though the match has no events.
            AppUnderTest.idleUntil { shows(screen, "S. Kestrel") }
            assertTrue(AppUnderTest.visibleTexts(screen).toString(), shows(screen, "S. Kestrel"))
        } finally {
            // The backend is shared by the tests of this run: 1009 is upcoming again.
            (URL("http://127.0.0.1:8090/live/matches/fm-1009.json").openConnection() as HttpURLConnection)
                .apply { requestMethod = "DELETE" }.inputStream.use { it.readBytes() }
        }
    }

    @Test
    fun playersComparePicksAHomeAndAnAwayPlayer() {
        val screen = openMatch("1001")
        AppUnderTest.idleUntil { shows(screen, "Rover Park") }
        tap(screen.findViewById(R.id.statsRadio))
        var tabs: TabLayout? = null
        AppUnderTest.idleUntil { tabs = screen.findViewById(R.id.fixtureStatsTab); (tabs?.tabCount ?: 0) == 3 }
        // The third stats tab holds the player comparison.
        tabs!!.getTabAt(2)!!.select()
        val picker = screen.findViewById<RecyclerView>(R.id.playerList)
        // Opens the picker for a slot, takes its first row and confirms. It returns that row's
        // player name with any " (" suffix dropped, the form the header shows.
        fun pick(slot: Int): String {
            AppUnderTest.idleUntil(Duration.ofSeconds(5)) { screen.findViewById<View>(slot)?.isShown == true }
            tap(screen.findViewById(slot))
            AppUnderTest.idleUntil(Duration.ofSeconds(5)) { picker.childCount > 0 }
            val row = picker.getChildAt(0)
            tap(row)
            tap(screen.findViewById(R.id.btnFilter))
            return row.findViewById<TextView>(R.id.playerName).text.toString().substringBefore(" (")
        }
        val one = pick(R.id.firstPlayerImageLayout)
        val two = pick(R.id.secondPlayerLayout)
        val results = screen.findViewById<RecyclerView>(R.id.comparedResultList)
        // Waits for results and for the second name, so the check does not run on the first pick's
        // state.
        AppUnderTest.idleUntil { (results.adapter?.itemCount ?: 0) > 0 && screen.findViewById<TextView>(R.id.secondPlayerName).text == two }
        // The first slot takes a Northbrook Rovers player and the second a Saltmarsh Athletic
        // player, the home and away sides of match 1001.
        assertEquals(listOf(one, "Northbrook Rovers", two, "Saltmarsh Athletic"), listOf(R.id.firstPlayerName, R.id.firstPlayerClub,
            R.id.secondPlayerName, R.id.secondPlayerClub).map { screen.findViewById<TextView>(it).text.toString() })
        assertEquals(3, results.adapter!!.itemCount)
    }
}
