/*
 * Robolectric unit tests of two small rules that home depends on, with no screen involved. One
 * maps start-tab names to HomeTab values. The other reads playing status and clock labels from a
 * live match node built from a JSON string.
 */
package com.gardania.proleague.home

import com.gardania.proleague.models.LiveMatchFirebaseModel
import com.gardania.proleague.ui.home.PLHomeActivity.HomeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    @Test
    fun startTabNamesKnownTabsElseMore() {
        // Only the exact names shown map to their tabs, so "competition", a near miss of
        // "competitions", and null both fall back to More.
        assertEquals(HomeTab.Competitions, HomeTab.getTab("competitions"))
        assertEquals(HomeTab.Clubs, HomeTab.getTab("clubs"))
        assertEquals(HomeTab.Stats, HomeTab.getTab("stats"))
        assertEquals(HomeTab.NewsGallery, HomeTab.getTab("news_gallery"))
        assertEquals(HomeTab.More, HomeTab.getTab("competition"))
        assertEquals(HomeTab.More, HomeTab.getTab(null))
    }

    @Test
    fun liveNodePlayingAndClockFallbacks() {
        val app = RuntimeEnvironment.getApplication()
        // Builds a node with only the given matchDetails fields. The input is wrapped in double
        // quotes, the form the model receives.
        fun node(details: String) = LiveMatchFirebaseModel.parseFromString("\"{\"liveData\":{\"matchDetails\":{$details}}}\"")
        assertTrue(node("\"matchStatus\":\"Playing\"").isPlaying)
        // Only the status "Playing" counts as playing, and "played" in lower case does not.
        assertFalse(node("\"matchStatus\":\"played\"").isPlaying)
        // matchTime 63 gives "Live 63'". Without matchTime the clock falls back to matchLengthMin,
        // so 95 gives "Live 95'".
        assertEquals("Live 63'", node("\"matchTime\":63,\"matchLengthMin\":95").getMatchTime(app).label)
        assertEquals("Live 95'", node("\"matchLengthMin\":95").getMatchTime(app).label)
        // With no time fields, periodId 10 gives half time and periodId 14 gives full time.
        assertEquals("HT", node("\"periodId\":10").getMatchTime(app).label)
        assertTrue(node("\"periodId\":14").getMatchTime(app) is LiveMatchFirebaseModel.LiveTime.FullTime)
    }
}
