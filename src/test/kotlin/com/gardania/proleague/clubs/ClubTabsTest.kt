/*
 * Opens a club profile or a player profile through the Jobs helpers and works their pager tabs the
 * way a user does. page moves a ViewPager to a given index, lets the main thread settle, and
 * returns that page's fragment view from the adapter. tap, tapIn and the stats helpers row, texts
 * and waitFor then act on that view. Outcomes are read from the intent that the last tap started,
 * from the activity that follow returns, or from the texts shown. Sharing is checked through the
 * text inside a chooser intent.
 */
package com.gardania.proleague.clubs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.adapters.player_profile.PLFragmentViewPagerAdapter
import com.gardania.proleague.news.Jobs
import com.gardania.proleague.news.Jobs.home
import com.gardania.proleague.news.Jobs.openClub
import com.gardania.proleague.news.Jobs.started
import com.gardania.proleague.news.Jobs.waitText
import com.gardania.proleague.stats.row
import com.gardania.proleague.stats.settle
import com.gardania.proleague.stats.texts
import com.gardania.proleague.stats.waitFor
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The club profile's tabs and the player profile's tabs, each reached as a user reaches it. */
@RunWith(RobolectricTestRunner::class)
class ClubTabsTest {

    /**
     * Runs before every test, ahead of any screen being opened.
     */
    @Before
    fun device() = Jobs.locationOn()

    /** Shows pager page [i] of [pager] and returns its fragment's view. */
    private fun page(a: Activity, pager: Int, i: Int): View {
        val p = a.findViewById<ViewPager>(pager)
        p.currentItem = i
        settle()
        // requireView throws if the fragment for page i has not created its view yet, so settle
        // must run first.
        return (p.adapter as PLFragmentViewPagerAdapter).fragmentList[i].requireView()
    }

    /** Taps the nearest clickable view around the text [text] shown inside [root]. */
    private fun tapIn(root: View, text: String): Boolean {
        // Searches depth first and returns the first visible TextView whose whole text equals
        // text; partial matches are not found.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)
        // Climbs from the text up its parents to the first view that has a click listener, because
        // row texts themselves are often not clickable.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // Returns false when the text is missing or no parent has a listener.
        return (v?.performClick() ?: false).also { settle(300) }
    }

    private fun tap(v: View, id: Int) { v.findViewById<View>(id).performClick(); settle(300) }

    /**
     * Gives the shared text only when the last start was a chooser; any other start, or none,
     * gives null.
     */
    private fun shared(a: Activity): String? =
        started(a)?.takeIf { it.action == Intent.ACTION_CHOOSER }
            ?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun clubSeasonFilterChangesTheSeason() {
        val p = openClub()
        tap(p.window.decorView, R.id.filterBtn)
        val sheet = p.findViewById<View>(R.id.clubProfileSeasonFilter)
        // Picks the second season tab and its first club row before applying; the matches page
        // must then show 2022-23 as its season.
        sheet.findViewById<TabLayout>(R.id.seasonTab).getTabAt(1)!!.select(); settle()
        row(sheet.findViewById(R.id.clubList), 0).performClick(); settle(200)
        tap(sheet, R.id.tvApply)
        val matches = page(p, R.id.clubDetailsViewpager, 3)
        assertTrue(waitFor(5) { matches.findViewById<TextView>(R.id.seasonFilter).text == "2022-23" })
    }

    @Test
    fun shareAClubSharesItsLink() {
        val p = openClub()
        tap(p.window.decorView, R.id.btnShare)
        assertTrue(shared(p)!!.contains("type=TEAM&id=6"))
    }

    @Test
    fun contactButtonsDialAndMailTheClub() {
        val p = openClub()
        tap(p.window.decorView, R.id.btnPhone)
        // schemeSpecificPart drops the dial scheme, so only the number is compared.
        assertEquals("+901555006", started(p)!!.data!!.schemeSpecificPart)
        tap(p.window.decorView, R.id.btnGoogleSignIn)
        assertEquals("mailto:info@club6.league.example", started(p)!!.data.toString())
        tap(p.window.decorView, R.id.btWeb)
        assertTrue(started(p)!!.component!!.className.endsWith("PLWebViewActivity"))
        for (id in listOf(R.id.btnFacebook, R.id.btnTwitterSignIn, R.id.bInsta, R.id.btYouTube)) {
            tap(p.window.decorView, id)
            // If nothing was started, data.toString() gives "null", and the assertion message
            // shows that link.
            val link = started(p)?.data.toString()
            assertTrue(link, link.contains("club6"))
        }
    }

    @Test
    fun merchandiseListOpensTheShop() {
        val p = openClub()
        tap(page(p, R.id.clubDetailsViewpager, 0), R.id.shopNow)
        val shop = AppUnderTest.follow(p)
        // The shop opens as a container with FRAGMENT_ID 34, and tapping a product then starts its
        // shop link.
        assertEquals(34, shop.intent.getIntExtra("FRAGMENT_ID", 0))
        assertTrue(waitText(shop, "Scarf"))
        assertTrue(Jobs.tapText(shop, "Scarf"))
        assertTrue(started(shop)!!.data.toString().contains("shop/club6/scarf"))
    }

