package com.gardania.proleague.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.news.Jobs.signIn
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.clubs.PLClubsFragment
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.home.PLHomeFragment
import com.gardania.proleague.ui.home.PLHomeMatchesFragment
import com.gardania.proleague.ui.home.PLHomeStandingsFragment
import com.gardania.proleague.ui.more.PLMoreFragment
import com.gardania.proleague.ui.news.PLNewsAndGalleryFragment
import com.gardania.proleague.ui.stats.PLStatsFragment
import com.gardania.proleague.utils.PLPreferenceUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Starts the app as a user with English chosen; returns home. */
internal fun openHome(competitionTab: Boolean = true): PLHomeActivity {
    // The backend must be up before the splash screen fetches anything.
    AppUnderTest.ensureBackend()
    val app = RuntimeEnvironment.getApplication()
    // Saving the language and marking it as chosen means the splash screen is expected to go
    // straight on to home, which is why its result is cast to PLHomeActivity.
    PLPreferenceUtil.saveLanguageCode(app, "en")
    PLPreferenceUtil.setLanguageSelected(app)
    val home = AppUnderTest.launch(PLSplashActivity::class.java) as PLHomeActivity
    // Waits until some fragment is visible in the container, so callers never see an empty home.
    AppUnderTest.idleUntil { home.visibleFragment() != null }
    // By default this selects the competetion tab. openHome(false) leaves whatever tab home
    // started on.
    if (competitionTab) home.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.competetion
    return home
}

/**
 * Returns the first fragment that is both visible and placed in R.id.container, or null while none
 * is shown.
 */
internal fun PLHomeActivity.visibleFragment() =
    supportFragmentManager.fragments.firstOrNull { it.isVisible && it.id == R.id.container }

/**
 * Throws if no PLHomeFragment has been added yet.
 */
internal fun homeFragment(home: PLHomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<PLHomeFragment>().first()

/**
 * The matches fragment is a child of PLHomeFragment. The function returns null at any missing step
 * instead of throwing.
 */
internal fun matchesOf(home: PLHomeActivity): PLHomeMatchesFragment? =
    home.supportFragmentManager.fragments.filterIsInstance<PLHomeFragment>().firstOrNull()
        ?.childFragmentManager?.fragments?.filterIsInstance<PLHomeMatchesFragment>()?.firstOrNull()

/** Waits for the home match list to fill; returns it. */
internal fun matchList(home: PLHomeActivity): RecyclerView {
    var list: RecyclerView? = null
    // The list is assigned inside the condition so the view that was found escapes the lambda. The
    // wait ends once its adapter has at least one item.
    AppUnderTest.idleUntil { list = matchesOf(home)?.view?.findViewById(R.id.matchList); (list?.adapter?.itemCount ?: 0) > 0 }
    // If the wait runs out with no list found, the !! throws and fails the caller's test.
    return list!!
}

/**
 * Collects v and everything below it, depth first with a parent before its children, that is an
 * instance of cls.
 */
internal fun <T : View> descendants(v: View, cls: Class<T>): List<T> {
    val out = mutableListOf<T>()
    fun walk(x: View) { if (cls.isInstance(x)) out += cls.cast(x); if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i)) }
    walk(v)
    return out
}

/** A tap, then the main looper runs what it posted (ButterKnife's debouncing re-enables clicks in a post). */
internal fun tap(v: View) { v.performClick(); shadowOf(android.os.Looper.getMainLooper()).idle() }

/**
 * Reads a toast's custom view through its R.id.message text. If there is none, it falls back to
 * the text of a plain toast, and it gives null when no toast was shown.
 */
