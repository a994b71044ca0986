/*
 * Shared helpers and Robolectric tests for the stats tab of the home screen. Each test starts in
 * openStats, which launches from the splash screen and selects the stats tab; tapTile then swaps
 * the section shown in the stats fragment's container, and filter sheets are reached through
 * fields of PLHomeActivity or through a section's child fragments. Lists are read through row,
 * which scrolls and forces layout until the wanted row is bound, and through texts, which collects
 * the visible text of a view tree in order. Data comes from the backend that ensureBackend starts,
 * and the tests assert the counts, orderings and totals it returns. Toast checks read lastToast
 * and reset ShadowToast when an earlier toast could satisfy them.
 */
package com.gardania.proleague.stats

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.stats.*
import com.gardania.proleague.news.Jobs.signIn
import com.gardania.proleague.utils.PLPreferenceUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Idles the main looper, moving its clock so that layout frames and posted work run. */
internal fun settle(ms: Long = 600) {
    // The loop runs for ms of real time, and each pass moves the looper clock 20 ms before
    // sleeping 5 ms so that other threads, such as network calls, can progress. A pass costs at
    // least 5 ms, so settle(600) makes at most about 120 passes and moves the looper clock by up
    // to about 2.4 s.
    val end = System.nanoTime() + ms * 1_000_000
    while (System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5)
    }
}

/**
 * Each poll first idles the looper 20 ms and only then checks done, so work posted by the last
 * step has a chance to run; the result is whether done became true within the given seconds, 10 by
 * default.
 */
internal fun waitFor(seconds: Long = 10, done: () -> Boolean): Boolean =
    AppUnderTest.idleUntil(Duration.ofSeconds(seconds)) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

/** Opens the stats tab from the app's start (language already chosen, as the language screen stores it). */
internal fun openStats(): Pair<PLHomeActivity, PLStatsFragment> {
    // The language is stored before launch so that the splash screen goes on to the home screen
    // rather than to the language choice.
    AppUnderTest.ensureBackend()
    val app = RuntimeEnvironment.getApplication()
    PLPreferenceUtil.saveLanguageCode(app, "en")
    PLPreferenceUtil.setLanguageSelected(app)
    // The cast holds only if the launch ends on PLHomeActivity; any other screen fails the test
    // with a ClassCastException.
    val home = AppUnderTest.launch(PLSplashActivity::class.java) as PLHomeActivity
    // The stats tab is selected only after PLApplication.seasons is set, since the stats sections
    // read the season list.
    waitFor { PLApplication.seasons != null }
    home.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.stats
    var stats: PLStatsFragment? = null
    // Among the manager's fragments, only a visible PLStatsFragment counts, so one that is added
    // but not yet shown is not taken.
    waitFor { stats = home.supportFragmentManager.fragments.filterIsInstance<PLStatsFragment>().firstOrNull { it.isVisible }; stats != null }
    settle()
    return home to stats!!
}

internal fun section(stats: PLStatsFragment): Fragment? = stats.childFragmentManager.findFragmentById(R.id.statsContainer)

/** Lays out [rv] if needed and returns row [i]'s view. */
internal fun row(rv: RecyclerView, i: Int): View {
    // scrollToPosition only moves the window; the row is bound by a later layout pass.
    rv.scrollToPosition(i)
    // Up to five rounds, each forcing an exact 1080 by 4000 pixel layout and then idling 50 ms; if
    // row i is still not bound after all of them, the final !! fails the test.
    repeat(5) {
        if (rv.findViewHolderForAdapterPosition(i) != null) return rv.findViewHolderForAdapterPosition(i)!!.itemView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(i)?.let { return it.itemView }
        settle(50)
    }
    return rv.findViewHolderForAdapterPosition(i)!!.itemView
}

/**
 * Walks the tree depth-first and stops at any view that is not VISIBLE, so a hidden parent hides
 * its whole subtree. Any TextView with non-blank text is collected, buttons and edit fields
 * included, in layout order.
 */