    @Test
    fun stadiumTabShowsTheGroundAndItsLayout() {
        val p = openClub()
        val stadium = page(p, R.id.clubDetailsViewpager, 1)
        // The stadium page loads by itself; 29500 must appear among its texts before the preview
        // is tapped.
        assertTrue(waitFor(8) { texts(stadium).contains("29500") })
        tap(stadium, R.id.stadiumPreview)
        val layout = AppUnderTest.follow(p)
        assertEquals(25, layout.intent.getIntExtra("FRAGMENT_ID", 0))
        assertTrue(waitText(layout, "Amberfield Arena"))
    }

    @Test
    fun squadStatusFilterShowsTheReserves() {
        val p = openClub()
        val squad = page(p, R.id.clubDetailsViewpager, 2)
        assertTrue(waitFor(8) { texts(squad).contains("Joro Ellery") })
        tap(squad, R.id.squadFilter)
        val sheet = p.findViewById<View>(R.id.clubSquadFilter)
        // Row 1 of the status sheet is the reserves filter; the reserve player must appear and the
        // first-team player must go.
        row(sheet.findViewById(R.id.squadList), 1).performClick(); settle(200)
        tap(sheet, R.id.btnApply)
        assertTrue(waitFor(8) { texts(squad).contains("Faro Kestrel") && !texts(squad).contains("Joro Ellery") })
        assertEquals("Reserves", squad.findViewById<TextView>(R.id.squadFilter).text.toString())
    }

    @Test
    fun matchesTabOpensTheMatchScreen() {
        val p = openClub()
        val matches = page(p, R.id.clubDetailsViewpager, 3)
        val list = matches.findViewById<RecyclerView>(R.id.matchesList)
        assertTrue(waitFor(8) { (list.adapter?.itemCount ?: 0) > 0 })
        row(list, 0).performClick()
        val match = AppUnderTest.follow(p)
        // Tapping a match row opens the match screen as FRAGMENT_ID 33.
        assertEquals(33, match.intent.getIntExtra("FRAGMENT_ID", 0))
    }

    /** Rule: the link button opens the ticket link before a match is played and the highlights after. */
    @Test
    fun matchLinkOpensTicketsBeforePlayAndHighlightsAfter() {
        val p = openClub()
        val list = page(p, R.id.clubDetailsViewpager, 3).findViewById<RecyclerView>(R.id.matchesList)
        assertTrue(waitFor(8) { (list.adapter?.itemCount ?: 0) > 0 })
        val links = (0 until list.adapter!!.itemCount).map { i ->
            val played = row(list, i).findViewById<View>(R.id.llGoals).visibility == View.VISIBLE
            row(list, i).findViewById<View>(R.id.highlights).performClick(); settle(100)
            played to started(p)!!.data.toString()
        }
        // Both kinds of row must be present, or the rule below would hold for only one case.
        assertTrue(links.toString(), links.any { it.first } && links.any { !it.first })
        // A played row must link to highlights and an unplayed one to tickets; the list of pairs
        // is the failure message.
        assertTrue(links.toString(), links.all { (played, link) -> link.contains(if (played) "/highlights/" else "/tickets/") })
    }

    /** Rule: each position's cards are sorted by name; a card shows "Age:n" and the player's stats. */
    @Test
    fun squadCardsAreSortedByNameWithAge() {
        val p = openClub()
        val squad = page(p, R.id.clubDetailsViewpager, 2)
        val defenders = squad.findViewById<RecyclerView>(R.id.listDefenders)
        // Exactly two defenders, so the two name checks cover the whole list in order.
        assertTrue(waitFor(8) { (defenders.adapter?.itemCount ?: 0) == 2 })
        assertTrue(texts(row(defenders, 0)).contains("Aren Altmar"))
        assertTrue(texts(row(defenders, 1)).contains("Bodo Harth"))
        // The regex must match a whole text, so "Age:" has to be followed straight by digits with
        // nothing else in the text.
        assertTrue(texts(row(defenders, 0)).toString(), texts(row(defenders, 0)).any { Regex("Age:\\d+").matches(it) })
    }

    @Test
    fun statsTabComparesWithAnotherClub() {
        val p = openClub()
        val stats = page(p, R.id.clubDetailsViewpager, 4)
        assertTrue(waitFor(8) { (stats.findViewById<RecyclerView>(R.id.statsList).adapter?.itemCount ?: 0) > 0 })
        tap(stats, R.id.clubFilter)
        val sheet = p.findViewById<View>(R.id.compareClubFilter)
        val grid = sheet.findViewById<RecyclerView>(R.id.filterList)
        assertTrue(waitFor(5) { (grid.adapter?.itemCount ?: 0) > 0 })
        // The first grid row containing the club's name; first throws if no row has it.
        val i = (0 until grid.adapter!!.itemCount).first { texts(row(grid, it)).contains("Cedar Harbour United") }
        row(grid, i).performClick(); settle(200)
        tap(sheet, R.id.applyFilter)
        // After applying, the compared club's name is shown in the second column's role field.
        assertEquals("Cedar Harbour United", stats.findViewById<TextView>(R.id.secondPlayerRole).text.toString())
    }

