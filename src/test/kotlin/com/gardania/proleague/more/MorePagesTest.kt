/*
 * Checks the More menu's content pages under Robolectric: legal and corporate lists, About, Help,
 * FAQ search, Contact us, the social wall, the video player, the web view's link routing and
 * YouTube playback. Most tests set a guest, open a container activity by FRAGMENT_ID and wait for
 * lists through User.list. They then tap a row and check the intent that User.started removes and
 * returns. Page links may leave as intent data or as a WEB_URL extra, so both are accepted. The
 * YouTube tests call the player's JavaScript bridge by hand and check the video id the activity
 * extracts from several link forms.
 */
package com.gardania.proleague.more

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.gardania.proleague.ui.common.PLVideoPlayActivity
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.ui.common.PLYotubeVideoPlayerActivity

@RunWith(RobolectricTestRunner::class)
class MorePagesTest {

    /**
     * Clicks, then lets queued work run for up to 300 ms, since the condition given to idleUntil
     * is never true.
     */
    private fun click(v: View) {
        v.performClick()
        AppUnderTest.idleUntil(java.time.Duration.ofMillis(300)) { false }
    }

    @Test
    fun legalPageOpensAtTheBackendsPageUrl() {
        User.guest()
        val a = User.container(12, "Legal")
        // Waits for at least three legal rows; the first row's link is checked.
        val rv = User.list(a, R.id.legalLst, 3)
        click(rv.getChildAt(0))
        val intent = User.started(a)!!
        // The stand-in serves http, so the page goes to the browser (https would stay in the app's web view).
        assertEquals("http://127.0.0.1:8090/pages/en/terms-of-use", intent.data?.toString() ?: intent.getStringExtra("WEB_URL"))
    }

    @Test
    fun corporatePagesListAndOpen() {
        User.guest()
        val a = User.container(13, "Corporate")
        val rv = User.list(a, R.id.corporateList, 3)
        // Row 2 must open the media-centre page, taken from intent data or else the WEB_URL extra.
        click(rv.getChildAt(2))
        val intent = User.started(a)!!
        assertEquals("http://127.0.0.1:8090/pages/en/media-centre", intent.data?.toString() ?: intent.getStringExtra("WEB_URL"))
        // The native About screen opens only for a slug that names a real league, which the invented data
        // doesn't carry: the league's About entry opens as a web page.
        assertTrue(AppUnderTest.visibleTexts(a).contains("About the league"))
        // Row 0, titled About the league, opens its page as a link too.
        click(rv.getChildAt(0))
        val about = User.started(a)!!
        assertEquals("http://127.0.0.1:8090/pages/en/about-the-league", about.data?.toString() ?: about.getStringExtra("WEB_URL"))
    }