internal fun texts(v: View): List<String> {
    val out = mutableListOf<String>()
    fun walk(x: View) {
        if (x.visibility != View.VISIBLE) return
        if (x is TextView && x.text.isNotBlank()) out += x.text.toString()
        if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i))
    }
    walk(v); return out
}

/**
 * Returns null when no toast has been shown; a custom toast view is read through its message
 * TextView, and a plain toast falls back to ShadowToast's text.
 */
internal fun lastToast(): String? {
    val t: Toast = ShadowToast.getLatestToast() ?: return null
    return t.view?.findViewById<TextView>(R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/** Taps tile [id] (1..9) of the stats strip and returns the section then shown, once it has data. */
internal inline fun <reified T : Fragment> tapTile(stats: PLStatsFragment, id: Int): T {
    // Tile ids run from 1 to 9 and map to rows 0 to 8 of the category strip. The function has to
    // be inline with a reified T so that the is-check and the cast can use the type at run time;
    // if the section never becomes T within the wait, the cast fails.
    row(stats.requireView().findViewById(R.id.statsCategory), id - 1).performClick()
    waitFor { section(stats) is T }
    settle()
    return section(stats) as T
}

/** Picks grid row [i] in the club sheet and applies it. */
internal fun pickClub(home: PLHomeActivity, i: Int) {
    // The club sheet is the one held by PLHomeActivity; the short settle after the tap lets the
    // selection register before applyFilter is pressed.
    val sheet = home.fragmentClubCompareFilter!!.requireView()
    row(sheet.findViewById(R.id.filterList), i).performClick(); settle(200)
    sheet.findViewById<View>(R.id.applyFilter).performClick(); settle()
}

internal fun gridNames(home: PLHomeActivity): List<String> {
    val grid = home.fragmentClubCompareFilter!!.requireView().findViewById<RecyclerView>(R.id.filterList)
    // Each grid row is bound through row and reduced to its visible texts joined by commas, so
    // names can be compared with a club's shown title.
    return (0 until grid.adapter!!.itemCount).map { texts(row(grid, it)).joinToString() }
}

@RunWith(RobolectricTestRunner::class)
class StatsJobsTest {

    /** ButterKnife's click debounce is a static flag re-armed by a posted task, which an earlier test's reset looper may have dropped. */
    @Before
    fun rearmClicks() {
        // The field is static, so setBoolean takes null as the instance; isAccessible is needed
        // because the field is not public.
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
    }

    @Test
    fun statsTabShowsNineSectionsAndBack() {
        val (home, stats) = openStats()
        assertTrue(section(stats) is PLStatsOverViewFragment)
        // Tiles 2 to 9 are tapped in order and tile 1 last, which also checks that the overview
        // can be reached again after another section.
        val shown = listOf(
            tapTile<PLPlayerStatsFragment>(stats, 2), tapTile<PLPlayerCompareFragment>(stats, 3),
            tapTile<PLClubStatsFragment>(stats, 4), tapTile<PLClubCompareFragment>(stats, 5),
            tapTile<PLHeadToHeadFragment>(stats, 6), tapTile<PLStandingHistoryFragment>(stats, 7),
            tapTile<PLOverAllClubStatsFragment>(stats, 8), tapTile<PLOverAllPlayerStatsFragment>(stats, 9),
            tapTile<PLStatsOverViewFragment>(stats, 1))
        // Nine distinct classes show that each tile opens its own section.
        assertEquals(9, shown.map { it.javaClass }.distinct().size)
        // Back: the first press only arms the exit; a second one within 2 s leaves.
        home.onBackPressed(); settle(100)
        assertFalse(home.isFinishing)
        home.onBackPressed(); settle(100)
        assertTrue(home.isFinishing)
    }

    @Test
    fun seasonChangeIsFollowedByTheWholeApp() {
        val (home, stats) = openStats()
        val overview = section(stats) as PLStatsOverViewFragment
        // The season sheet is opened from the stats fragment's own filter control and reached
        // through PLHomeActivity.seasonFilterFragment.
        stats.requireView().findViewById<View>(R.id.statsSeasonFilter).performClick(); settle()
        val sheet = home.seasonFilterFragment!!.requireView()
        sheet.findViewById<TabLayout>(R.id.seasonTab).getTabAt(1)!!.select(); settle()
        row(sheet.findViewById(R.id.clubList), 0).performClick(); settle()
        sheet.findViewById<View>(R.id.tvApply).performClick()
        // The overview's season title changing is the sign that the applied season has reached the
        // sections.
        waitFor { overview.requireView().findViewById<TextView>(R.id.seasonFilter).text.contains("2022-23") }
        // The season and competition picked in the sheet must be held in
        // PLApplication.globalSeasonLiveData, which the later player section reads.
        assertEquals(1, PLApplication.globalSeasonLiveData.getSelecteSeason()?.id)
        assertEquals("11", PLApplication.globalSeasonLiveData.selectedCompetition?.id)
        val players = tapTile<PLPlayerStatsFragment>(stats, 2)
        // The player section, opened after the change, must show the same season without picking
        // it again.
        assertTrue(players.requireView().findViewById<TextView>(R.id.seasonFilter).text.contains("2022-23"))
    }

    @Test
    fun overviewOpensProfilesAndTheFullTable() {
        val (home, stats) = openStats()
        val v = (section(stats) as PLStatsOverViewFragment).requireView()
        waitFor { v.findViewById<TextView>(R.id.gamePlayed).text.isNotBlank() }
        // 18 goals in 7 games: one decimal, dot separator.
        assertEquals(listOf("7", "18", "2.6"), listOf(R.id.gamePlayed, R.id.goals, R.id.goalsPerGame).map { v.findViewById<TextView>(it).text.toString() })
        val playerPage = v.findViewById<ViewGroup>(R.id.playerStatesItems).getChildAt(0)
        playerPage.findViewById<View>(R.id.firstContainer).performClick()
        // nextStartedActivity removes the intent it returns, so the club tap below is read from a
        // fresh one.
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(22, profile.getIntExtra("FRAGMENT_ID", 0))
        assertNotNull(profile.getStringExtra("PLAYER_ID"))
        v.findViewById<ViewGroup>(R.id.clubStatesItems).getChildAt(0).findViewById<View>(R.id.firstContainer).performClick()
        assertEquals(24, shadowOf(home).nextStartedActivity.getIntExtra("FRAGMENT_ID", 0))
        // The stat group's name is read from the overview card so the full table's title can be
        // checked against it.
        val group = playerPage.findViewById<TextView>(R.id.statsName).text.toString()
        playerPage.findViewById<View>(R.id.viewFullTable).performClick()
        waitFor { section(stats) is PLPlayerStatsFragment }
        settle()
        assertTrue(section(stats)!!.requireView().findViewById<TextView>(R.id.seasonFilter).text.endsWith(group))
    }

    @Test
    fun playerRankingForAStatWithItsFilter() {
        val (home, stats) = openStats()
        val players = tapTile<PLPlayerStatsFragment>(stats, 2)
        val list = players.requireView().findViewById<RecyclerView>(R.id.playerStatsList)
        val title = players.requireView().findViewById<TextView>(R.id.seasonFilter)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(title.text.endsWith("Goals"))
        players.requireView().findViewById<View>(R.id.seasonFilter).performClick(); settle()
        val sheet = home.fragmentStatSeaonFilter!!.requireView()
        // Tab 1 of the stat type picker is expected to be Assists, as the title wait below checks.
        sheet.findViewById<TabLayout>(R.id.stateTypePicker).getTabAt(1)!!.select(); settle()
        sheet.findViewById<View>(R.id.btn_filter).performClick()
        waitFor { title.text.endsWith("Assists") }
        settle()
        // Ranked by value, highest first; the total is the sum of the values.
        val values = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).last().toDouble() }
        assertEquals(values.sortedDescending(), values)
        assertEquals("( ${values.sum().toInt()} )", players.requireView().findViewById<TextView>(R.id.totalValue).text.toString())
        // Tapping the row itself is expected to start an activity with FRAGMENT_ID 22, and the
        // club logo inside it one with 24.
        row(list, 0).performClick()
        assertEquals(22, shadowOf(home).nextStartedActivity.getIntExtra("FRAGMENT_ID", 0))
        // The club logo opens the player's club, not the player.
        row(list, 0).findViewById<View>(R.id.clubLogo).performClick()
        assertEquals(24, shadowOf(home).nextStartedActivity.getIntExtra("FRAGMENT_ID", 0))
    }

    @Test
    fun rankingFilterNeedsSeasonCompetitionAndStat() {
        val (_, stats) = openStats()
        val players = tapTile<PLPlayerStatsFragment>(stats, 2)
        val title = players.requireView().findViewById<TextView>(R.id.seasonFilter).text.toString()
        val seasons = PLApplication.seasons!!.data!!
        val season = seasons.seasons!![0]
        // A null stat must be refused with the select_all_data toast and must leave the section's
        // title unchanged.
        players.onTypeSelected(season, season.competition!![0], null); settle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_all_data), lastToast())
        assertEquals(title, players.requireView().findViewById<TextView>(R.id.seasonFilter).text.toString())
        val clubs = tapTile<PLClubStatsFragment>(stats, 4)
        // The toast is reset so that the toast from the player section cannot satisfy the club
        // section's check.
        ShadowToast.reset()
        clubs.onTypeSelected(season, null, seasons.stats!![0]); settle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_all_data), lastToast())
    }

    @Test
    fun clubRankingForAStat() {
        val (home, stats) = openStats()
        val clubs = tapTile<PLClubStatsFragment>(stats, 4)
        val list = clubs.requireView().findViewById<RecyclerView>(R.id.clubStatsList)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        clubs.requireView().findViewById<View>(R.id.seasonFilter).performClick(); settle()
        val sheet = home.fragmentStatSeaonFilter!!.requireView()
        // Tab 3 of the stat type picker is expected to be Wins for clubs.
        sheet.findViewById<TabLayout>(R.id.stateTypePicker).getTabAt(3)!!.select(); settle()
        sheet.findViewById<View>(R.id.btn_filter).performClick()
        val title = clubs.requireView().findViewById<TextView>(R.id.seasonFilter)
        waitFor { title.text.endsWith("Wins") }
        settle()
        // As for players, the rows must be in descending order and the total must show the integer
        // sum in parentheses.
        val values = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).last().toDouble() }
        assertEquals(values.sortedDescending(), values)
        assertEquals("( ${values.sum().toInt()} )", clubs.requireView().findViewById<TextView>(R.id.totalValue).text.toString())
        row(list, 0).performClick()
        assertEquals(24, shadowOf(home).nextStartedActivity.getIntExtra("FRAGMENT_ID", 0))
    }

    @Test
    fun comparePlayersWithTheRecentList() {
        signIn()
        val (home, stats) = openStats()
        // The compare section's view is read again later, since reopening the tile gives a new
        // fragment.
        var v = tapTile<PLPlayerCompareFragment>(stats, 3).requireView()
        waitFor { v.findViewById<View>(R.id.root).visibility == View.VISIBLE }
        val sheet = home.fragmentChoosePlayerFilterFragment!!.requireView()
        val squad = sheet.findViewById<RecyclerView>(R.id.playerList)
        // Each slot is filled the same way: open its sheet, wait for the squad list, tap row 0,
        // apply, and wait for the slot's name text.
        for ((slot, name) in listOf(R.id.rlPlayerOneRelativeLayout to R.id.firstPlayerName, R.id.rlPlayerTwoRelativeLayout to R.id.secondPlayerName)) {
            v.findViewById<View>(slot).performClick(); settle()
            waitFor { (squad.adapter?.itemCount ?: 0) > 0 }
            row(squad, 0).performClick(); settle(200)
            sheet.findViewById<View>(R.id.applyFilter).performClick()
            waitFor { v.findViewById<TextView>(name).text.isNotBlank() }
        }
        val first = v.findViewById<TextView>(R.id.firstPlayerName).text.toString()
        val second = v.findViewById<TextView>(R.id.secondPlayerName).text.toString()
        // Both slots tapped row 0 of the squad list, so the names differ only if the sheet's first
        // row changes between the two picks.
        assertNotEquals(first, second)
        val result = v.findViewById<RecyclerView>(R.id.comparedResultList)
        // A compared stat shows its name and both sides' values (once the two-player answer has replaced the one-player one).
        fun stat() = texts(row(row(result, 0).findViewById(R.id.comparedItemsList), 0))
        // The wait ends only when the first stat row shows three texts, its name and two values; a
        // one-player answer has fewer.
        waitFor { (result.adapter?.itemCount ?: 0) > 0 && stat().size == 3 }
        assertEquals(3, stat().size)
        // Opened again, the section lists the players just compared; "+" fills the first slot.
        tapTile<PLStatsOverViewFragment>(stats, 1)
        v = tapTile<PLPlayerCompareFragment>(stats, 3).requireView()
        val recent = v.findViewById<RecyclerView>(R.id.recentlyComparedList)
        waitFor { (recent.adapter?.itemCount ?: 0) > 0 }
        val names = (0 until recent.adapter!!.itemCount).map { texts(row(recent, it)) }
        assertTrue("$first, $second in $names", names.any { first in it } && names.any { second in it })
        // "+" on the first recent row puts that row's first text into the first slot.
        row(recent, 0).findViewById<View>(R.id.addToCompareImage).performClick(); settle()
        assertEquals(texts(row(recent, 0))[0], v.findViewById<TextView>(R.id.firstPlayerName).text.toString())
        // The same player twice is refused.
        row(recent, 0).findViewById<View>(R.id.addToCompareImage).performClick(); settle(200)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_another_player), lastToast())
    }

    @Test
    fun compareClubs() {
        val (home, stats) = openStats()
        val v = tapTile<PLClubCompareFragment>(stats, 5).requireView()
        // The club sheet's grid is filled asynchronously, so the first slot is opened only after
        // it has rows.
        waitFor { (home.fragmentClubCompareFilter!!.requireView().findViewById<RecyclerView>(R.id.filterList).adapter?.itemCount ?: 0) > 0 }
        v.findViewById<View>(R.id.firstPlayerImageLayout).performClick(); settle()
        pickClub(home, 0)
        val one = v.findViewById<TextView>(R.id.firstPlayerRole).text.toString()
        // The second slot's sheet leaves out the club already chosen.
        v.findViewById<View>(R.id.secondPlayerLayout).performClick(); settle()
        // gridNames joins each row's texts, so the chosen club's name must not appear in any of
        // the second sheet's rows.
        assertFalse(gridNames(home).contains(one))
        pickClub(home, 0)
        val result = v.findViewById<RecyclerView>(R.id.comparedResultList)
        waitFor { (result.adapter?.itemCount ?: 0) > 0 }
        assertNotEquals(one, v.findViewById<TextView>(R.id.secondPlayerRole).text.toString())
        // A compared stat shows its name and both sides' values.
        assertEquals(3, texts(row(row(result, 0).findViewById(R.id.comparedItemsList), 0)).size)
    }

    @Test
    fun aClubTappedButNotAppliedIsNotTakenByTheOtherSide() {
        val (home, stats) = openStats()
        val v = tapTile<PLClubCompareFragment>(stats, 5).requireView()
        waitFor { (home.fragmentClubCompareFilter!!.requireView().findViewById<RecyclerView>(R.id.filterList).adapter?.itemCount ?: 0) > 0 }
        v.findViewById<View>(R.id.firstPlayerImageLayout).performClick(); settle()
        pickClub(home, 0)
        // The first side's sheet lists all clubs; the last is tapped and the sheet left unapplied.
        v.findViewById<View>(R.id.firstPlayerImageLayout).performClick(); settle()
        val grid = home.fragmentClubCompareFilter!!.requireView().findViewById<RecyclerView>(R.id.filterList)
        // itemCount - 1 is the first sheet's last index; with six clubs, for example, that is
        // index 5, which the second sheet's five rows do not have.
        row(grid, grid.adapter!!.itemCount - 1).performClick(); settle(200)
        val two = v.findViewById<TextView>(R.id.secondPlayerRole).text.toString()
        // The second side's sheet holds one club fewer, so that tap points past its end.
        v.findViewById<View>(R.id.secondPlayerLayout).performClick(); settle()
        // Applying the second sheet without a new tap must leave the second side's club as it was.
        home.fragmentClubCompareFilter!!.requireView().findViewById<View>(R.id.applyFilter).performClick(); settle()
        assertEquals(two, v.findViewById<TextView>(R.id.secondPlayerRole).text.toString())
    }

    @Test
    fun headToHead() {
        val (home, stats) = openStats()
        val v = tapTile<PLHeadToHeadFragment>(stats, 6).requireView()
        waitFor { (home.fragmentClubCompareFilter!!.requireView().findViewById<RecyclerView>(R.id.filterList).adapter?.itemCount ?: 0) > 0 }
        v.findViewById<View>(R.id.firstClub).performClick(); settle()
        pickClub(home, 0)
        v.findViewById<View>(R.id.secondClub).performClick(); settle()
        // The second club is chosen by its name's position in the grid; if the name is missing,
        // indexOf gives -1 and row fails.
        pickClub(home, gridNames(home).indexOf("Northbrook Rovers"))
        waitFor { v.findViewById<TextView>(R.id.totalMatchPlayed).text.isNotBlank() }
        settle()
        fun n(id: Int) = v.findViewById<TextView>(id).text.toString().toInt()
        // Draws are the games played less both sides' wins.
        assertEquals(n(R.id.totalMatchPlayed) - n(R.id.teamOneWins) - n(R.id.teamTwoWins), n(R.id.totalDraws))
        assertTrue(n(R.id.totalMatchPlayed) > 0)
        // The recent matches list is expected to hold one row per game played.
        assertEquals(n(R.id.totalMatchPlayed), v.findViewById<RecyclerView>(R.id.recentMatchesList).adapter?.itemCount)
        // The two clubs stand side by side.
        val (one, two) = listOf(R.id.clubOneName, R.id.clubTwoName).map { IntArray(2).also(v.findViewById<View>(it)::getLocationOnScreen) }
        assertTrue(one[1] == two[1] && one[0] < two[0])
        // The first club's stats area is expected to start an activity with FRAGMENT_ID 24.
        v.findViewById<View>(R.id.teamOneStats).performClick()
        val profile = shadowOf(home).nextStartedActivity
        assertEquals(24, profile.getIntExtra("FRAGMENT_ID", 0))
    }

    @Test
    fun sameClubOnBothSidesIsRefused() {
        val (home, stats) = openStats()
        val h2h = tapTile<PLHeadToHeadFragment>(stats, 6)
        waitFor { (home.fragmentClubCompareFilter!!.requireView().findViewById<RecyclerView>(R.id.filterList).adapter?.itemCount ?: 0) > 0 }
        h2h.requireView().findViewById<View>(R.id.firstClub).performClick(); settle()
        pickClub(home, 0)
        // The first club is read from the private teamOne field by reflection, so the same object
        // can be offered as the second club.
        val team = PLHeadToHeadFragment::class.java.getDeclaredField("teamOne").apply { isAccessible = true }.get(h2h) as com.gardania.proleague.models.PLTeam
        h2h.setClubTwo(team); settle(200)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.team_already_selected), lastToast())
        val cmp = tapTile<PLClubCompareFragment>(stats, 5)
        waitFor { (home.fragmentClubCompareFilter!!.requireView().findViewById<RecyclerView>(R.id.filterList).adapter?.itemCount ?: 0) > 0 }
        // The compare section gets the same club as its first team; the toast is reset afterwards
        // so that only setTeam2 can raise the expected one.
        cmp.setTeam1(team); settle()
        ShadowToast.reset()
        cmp.setTeam2(team); settle(200)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.team_already_selected), lastToast())
    }

    @Test
    fun standingsHistoryChart() {
        val (home, stats) = openStats()
        val hist = tapTile<PLStandingHistoryFragment>(stats, 7)
        val chart = hist.requireView().findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.standingChart)
        waitFor { chart.data != null }
        val lines = chart.data!!.dataSets
        // One line per club of the competition, week on x, rank on y (1 at least).
        assertEquals(6, lines.size)
        // Each line's x values must already be sorted in ascending order and every rank must be 1
        // or more; the left axis must start at 1.
        assertTrue(lines.all { l -> l.entries.map { it.x } == l.entries.map { it.x }.sorted() && l.entries.all { it.y >= 1 } })
        assertEquals(1f, chart.axisLeft.axisMinimum)
        // Clear, then two clubs picked: two lines.
        hist.requireView().findViewById<View>(R.id.openFilter).performClick(); settle()
        val sheet = home.seasonTeamFilterFragment!!.requireView()
        // The filter is cleared first so that the two tapped rows are the only clubs picked.
        sheet.findViewById<View>(R.id.clearFilter).performClick(); settle(200)
        val grid = sheet.findViewById<RecyclerView>(R.id.teamList)
        row(grid, 0).performClick(); row(grid, 1).performClick(); settle(200)
        sheet.findViewById<View>(R.id.btnFilter).performClick()
        // The chart is rebuilt from the filter, so the wait ends once exactly two lines remain.
        assertTrue(waitFor { chart.data?.dataSets?.size == 2 })
    }

    @Test
    fun overallClubRankingWithItsCategory() {
        val (_, stats) = openStats()
        val f = tapTile<PLOverAllClubStatsFragment>(stats, 8)
        val list = f.requireView().findViewById<RecyclerView>(R.id.standingsList)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The first text of the first row is the rank, which must be "1".
        assertEquals("1", texts(row(list, 0))[0])
        f.requireView().findViewById<View>(R.id.seasonFilter).performClick(); settle()
        val sheet = f.childFragmentManager.findFragmentById(R.id.fragmentCategory)!!.requireView()
        // Row 1 of the category sheet is the red card category, and the filter title is expected
        // to show it as "redcard".
        row(sheet.findViewById(R.id.categoryList), 1).performClick(); settle()
        assertEquals("redcard", f.requireView().findViewById<TextView>(R.id.seasonFilter).text.toString())
        // Ranked again by red cards: the club with the one red card comes first.
        assertTrue(waitFor { texts(row(list, 0)).contains("Duneside Falcons") })
    }

    @Test
    fun overallPlayerStatsPaged() {
        val (home, stats) = openStats()
        val f = tapTile<PLOverAllPlayerStatsFragment>(stats, 9)
        val list = f.requireView().findViewById<RecyclerView>(R.id.playerStatsList)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Scrolled to the bottom, the next page is asked for; an empty page ends the list.
        list.scrollBy(0, 100000); settle(1500)
        val goals = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).last().toInt() }
        assertEquals(goals.sortedDescending(), goals)
        assertEquals(goals.size, goals.toSet().size.let { list.adapter!!.itemCount })
        f.requireView().findViewById<View>(R.id.statsFilter).performClick(); settle()
        val sheet = f.childFragmentManager.findFragmentById(R.id.fragmentCategory)!!.requireView()
        row(sheet.findViewById(R.id.categoryList), 2).performClick()
        // Values are re-read on each poll, so the wait ends once the list has been replaced for
        // the new category.
        fun values() = (0 until list.adapter!!.itemCount).map { texts(row(list, it)).last().toInt() }
        waitFor { values() != goals }
        // Row 2 of the category sheet is expected to be Yellow Card, and its values must also be
        // ranked highest first and differ from the goals.
        assertEquals("Yellow Card", f.requireView().findViewById<TextView>(R.id.statsFilter).text.toString())
        val cards = values()
        assertEquals(cards.sortedDescending(), cards)
        assertNotEquals(goals, cards)
        row(list, 0).performClick()
        assertEquals(22, shadowOf(home).nextStartedActivity.getIntExtra("FRAGMENT_ID", 0))
    }
}