    @Test
    fun aClubSeenOnItsStatsTabIsRestored() {
        val p = openClub()
        page(p, R.id.clubDetailsViewpager, 4)
        val state = android.os.Bundle()
        // Saves state after page 4 is shown, so the bundle records the stats tab as the current
        // page.
        android.app.Instrumentation().callActivityOnSaveInstanceState(p, state)
        // The system makes each fragment again from its class when it restores the screen.
        val restored = Robolectric.buildActivity(p.javaClass, p.intent).setup(state).get()
        // The rebuilt screen has to show "Overview" again, built from the saved state alone.
        assertTrue(waitText(restored, "Overview"))
    }

    @Test
    fun newsTabOpensAnArticle() {
        val p = openClub()
        val news = page(p, R.id.clubDetailsViewpager, 5)
        assertTrue(waitFor(8) { texts(news).any { it.contains("City through after comeback") } })
        assertTrue(tapIn(news, texts(news).first { it.contains("City through after comeback") }))
        assertEquals(21, AppUnderTest.follow(p).intent.getIntExtra("FRAGMENT_ID", 0))
        // After the article opens, the news page still shows its key-moment count as "(1)".
        assertEquals("(1)", news.findViewById<TextView>(R.id.keyMomentTotal).text.toString())
        val gallery = news.findViewById<ViewPager>(R.id.pagerGallery)
        (0 until gallery.childCount).map { gallery.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
        // A gallery page opens FRAGMENT_ID 26.
        assertEquals(26, AppUnderTest.follow(p).intent.getIntExtra("FRAGMENT_ID", 0))
    }

    private fun openPlayer(): Activity {
        // Opens the player screen directly as FRAGMENT_ID 22 with an empty competition id, then
        // waits for the player's name to appear.
        val player = Jobs.container(22) { putExtra("PLAYER_ID", "155"); putExtra("COMPETITION_ID", "") }
        assertTrue(waitText(player, "D. Vance"))
        return player
    }

    @Test
    fun shareAPlayerSharesItsLink() {
        val p = openPlayer()
        tap(p.window.decorView, R.id.share)
        assertTrue(shared(p)!!.contains("type=PLAYER&id=155"))
    }

    @Test
    fun playerOverviewOpensAllTimeStats() {
        val p = openPlayer()
        val overview = page(p, R.id.profileViewpager, 0)
        assertTrue(waitFor(5) { texts(overview).contains("12.05.90") })
        tap(overview, R.id.statsMore)
        val all = AppUnderTest.follow(p)
        assertEquals(37, all.intent.getIntExtra("FRAGMENT_ID", 0))
        assertTrue(waitText(all, "2023-24"))
        // toInt throws if the total is not a number, and at least one match must be counted.
        assertTrue(all.findViewById<TextView>(R.id.tvTotalMatches).text.toString().toInt() > 0)
    }

    @Test
    fun playerStatsComparesWithAnotherPlayer() {
        val p = openPlayer()
        val stats = page(p, R.id.profileViewpager, 1)
        assertTrue(waitFor(8) { (stats.findViewById<RecyclerView>(R.id.playerStatsDetailList)?.adapter?.itemCount ?: 0) > 0 })
        tap(stats, R.id.secondPlayerLayout)
        val sheet = p.findViewById<View>(R.id.comparePlayerSheet)
        val list = sheet.findViewById<RecyclerView>(R.id.playerList)
        assertTrue(waitFor(8) { (list.adapter?.itemCount ?: 0) > 0 })
        // Keeps the tapped row so the name shown after applying can be checked against that row's
        // texts.
        val picked = row(list, 0).also { it.performClick(); settle(200) }
        tap(sheet, R.id.applyFilter)
        val name = stats.findViewById<TextView>(R.id.secondPlayerName).text.toString()
        // The name must not be blank and must be one of the picked row's texts.
        assertTrue(name, name.isNotBlank() && texts(picked).contains(name))
    }

    @Test
    fun playerNewsOpensAnArticle() {
        val p = openPlayer()
        val news = page(p, R.id.profileViewpager, 2)
        val title = "Falcons and City set for a top-of-table meeting"
        assertTrue(waitFor(8) { texts(news).contains(title) })
        // The title must match a shown text exactly, since tapIn compares whole texts.
        assertTrue(tapIn(news, title))
        assertEquals(21, AppUnderTest.follow(p).intent.getIntExtra("FRAGMENT_ID", 0))
    }
}
