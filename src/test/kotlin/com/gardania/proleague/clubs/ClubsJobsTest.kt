/*
 * Robolectric tests of the clubs flows: the club grid, a club's profile, following clubs and
 * players, and moving from a club's squad to a player's profile. Each test builds its screen
 * through the shared Jobs helpers. Before each test, device() switches location on. Tests that
 * follow something either sign in first or clear the token to act as a guest.
 */
package com.gardania.proleague.clubs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.Jobs
import com.gardania.proleague.news.Jobs.click
import com.gardania.proleague.news.Jobs.dialogTexts
import com.gardania.proleague.news.Jobs.home
import com.gardania.proleague.news.Jobs.openClub
import com.gardania.proleague.news.Jobs.texts
import com.gardania.proleague.news.Jobs.waitText
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClubsJobsTest {

    @Before
    fun device() = Jobs.locationOn()

    /**
     * Switches the club profile's pager to the page at index, then waits for that page to load.
     */
    private fun tab(profile: Activity, index: Int) {
        profile.findViewById<ViewPager>(R.id.clubDetailsViewpager).currentItem = index
        // The condition never holds, so the call ends only when its two seconds run out, which
        // gives the new page time to bind.
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { false }
    }

    @Test
    fun browseClubsShowsTheGridSortedByName() {
        val home = home(R.id.clubs)
        assertTrue(waitText(home, "Amberfield City"))
        val shown = texts(home)
        // The names are checked by their order among the shown texts, so "Amberfield City" must
        // come before "Cedar Harbour United" for the grid to count as sorted by name.
        assertTrue(shown.indexOf("Amberfield City") < shown.indexOf("Cedar Harbour United"))
    }

    @Test
    fun clubProfileShowsHeaderAndOverview() {
        val profile = openClub()
        assertTrue(texts(profile).contains("Amberfield City"))
        assertTrue(texts(profile).any { it.contains("Follow") })
        // Fills an array with the name view's screen position; index 1 is its y.
        val at = IntArray(2).also { profile.findViewById<View>(R.id.clubName).getLocationOnScreen(it) }
        // The header's y must fall between 0 and the window height, which means it is on screen
        // and not scrolled away.
        assertTrue("header at ${at[1]}", at[1] in 0 until profile.window.decorView.height)
    }

    @Test
    fun guestsGetTheLoginDialogOnFollow() {
        // With no saved token the user is a guest, so tapping follow must ask them to log in
        // instead of following.
        PLPreferenceUtil.saveApiToken(Jobs.app, null)
        val profile = openClub()
        click(profile, R.id.followClub)
        AppUnderTest.idleUntil(Duration.ofSeconds(1)) { false }
        // The match ignores case, and the failure message lists every dialog text.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("log in", true) })
    }

    @Test
    fun followAClubShowsFollowing() {
        Jobs.signIn()
        // Follows a club other than the default one that openClub() opens.
        val profile = openClub("Cedar Harbour United")
        click(profile, R.id.followClub)
        assertTrue(waitText(profile, "Following"))
    }

    @Test
    fun squadListsPlayersAndOpensAPlayerProfile() {
        val profile = openClub()
        // Page index 2 of the club pager holds the squad.
        tab(profile, 2)
        assertTrue(waitText(profile, "Joro Ellery"))
        assertTrue(Jobs.tapText(profile, "Joro Ellery"))
        val player = AppUnderTest.follow(profile)
        // 22 is also the FRAGMENT_ID that followAPlayerFromItsProfile passes to open a player
        // profile directly.
        assertEquals(22, player.intent.getIntExtra("FRAGMENT_ID", 0))
        // The profile shows the short form of the name that the squad row showed in full.
        assertTrue(waitText(player, "J. Ellery"))
    }

    @Test
    fun followAPlayerFromItsProfile() {
        Jobs.signIn()
        // Opens a player profile directly with a player id and an empty competition id, without
        // going through a club.
        val player = Jobs.container(22) { putExtra("PLAYER_ID", "155"); putExtra("COMPETITION_ID", "") }
        assertTrue(waitText(player, "D. Vance"))
        val follow = player.findViewById<TextView>(R.id.follow)
        // The follow control must be laid out with a nonzero height, otherwise clicking it would
        // prove nothing.
        assertTrue(player.findViewById<View>(R.id.followPlayer).height > 0)
        val before = follow.text.toString()
        click(player, R.id.followPlayer)
        // Waits up to eight seconds for the label to change from its first value, so the test
        // passes whether the player started out followed or not.
        val ok = AppUnderTest.idleUntil(Duration.ofSeconds(8)) { follow.text.toString() != before }
        // On failure the message shows the first label, any dialog texts and the latest toast.
        assertTrue("$before ${dialogTexts()} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}", ok)
    }
}
