/*
 * Exercises the news hub on Home's news tab against the backend's seeded stories. Each test starts
 * from Jobs.home and in most cases waits for the lead headline. It then taps a row, page or
 * button, follows the activity that starts and checks its shown texts, lists or the intent it
 * sends. Exact checks use list membership on whole TextView texts, while waitText matches any text
 * containing the given one.
 */
package com.gardania.proleague.news

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.Jobs.click
import com.gardania.proleague.news.Jobs.home
import com.gardania.proleague.news.Jobs.started
import com.gardania.proleague.news.Jobs.texts
import com.gardania.proleague.news.Jobs.waitText
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.RedirectUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {

    @Test
    fun hubShowsLatestHighlightsAndFantasy() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        // contains on this list needs a TextView whose whole text equals the headline, unlike the
        // substring match of waitText.
        val shown = texts(home)
        assertTrue(shown.contains("Highlights: Northbrook Rovers 2-1 Saltmarsh Athletic"))
        assertTrue(shown.contains("Fantasy tips: three defenders to pick this week"))
        // The sections start inside the window, not below it.
        assertTrue(home.findViewById<android.view.View>(R.id.pagerLatestNews).getGlobalVisibleRect(android.graphics.Rect()))
    }

    @Test
    fun filterByVideosLeavesOnlyVideoNews() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        // Opens the filter, picks videos and applies it; each click idles the main looper, so the
        // next view is ready for the following click.
        click(home, R.id.leagueFilter)
        click(home, R.id.videos)
        click(home, R.id.buttonFilter)
        // Both conditions must hold at once, so the wait ends only after the article has left the
        // list, not as soon as the video appears.
        val ok = AppUnderTest.idleUntil(Duration.ofSeconds(8)) {
            texts(home).let { "Watch: Ironvale's training-ground routine" in it && "Rovers edge Saltmarsh in the opening round" !in it }
        }
        assertTrue(texts(home).toString(), ok)
    }

    @Test
    fun articleFromHubShowsContentAndRelatedNews() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        // tapText taps the nearest clickable ancestor of the headline, which is its list row.
        assertTrue(Jobs.tapText(home, "Rovers edge Saltmarsh in the opening round"))
        val details = AppUnderTest.follow(home)
        assertEquals(PLContainerActivity::class.java, details.javaClass)
        assertTrue(waitText(details, "Northbrook Rovers began the season"))
        // Some shown TextView on the article screen must read exactly "Club news".
        assertTrue(texts(details).contains("Club news"))
        // Related news of the same category or clubs are listed under the article.
        assertTrue(details.findViewById<RecyclerView>(R.id.injuriesList).adapter!!.itemCount > 0)
    }

    @Test
    fun articleByIdFromAPushOpensThatArticle() {
        val home = home(R.id.news)
        // Opens the article by id alone, with nothing passed from a list row.
        RedirectUtils.showNewsDetails(home, "n5")
        val details = AppUnderTest.follow(home)
        assertTrue(waitText(details, "Cup semi-final report: City through after comeback"))
        // The screen must stay open after loading the article from its id.
        assertFalse(details.isFinishing)
        // Opened by its id alone, the article still shares its link.
        Jobs.click(details, R.id.share)
        val share = started(details)!!
        // The chooser carries the send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT holds
        // the link.
        val sent = share.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        // The link names the article by type and id, the same pair a NEWS push carries.
        assertTrue(sent, sent.contains("type=NEWS&id=n5"))
    }

    @Test
    fun galleryPageOpensItsAlbum() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        val pager = home.findViewById<ViewPager>(R.id.pagerGallery)
        // A click on the gallery pager's first child page opens an album screen.
        assertTrue(pager.getChildAt(0).performClick())
        val album = AppUnderTest.follow(home)
        val list = album.findViewById<RecyclerView>(R.id.galleryList)
        // The album's list fills asynchronously, so it is polled until it has at least three
        // items.
        assertTrue(AppUnderTest.idleUntil(Duration.ofSeconds(8)) { (list.adapter?.itemCount ?: 0) >= 3 })
    }

    /**
     * Shared start for the later tests: the news tab with the lead headline already shown.
     */
    private fun hub() = home(R.id.news).also { assertTrue(waitText(it, "Rovers edge Saltmarsh in the opening round")) }

    /** The page of [pager] that shows [text]. */
    private fun page(a: android.app.Activity, pager: Int, text: String): android.view.View {
        // findViewsWithText matches TextView text by case-insensitive substring, and only pages
        // the pager currently holds as children are searched; first throws when no page matches.
        val p = a.findViewById<ViewPager>(pager)
        return (0 until p.childCount).map { p.getChildAt(it) }.first { pg ->
            java.util.ArrayList<android.view.View>().also { pg.findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        }
    }

    @Test
    fun highlightOpensItsDetailsWithoutRelatedNews() {
        val home = hub()
        assertTrue(Jobs.tapText(home, "Highlights: Northbrook Rovers 2-1 Saltmarsh Athletic"))
        val details = AppUnderTest.follow(home)
        assertTrue(texts(details).toString(), waitText(details, "All the goals from matchday one."))
        // Highlights hide the related-news block, so isShown must be false.
        assertFalse(details.findViewById<android.view.View>(R.id.relatedNewsContainer).isShown)
    }

    @Test
    fun articleMediaOpensThePreviewPager() {
        val home = hub()
        assertTrue(Jobs.tapText(home, "Rovers edge Saltmarsh in the opening round"))
        val details = AppUnderTest.follow(home)
        assertTrue(waitText(details, "Northbrook Rovers began the season"))
        val slider = details.findViewById<ViewPager>(R.id.pagerGallery)
        // The article's media slider holds three items.
        assertEquals(3, slider.adapter!!.count)
        assertTrue(slider.getChildAt(0).performClick())
        val preview = AppUnderTest.follow(details)
        // The counter reads "n of 3"; opening from the first page must not land on the last item.
        assertTrue(texts(preview).toString(), waitText(preview, " of 3"))
        assertFalse(texts(preview).contains("3 of 3"))
        // A swipe updates the counter.
        preview.findViewById<ViewPager>(R.id.gallery).currentItem = 2
        // Page index 2 is the third of three items, so the counter must now read "3 of 3".
        assertTrue(texts(preview).toString(), waitText(preview, "3 of 3"))
    }

    @Test
    fun videoArticleFromItsImageOpensThePreviewAndPlaysTheVideo() {
        val home = hub()
        // Picks the featured page whose text contains the video headline and taps its image, not
        // the page itself.
        page(home, R.id.pagerFeaturedNews, "Watch: Ironvale's training-ground routine").findViewById<android.view.View>(R.id.newsImage).performClick()
        val preview = AppUnderTest.follow(home)
        // The preview opens on the first of two media items.
        assertTrue(texts(preview).toString(), waitText(preview, "1 of 2"))
        val pager = preview.findViewById<ViewPager>(R.id.gallery)
        // The page whose video overlay is visible is taken as the video item.
        val video = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.findViewById<android.view.View>(R.id.videoOverlay).visibility == android.view.View.VISIBLE }
        assertTrue(video.performClick())
        // The tap must start the video player with the video's URL in the video_url extra.
        val play = started(preview)!!
        assertEquals(com.gardania.proleague.ui.common.PLVideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals("https://video.league.example/watch/ironvale-training", play.getStringExtra("video_url"))
    }

    @Test
    fun fantasyPostShowsItsContent() {
        val home = hub()
        assertTrue(Jobs.tapText(home, "Fantasy tips: three defenders to pick this week"))
        val post = AppUnderTest.follow(home)
        assertTrue(texts(post).toString(), waitText(post, "Clean sheets are likely at Rover Park."))
    }

    @Test
    fun adOpensItsLink() {
        val home = hub()
        val ads = home.findViewById<ViewPager>(R.id.pagerAdvertisement)
        // Tapping an ad page starts an ACTION_VIEW intent for its link.
        assertTrue(ads.getChildAt(0).performClick())
        val view = started(home)!!
        assertEquals(android.content.Intent.ACTION_VIEW, view.action)
        // Either seeded ad link is accepted, so the check does not depend on which ad is the
        // pager's first child.
        assertTrue(view.dataString, view.dataString in setOf("https://tickets.league.example/season", "https://store.league.example"))
    }

    @Test
    fun articleShareSendsItsLink() {
        val home = hub()
        assertTrue(Jobs.tapText(home, "Rovers edge Saltmarsh in the opening round"))
        val details = AppUnderTest.follow(home)
        assertTrue(waitText(details, "Northbrook Rovers began the season"))
        Jobs.click(details, R.id.share)
        val share = started(details)!!
        // Sharing goes through a system chooser.
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        // n1 is the id of the tapped headline's article.
        assertTrue(sent, sent.contains("type=NEWS&id=n1"))
    }
}