internal fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()
    ?: ShadowToast.getTextOfLatestToast()

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @Test
    fun homeOpensOnBasicSettingsTabTabsSwitchBackTwiceLeaves() {
        // Starts on the tab that home chooses itself, which must be PLHomeFragment.
        val home = openHome(competitionTab = false)
        assertTrue("start tab: " + home.visibleFragment(), home.visibleFragment() is PLHomeFragment)
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomMenu)
        // Visits every bottom tab in turn and ends back on competetion. Each item id must bring up
        // its own fragment class within three seconds.
        for ((id, cls) in listOf(R.id.clubs to PLClubsFragment::class.java, R.id.news to PLNewsAndGalleryFragment::class.java,
                R.id.stats to PLStatsFragment::class.java, R.id.more to PLMoreFragment::class.java, R.id.competetion to PLHomeFragment::class.java)) {
            nav.selectedItemId = id
            AppUnderTest.idleUntil(Duration.ofSeconds(3)) { cls.isInstance(home.visibleFragment()) }
            assertEquals(cls, home.visibleFragment()?.javaClass)
        }
        // The first back press must not finish home. Only the second one does.
        home.onBackPressed()
        assertTrue(!home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun matchesOfSelectedCompetitionByDayAndWeek() {
        val home = openHome()
        val list = matchList(home)
        val weeks = matchesOf(home)!!.requireView().findViewById<TabLayout>(R.id.weekTab)
        // The week tabs load after the list, so the test waits for all five of them.
        AppUnderTest.idleUntil(Duration.ofSeconds(5)) { weeks.tabCount == 5 }
        assertEquals(5, weeks.tabCount)
        assertEquals("Game Week 1", weeks.getTabAt(0)!!.text.toString())
        // After the day list, the selected competition shows at least 10 matches.
        assertTrue(list.adapter!!.itemCount >= 10)
    }

    @Test
    fun liveToggleKeepsOnlyThePlayingMatch() {
        val home = openHome()
        matchList(home)
        // Turning live on should leave only the match that is in play.
        homeFragment(home).requireView().findViewById<ToggleButton>(R.id.toggleButton).performClick()
        var list: RecyclerView? = null
        AppUnderTest.idleUntil { list = matchesOf(home)?.view?.findViewById(R.id.matchList); list?.adapter?.itemCount == 1 }
        // Waits a further two seconds so that a late reload which widens the list again would
        // still be caught.
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { false }
        assertEquals(1, list!!.adapter!!.itemCount)
        // 63 is the playing match's minute, the same figure that the live node tests expect.
        assertTrue(AppUnderTest.visibleTexts(home).any { it.contains("63") })
    }

    @Test
    fun matchRowOpensMatchScreen() {
        val home = openHome()
        val list = matchList(home)
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { false }
        // Match rows sit in a RecyclerView nested inside the match list. The outer list is
        // excluded by identity because descendants includes its root.
        val row = descendants(list, RecyclerView::class.java).first { it !== list && (it.adapter?.itemCount ?: 0) > 0 }
        // The club names known to the test data. A match row shows exactly two of them, home and
        // away.
        val clubs = listOf("Northbrook Rovers", "Saltmarsh Athletic", "Ironvale FC", "Cedar Harbour United", "Duneside Falcons", "Amberfield City")
        val shown = descendants(row.getChildAt(0), TextView::class.java).map { it.text.toString() }.filter { it in clubs }
        assertEquals(2, shown.size)
        row.getChildAt(0).performClick()
        val screen = AppUnderTest.follow(home)
        assertEquals(PLContainerActivity::class.java, screen.javaClass)
        AppUnderTest.idleUntil(Duration.ofSeconds(4)) { false }
        // The match screen must show both clubs that the tapped row showed.
        assertTrue(AppUnderTest.visibleTexts(screen).containsAll(shown))
    }

    @Test
    fun leagueStandings() {
        // Sends Robolectric's log to standard output.
        org.robolectric.shadows.ShadowLog.stream = System.out
        val home = openHome()
        matchList(home)
        homeFragment(home).requireView().findViewById<RadioButton>(R.id.standingsRadio).performClick()
        var list: RecyclerView? = null
        AppUnderTest.idleUntil {
            list = homeFragment(home).childFragmentManager.fragments.filterIsInstance<PLHomeStandingsFragment>().firstOrNull()?.view?.findViewById(R.id.standingsList)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        // The league table has six rows, one for each club named above.
        assertEquals(6, list?.adapter?.itemCount)
    }

    @Test
    fun rateTheAppSendsExperienceAndThanks() {
        val home = openHome()
        matchList(home)
        homeFragment(home).requireView().findViewById<View>(R.id.ratingIcon).performClick()
        // The rating icon opens a dialog, and tapping the good face swaps in the questions.
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.goodIcon).performClick()
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.queOneOptionGood) != null }
        val rating = ShadowDialog.getLatestDialog()
        // Answers each of the three questions with one option. The app should then thank the user
        // with a toast.
        for (id in listOf(R.id.queOneOptionGood, R.id.queTwoOptionAverage, R.id.queThreeOptionBad)) rating.findViewById<View>(id).performClick()
        val thanks = home.getString(R.string.text_thanks_for_feedback)
        AppUnderTest.idleUntil { toast() == thanks }
        assertEquals(thanks, toast())
    }

    @Test
    fun calendarSyncOpensSyncPageForChosenCompetitionsAndClubs() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val home = openHome()
        matchList(home)
        homeFragment(home).requireView().findViewById<View>(R.id.calendarImage).performClick()
        val comps = AppUnderTest.follow(home)
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { false }
        // Pressing next with no competition chosen must stay on the page and show the
        // select_competition toast.
        tap(comps.findViewById<View>(R.id.next))
        assertEquals(comps.getString(R.string.select_competition), toast())
        // Choosing all and then next moves on to the team page, which must be a different
        // activity.
        tap(comps.findViewById<View>(R.id.all))
        tap(comps.findViewById<View>(R.id.next))
        val teams = AppUnderTest.follow(comps)
        assertTrue(teams !== comps)
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { false }
        tap(teams.findViewById<View>(R.id.next))
        assertEquals(teams.getString(R.string.select_team), toast())
        tap(teams.findViewById<View>(R.id.all))
        tap(teams.findViewById<View>(R.id.next))
        // Finishing the team step hands the sync off to a browser view of the website.
        val view: Intent? = shadowOf(teams).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view?.action)
        // The address starts with the web base URL followed by the language code "en" that
        // openHome chose.
        assertTrue(view!!.data.toString().startsWith(teams.getString(R.string.web_base_url) + "en/sync-calendar/android/21"))
    }

    @Test
    fun matchFilterByClubListsThatClubsMatches() {
        val home = openHome()
        // Before any filter the list shows more than five matches. Picking the first club narrows
        // it to exactly five.
        assertTrue(matchList(home).adapter!!.itemCount > 5)
        tap(homeFragment(home).requireView().findViewById(R.id.competitionFilter))
        var clubs: RecyclerView? = null
        // The filter sheet belongs to home as fragmentMatchFilter. The wait ends once its club
        // list has rows to tap.
        AppUnderTest.idleUntil { clubs = home.fragmentMatchFilter?.view?.findViewById(R.id.clubList); (clubs?.childCount ?: 0) > 0 }
        tap(clubs!!.getChildAt(0))
        tap(home.fragmentMatchFilter!!.requireView().findViewById(R.id.btnDone))
        AppUnderTest.idleUntil { matchesOf(home)?.view?.findViewById<RecyclerView>(R.id.matchList)?.adapter?.itemCount == 5 }
        assertEquals(5, matchesOf(home)!!.requireView().findViewById<RecyclerView>(R.id.matchList).adapter!!.itemCount)
    }

    @Test
    fun matchFilterBySeasonListsThatSeasonsMatches() {
        val home = openHome()
        // The default season lists 11 matches, and the second season tab lists 6.
        assertEquals(11, matchList(home).adapter!!.itemCount)
        tap(homeFragment(home).requireView().findViewById(R.id.competitionFilter))
        var clubs: RecyclerView? = null
        AppUnderTest.idleUntil { clubs = home.fragmentMatchFilter?.view?.findViewById(R.id.clubList); (clubs?.childCount ?: 0) > 0 }
        home.fragmentMatchFilter!!.requireView().findViewById<TabLayout>(R.id.seasonTab).getTabAt(1)!!.select()
        // A refresh of the seasons still pending at Done, as the sheet's opening leaves one on a busy machine; its late answer must not undo the choice.
        PLApplication.globalSeasonLiveData.refreshSeasons()
        tap(home.fragmentMatchFilter!!.requireView().findViewById(R.id.btnDone))
        AppUnderTest.idleUntil { matchesOf(home)?.view?.findViewById<RecyclerView>(R.id.matchList)?.adapter?.itemCount == 6 }
        // Waits three more seconds and checks again, so a late season refresh that reset the
        // choice would fail the test.
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { false }
        assertEquals(6, matchesOf(home)!!.requireView().findViewById<RecyclerView>(R.id.matchList).adapter!!.itemCount)
    }

    @Test
    fun signedInBellTogglesTheMatchAlert() {
        signIn()
        val home = openHome()
        val list = matchList(home)
        var bell: View? = null
        // Looks for a bell that is shown in any row of the list. A signed-in user is needed for
        // the bell to appear.
        AppUnderTest.idleUntil { bell = descendants(list, View::class.java).firstOrNull { it.id == R.id.ivNotification && it.isShown }; bell != null }
        tap(bell!!)
        AppUnderTest.idleUntil { toast()?.startsWith("Match alert") == true }
        val first = toast()
        // Clears the first toast so that the second wait can only end on the new one.
        ShadowToast.reset()
        bell = null
        AppUnderTest.idleUntil { bell = descendants(list, View::class.java).firstOrNull { it.id == R.id.ivNotification && it.isShown }; bell != null }
        tap(bell!!)
        AppUnderTest.idleUntil { toast()?.startsWith("Match alert") == true }
        // The first tap may turn the alert on or off depending on its starting state, so both
        // messages are compared as a set.
        assertEquals(setOf("Match alert turned on", "Match alert turned off"), setOf(first, toast()))
    }

    @Test
    fun signedInHomeSendsTheAppSettings() {
        // signIn returns the token used below.
        val token = signIn()
        PLPreferenceUtil.setUserCompetition(RuntimeEnvironment.getApplication(), "22")
        matchList(openHome())
        // Reads the settings straight from the test backend with the user's token, so the
        // assertion checks what the app sent and not what it shows.
        val get = java.net.URL("http://127.0.0.1:8090/api/app-settings").openConnection() as java.net.HttpURLConnection
        get.setRequestProperty("Authorization", "Bearer $token")
        val settings = org.json.JSONObject(get.inputStream.bufferedReader().readText()).getJSONObject("data").getJSONObject("notificationSettings")
        // The saved user competition "22" must reach the backend as
        // notificationSettings.userCompetitions.
        assertEquals("22", settings.getString("userCompetitions"))
    }

    @Test
    fun cupFilterThenPlayOffStandings() {
        val home = openHome()
        matchList(home)
        tap(homeFragment(home).requireView().findViewById(R.id.competitionFilter))
        var comps: RecyclerView? = null
        // Needs at least two competition rows, because the second one is tapped.
        AppUnderTest.idleUntil { comps = home.fragmentMatchFilter?.view?.findViewById(R.id.rvCompetition); (comps?.childCount ?: 0) > 1 }
        tap(comps!!.getChildAt(1))
        tap(home.fragmentMatchFilter!!.requireView().findViewById(R.id.btnDone))
        // The chosen cup lists three matches. Its standings then show play-off sides instead of
        // the league table.
        AppUnderTest.idleUntil { matchesOf(home)?.view?.findViewById<RecyclerView>(R.id.matchList)?.adapter?.itemCount == 3 }
        tap(homeFragment(home).requireView().findViewById(R.id.standingsRadio))
        AppUnderTest.idleUntil { AppUnderTest.visibleTexts(home).contains("Amberfield City") }
        assertTrue(AppUnderTest.visibleTexts(home).toString(), AppUnderTest.visibleTexts(home).containsAll(listOf("Northbrook Rovers", "Amberfield City")))
    }
}
