/*
 * Robolectric tests of the match screen opened as a home match row would open it. openMatch sets
 * English, starts the backend and launches PLContainerActivity with a match id. shows checks
 * whether any visible text contains a given string. The tests check a live header, the tabs of a
 * played match, and the intents sent by share, club and feedback.
 */
package com.gardania.proleague.match

import android.content.Intent
import android.view.View
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.gardania.proleague.home.tap
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Duration

/**
 * Matches substrings, so "63" is also found inside "Live 63'".
 */
internal fun shows(a: android.app.Activity, text: String) = AppUnderTest.visibleTexts(a).any { it.contains(text) }

/** Opens the match screen with the extras that a home match row sends. */
internal fun openMatch(id: String): PLContainerActivity {
    val app = RuntimeEnvironment.getApplication()
    PLPreferenceUtil.saveLanguageCode(app, "en")
    PLPreferenceUtil.setLanguageSelected(app)
    // Season and competition are fixed, so only the match id varies between callers.
    val intent = Intent(app, PLContainerActivity::class.java).putExtra("FRAGMENT_NAME", "").putExtra("MATCH_ID", id)
        .putExtra("FRAGMENT_ID", 33).putExtra("SEASON_ID", "2").putExtra("COMPETITION_ID", "21")
    AppUnderTest.ensureBackend()
    // Sends Robolectric's log to standard output.
    org.robolectric.shadows.ShadowLog.stream = System.out
    return AppUnderTest.launch(PLContainerActivity::class.java, intent) as PLContainerActivity
}

@RunWith(RobolectricTestRunner::class)
class MatchScreenTest {
    @Test
    fun liveMatchHeaderFollowsLiveNode() {
        val screen = openMatch("1008")
        // Waits up to six seconds for the live minute to appear from the live node.
        AppUnderTest.idleUntil(Duration.ofSeconds(6)) { AppUnderTest.visibleTexts(screen).any { it.contains("63") } }
        val texts = AppUnderTest.visibleTexts(screen)
        assertTrue(texts.toString(), shows(screen, "Saltmarsh Athletic") && shows(screen, "Duneside Falcons"))
        assertTrue(texts.any { it.contains("Marsh Lane Ground") })
        assertTrue(texts.any { it.contains("63") })
    }

    @Test
    fun playedMatchTabs() {
        val screen = openMatch("1001")
        AppUnderTest.idleUntil { shows(screen, "Rover Park") }
        // A played match shows both clubs, full time and the venue in its header.
        for (t in listOf("Northbrook Rovers", "Saltmarsh Athletic", "Full time", "Rover Park")) assertTrue(t + AppUnderTest.visibleTexts(screen), shows(screen, t))
        // A played match opens on its stats tab; each team's line-up names its own coach (Northbrook's, not a referee).
        AppUnderTest.idleUntil(Duration.ofSeconds(5)) { shows(screen, "Head to head") }
        assertTrue(AppUnderTest.visibleTexts(screen).toString(), shows(screen, "Head to head"))
        // Each tab must show its own content within five seconds of being tapped.
        for ((tab, shown) in listOf(R.id.lineupRadio to "D. Corvan", R.id.statsRadio to "Head to head", R.id.newsRadio to "Rovers edge Saltmarsh in the opening round")) {
            tap(screen.findViewById(tab))
            AppUnderTest.idleUntil(Duration.ofSeconds(5)) { shows(screen, shown) }
            assertTrue(shown, shows(screen, shown))
        }
    }

    @Test
    fun shareClubAndFeedbackFromTheHeader() {
        val screen = openMatch("1001")
        AppUnderTest.idleUntil { shows(screen, "Rover Park") }
        // Polls for the next started activity. Reading it also removes it, so each call returns a
        // new intent.
        fun next(): Intent? { var i: Intent? = null; AppUnderTest.idleUntil { i = shadowOf(screen).nextStartedActivity; i != null }; return i }
        tap(screen.findViewById(R.id.share))
        val share = next()
        assertEquals(Intent.ACTION_CHOOSER, share?.action)
        // The chooser wraps the real share intent, whose text must carry the match id.
        val sent = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertTrue(sent, sent!!.contains("id=1001"))
        tap(screen.findViewById(R.id.club1))
        val club = next()
        // Tapping the first club opens the club screen with team id "1".
        assertEquals(24, club?.getIntExtra("FRAGMENT_ID", -1))
        assertEquals("1", club?.getStringExtra("TEAM_ID"))
        tap(screen.findViewById(R.id.feedback))
        val feedback = next()
        assertEquals(10, feedback?.getIntExtra("FRAGMENT_ID", -1))
        // The feedback title joins the home and away names with a hyphen.
        assertEquals("Northbrook Rovers-Saltmarsh Athletic", feedback?.getStringExtra("MATCH_TITLE"))
    }
}