    @Test
    fun aboutShowsCountersTextAndPartners() {
        User.guest()
        val a = User.container(20, "About")
        // The counters load later, so the first is polled until it reads 6; the others are then
        // checked once.
        assertTrue(AppUnderTest.idleUntil { a.findViewById<TextView>(R.id.totalClubs).text.toString() == "6" })
        assertEquals("66", a.findViewById<TextView>(R.id.matchesPerYear).text.toString())
        assertEquals("240", a.findViewById<TextView>(R.id.playerAssociated).text.toString())
        assertTrue(a.findViewById<TextView>(R.id.aboutText).text.contains("six clubs"))
        // Exactly three partners are listed and the sponsors heading is shown.
        assertEquals(3, User.list(a, R.id.partnersList, 3).adapter!!.itemCount)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvOurSponers).visibility)
    }

    @Test
    fun helpOpensFaqAndContact() {
        User.guest()
        val a = User.container(11, "Help")
        click(a.findViewById(R.id.faqLyt))
        // FAQ and Contact start the container with FRAGMENT_IDs 19 and 18; each User.started call
        // takes the intent its preceding click started.
        assertEquals(19, User.started(a)!!.getIntExtra("FRAGMENT_ID", 0))
        click(a.findViewById(R.id.contactUsLyt))
        assertEquals(18, User.started(a)!!.getIntExtra("FRAGMENT_ID", 0))
    }

    @Test
    fun faqExpandsAndSearchesByCategory() {
        User.guest()
        val a = User.container(19, "FAQ")
        val rv = User.list(a, R.id.faqList, 3)
        val row = rv.getChildAt(0)
        // Each category row nests its questions in a LinearLayout that reuses the faqList id; the
        // first category holds two.
        val questions = row.findViewById<android.widget.LinearLayout>(R.id.faqList)
        assertEquals(2, questions.childCount)
        // Tapping the row header shows its questions.
        click(row.findViewById(R.id.itemContainer))
        assertEquals(View.VISIBLE, questions.visibility)
        val search = a.findViewById<EditText>(R.id.faqListSearch)
        // Filtering applies at once: vot leaves one category, an unmatched query leaves none and
        // shows noResultFound, and clearing restores all three.
        search.setText("vot")
        assertEquals(1, rv.adapter!!.itemCount)
        // The rebound row lists only the voting category's question, not the first category's two.
        click(search)
        // click(search) gives the looper time to rebind, so child 0 now shows the remaining
        // category.
        val voting = rv.getChildAt(0).findViewById<android.widget.LinearLayout>(R.id.faqList)
        assertEquals(1, voting.childCount)
        search.setText("nothing like this")
        assertEquals(0, rv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.noResultFound).visibility)
        search.setText("")
        assertEquals(3, rv.adapter!!.itemCount)
    }

    @Test
    fun contactUsDialsAndOpensFeedback() {
        User.guest()
        val a = User.container(18, "Contact us")
        val rv = User.list(a, R.id.contactList, 3)
        click(rv.getChildAt(0).findViewById(R.id.contactPhone))
        val dial = User.started(a)!!
        // Either the dial or the call action is accepted; the message shows the action on failure.
        assertTrue(dial.action, dial.action == Intent.ACTION_DIAL || dial.action == Intent.ACTION_CALL)
        // The number part of the data Uri is compared with its spaces kept.
        assertEquals("+901 555 0100", dial.data!!.schemeSpecificPart)
        click(a.findViewById(R.id.feedbackLayout))
        // The feedback entry starts the container with FRAGMENT_ID 10.
        assertEquals(10, User.started(a)!!.getIntExtra("FRAGMENT_ID", 0))
    }

    @Test
    fun socialWallPostOpensItsLink() {
        User.guest()
        val a = User.container(16, "Social wall")
        val pager = a.findViewById<ViewPager>(R.id.facebookPager)
        // The pager fills after loading, so its count is polled.
        assertTrue(AppUnderTest.idleUntil { (pager.adapter?.count ?: 0) > 0 })
        // instantiateItem builds page 0 directly without waiting for the pager's layout; the cast
        // assumes this adapter returns the page view itself.
        val item = pager.adapter!!.instantiateItem(pager, 0) as View
        assertEquals("@Verdant League", item.findViewById<TextView>(R.id.title).text.toString())
        click(item)
        // Tapping the post starts an intent whose data is the post's link.
        assertEquals("https://social.example/facebook/post/1", User.started(a)!!.data.toString())
    }

    @Test
    fun aNewsVideoPlaysAndClosesAtItsEnd() {
        User.guest()
        val url = "http://127.0.0.1:8090/images/videos/v1.mp4"
        val a = AppUnderTest.launch(PLVideoPlayActivity::class.java, Intent(User.ctx, PLVideoPlayActivity::class.java).putExtra("video_url", url))
        val video = a.findViewById<android.widget.VideoView>(R.id.videoView)
        // The video path is set later, so it is polled; the completion callback is then fired by
        // hand with a null player, and the activity must finish.
        assertTrue(AppUnderTest.idleUntil { shadowOf(video).videoPath == url })
        shadowOf(video).onCompletionListener.onCompletion(null)
        assertTrue(a.isFinishing)
    }

    @Test
    fun webViewKeepsHttpsAndSendsOthersOut() {
        User.guest()
        // An https link that is not a PDF gets an in-app intent; http links and PDF links get an
        // ACTION_VIEW intent carrying the link as data.
        val inApp = PLWebViewActivity.getIntent(User.ctx, "https://pages.example/a", "A")!!
        assertEquals(PLWebViewActivity::class.java.name, inApp.component!!.className)
        for (out in listOf("http://pages.example/a", "https://pages.example/rules.pdf")) {
            val i = PLWebViewActivity.getIntent(User.ctx, out, "A")!!
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertEquals(out, i.data.toString())
        }
        // In the web view, a PDF link goes to a PDF app and other links load in the page.
        val a = AppUnderTest.launch(PLWebViewActivity::class.java, inApp)
        val web = a.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals("https://pages.example/a", shadowOf(web).lastLoadedUrl)
        // Returning true for the PDF link keeps the web view from loading it; instead a viewer is
        // started with type application/pdf.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://pages.example/rules.pdf"))
        val pdf = User.started(a)!!
        assertEquals(Intent.ACTION_VIEW to "application/pdf", pdf.action to pdf.type)
        assertEquals("https://pages.example/rules.pdf", pdf.data.toString())
        // The return value for an ordinary link is not checked; the page itself must have loaded
        // it.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://pages.example/b")
        assertEquals("https://pages.example/b", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aYouTubeHighlightPlaysInTheYouTubePlayer() {
        // Jobs.home opens home at the news tab.
        val home = com.gardania.proleague.news.Jobs.home(R.id.news)
        val title = "Highlights: Cup semi-final, Rovers 2-0 United"
        val highlights = home.findViewById<ViewPager>(R.id.pagerHighlights)
        // Finds the highlights page whose child views show the title; pages not yet created give
        // null.
        fun page() = (0 until highlights.childCount).map { highlights.getChildAt(it) }
            .firstOrNull { p -> ArrayList<View>().also { p.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        assertTrue(AppUnderTest.idleUntil { page() != null })
        // Its picture opens the highlight, which opens the media preview at its video.
        click(page()!!.findViewById(R.id.newsImage))
        // The highlight opens a media preview, which follow is given two seconds to reach.
        val preview = AppUnderTest.follow(home, java.time.Duration.ofSeconds(2))
        val gallery = preview.findViewById<ViewPager>(R.id.gallery)
        // The video is the gallery page whose videoOverlay is shown.
        val video = (0 until gallery.childCount).map { gallery.getChildAt(it) }.first { it.findViewById<View>(R.id.videoOverlay).isShown }
        click(video)
        val player = AppUnderTest.follow(preview, java.time.Duration.ofSeconds(1))
        assertEquals(PLYotubeVideoPlayerActivity::class.java, player.javaClass)
        // The device reports its network, the player page calls back through its bridge as the IFrame API does, and the video loads.
        val net = player.getSystemService(android.net.ConnectivityManager::class.java)
        // Every registered network callback is told the active network is available, then the main
        // looper runs what that posts.
        shadowOf(net).networkCallbacks.forEach { it.onAvailable(net.activeNetwork!!) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Depth-first search for the first WebView inside the player view.
        fun webIn(v: View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webIn(g.getChildAt(it)) } }
        val web = webIn(player.findViewById(R.id.youtube_player_view))!!
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
        // The IFrame API ready call must come before the player ready call; only after both does
        // the player load the video through a javascript: URL.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        assertTrue(AppUnderTest.idleUntil { shadowOf(web).lastLoadedUrl.orEmpty().startsWith("javascript:loadVideo") })
        // The loaded call must carry the highlight's video id in quotes; the message shows the URL
        // on failure.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("'CupSemiRvU2'"))
    }

    @Test
    fun youTubeLinksGiveTheirVideoId() {
        User.guest()
        // The activity is launched only because extractYTId is an instance method.
        val a = AppUnderTest.launch(PLYotubeVideoPlayerActivity::class.java,
            Intent(User.ctx, PLYotubeVideoPlayerActivity::class.java).putExtra("video_url", "https://www.youtube.com/watch?v=dQw4w9WgXcQ")) as PLYotubeVideoPlayerActivity
        // watch?v=, youtu.be and embed links must all yield the same 11-character id; each link
        // serves as its assertion message.
        for (link in listOf("https://www.youtube.com/watch?v=dQw4w9WgXcQ", "https://youtu.be/dQw4w9WgXcQ", "https://www.youtube.com/embed/dQw4w9WgXcQ"))
            assertEquals(link, "dQw4w9WgXcQ", a.extractYTId(link))
    }
}
