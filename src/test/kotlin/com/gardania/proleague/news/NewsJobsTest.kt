package com.gardania.proleague.news

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.CJobs.click
import com.gardania.proleague.news.CJobs.home
import com.gardania.proleague.news.CJobs.texts
import com.gardania.proleague.news.CJobs.waitText
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.RedirectUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {

    @Test
    fun hubShowsLatestHighlightsAndFantasy() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        val shown = texts(home)
        assertTrue(shown.contains("Highlights: Northbrook Rovers 2-1 Saltmarsh Athletic"))
        assertTrue(shown.contains("Fantasy tips: three defenders to pick this week"))
    }

    @Test
    fun filterByVideosLeavesOnlyVideoNews() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        click(home, R.id.leagueFilter)
        click(home, R.id.videos)
        click(home, R.id.buttonFilter)
        val ok = AppUnderTest.idleUntil(Duration.ofSeconds(8)) {
            texts(home).let { "Watch: Ironvale's training-ground routine" in it && "Rovers edge Saltmarsh in the opening round" !in it }
        }
        assertTrue(texts(home).toString(), ok)
    }

    @Test
    fun articleFromHubShowsContentAndRelatedNews() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        assertTrue(CJobs.tapText(home, "Rovers edge Saltmarsh in the opening round"))
        val details = AppUnderTest.follow(home)
        assertEquals(PLContainerActivity::class.java, details.javaClass)
        assertTrue(waitText(details, "Northbrook Rovers began the season"))
        assertTrue(texts(details).contains("Club news"))
        // Related news of the same category or clubs are listed under the article.
        assertTrue(details.findViewById<RecyclerView>(R.id.injuriesList).adapter!!.itemCount > 0)
    }

    @Test
    fun articleByIdFromAPushOpensThatArticle() {
        val home = home(R.id.news)
        RedirectUtils.showNewsDetails(home, "n5")
        val details = AppUnderTest.follow(home)
        assertTrue(waitText(details, "Cup semi-final report: City through after comeback"))
        assertFalse(details.isFinishing)
    }

    @Test
    fun galleryPageOpensItsAlbum() {
        val home = home(R.id.news)
        assertTrue(waitText(home, "Rovers edge Saltmarsh in the opening round"))
        val pager = home.findViewById<ViewPager>(R.id.pagerGallery)
        assertTrue(pager.getChildAt(0).performClick())
        val album = AppUnderTest.follow(home)
        val list = album.findViewById<RecyclerView>(R.id.galleryList)
        assertTrue(AppUnderTest.idleUntil(Duration.ofSeconds(8)) { (list.adapter?.itemCount ?: 0) >= 3 })
    }
}
