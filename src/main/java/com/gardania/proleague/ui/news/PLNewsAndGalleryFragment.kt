/*
 * Drives the home screen's news and gallery feed. Once the view model is ready it requests teams
 * and unfiltered news, and processState sends each PLNewsState result to a renderer. setNews shows
 * or hides each section (latest, featured, ads, fantasy, categories, gallery, highlights)
 * depending on whether its list is non-empty. Most section setters do one-time pager setup while
 * the adapter is still null, then install a fresh adapter on every call. Filtering goes through
 * the activity's PLNewsFilterFragment, shown as a bottom sheet, and the stored filter strings are
 * reused by swipe-to-refresh. A timer auto-scrolls the ad pager; it is cancelled, and the rating
 * receiver unregistered, in onDestroyView.
 */
package com.gardania.proleague.ui.news

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLAdvertisementViewPager
import com.gardania.proleague.adapters.news.PLClubsUpdateAdapter
import com.gardania.proleague.adapters.news.PLFantasyViewPager
import com.gardania.proleague.adapters.news.PLGalleryViewPager
import com.gardania.proleague.adapters.news.PLNewsCategoryListAdapter
import com.gardania.proleague.adapters.news.PLNewsViewPager
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.models.PLNewsAddData
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.news.mvi.PLNewsController
import com.gardania.proleague.ui.news.mvi.PLNewsIntent
import com.gardania.proleague.ui.news.mvi.PLNewsState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils.getDimen
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PLUserLockBottomSheetBehavior
import com.gardania.proleague.views.RtlViewPager
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import butterknife.OnClick
import com.gardania.proleague.network.common.PLAPIConstants

class PLNewsAndGalleryFragment : PLPLBaseViewModelFragment<PLNewsIntent, PLNewsState, PLNewsController>(PLNewsController::class.java) {

    /**
     * Created only the first time the advertisement pager gets an adapter. onDestroyView cancels
     * it and resets it to null.
     */
    private var timer: Timer? = null
    private val DELAY_MS: Long = 500 //delay in milliseconds before task is to be executed
    /**
     * With DELAY_MS at 500 and this period at 3000, the first auto-scroll tick fires half a second
     * after setup and then every three seconds.
     */
    private val PERIOD_MS: Long = 3000
    /**
     * Next page index for the ad auto-scroll. It is not reset when a new adapter replaces the old
     * one, so the runnable's bound check is what wraps it.
     */
    private var currentPage: Int = 0
    /**
     * Set only by setTeams when the server returns a non-empty team list. onClickFilter treats
     * null here as "teams not loaded yet".
     */
    private var teamList: List<PLTeam>? = null
    private val selectedTeams = ArrayList<PLTeam>()
    var adapter: PLClubsUpdateAdapter? = null
    /**
     * Borrowed from the host activity rather than created here. initViews gives it a back
     * reference through containerFragment.
     */
    private var fragmentFilterNews: PLNewsFilterFragment? = null
    /**
     * Set in initViews by casting the host, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private lateinit var parentActivity: PLHomeActivity

    /**
     * Behavior of the filter fragment's root view, handed to that fragment as
     * mBottomSheetBehaviorPL. It stays null when the activity has no filter fragment.
     */
    var mBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>? = null

    /**
     * Comma-separated values without whitespace, built by applyFilter; null means no filter.
     * Swipe-to-refresh resends these, so a refresh keeps the current filter.
     */
    var filterContent: String? = null
    var filterClubs: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_news_and_gallery
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        parentActivity = lifecycleActivity as PLHomeActivity
        fragmentFilterNews = parentActivity.fragmentNewsFilterFragment
        // configureBackdrop reads fragmentFilterNews, so this assignment must come first. That
        // fragment's view must already exist, because configureBackdrop calls its requireView().
        fragmentFilterNews?.containerFragment = this

        configureBackdrop()

        requireView().findViewById<SwipeRefreshLayout>(R.id.newsRefresh)?.apply {
            setColorSchemeResources(R.color.bg_selected_color)
        }?.setOnRefreshListener {
            invokeIntent(PLNewsIntent.GetNews(filterContent, filterClubs))
        }

        registerRatingReceiver()

    }

    @OnClick(R.id.ivRating)
    fun showRating() {
        (lifecycleActivity as PLHomeActivity).rateApp()
    }

    private fun configureBackdrop() {
        fragmentFilterNews?.apply container@{
            // BottomSheetBehavior.from throws if the view has no bottom-sheet behavior in its
            // layout params, and the cast throws if that behavior is another class. The sheet
            // starts hidden.
            mBottomSheetBehavior = BottomSheetBehavior.from(this@container.requireView()) as PLUserLockBottomSheetBehavior<View>
            mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN

        }
        // Runs outside the apply block, so the filter fragment receives the same instance. That
        // instance is null when there is no filter fragment.
        fragmentFilterNews?.mBottomSheetBehaviorPL = mBottomSheetBehavior
    }

    /**
     * Acts as back handling: an expanded sheet is collapsed, and any other state passes the back
     * action on to the host activity.
     */
    fun collapsePanel() {
        if (mBottomSheetBehavior != null && mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (activityContext as? Activity)?.onBackPressed()
                    ?: activityContext.finish()
        }
    }

    fun applyFilter(selectedTypes: ArrayList<String>, selectedClubsList: List<PLTeam>?) {

        // joinToString uses ", " as separator and the regex then removes all whitespace. For
        // example, types ["news", "video"] give "news,video" and club ids 4 and 9 give "4,9".
        // Spaces inside a value are removed too, and a null club list leaves filterClubs null.
        filterContent = selectedTypes.joinToString { "$it" }.replace("\\s".toRegex(), "")
        filterClubs = selectedClubsList?.joinToString { "${it.id}" }?.replace("\\s".toRegex(), "")
        invokeIntent(PLNewsIntent.GetNews(filterContent, filterClubs))
    }

    /**
     * Sends the same unfiltered request as onViewModelReady.
     */
    fun clearFilter() {
        filterContent = null
        filterClubs = null
        invokeIntent(PLNewsIntent.GetNews(filterContent, filterClubs))
    }

    override fun onResume() {
        super.onResume()
        // Hides the chat icon only while this fragment is added and visible, because the host
        // activity is shared with other screens.
        if (isAdded && isVisible) {
            (lifecycleActivity as PLHomeActivity).hideChatIcon()
        }
    }

    override fun onViewModelReady() {
        // The two requests are independent, and their results arrive as separate GetTeams and
        // GetNews states in any order.
        invokeIntent(PLNewsIntent.GetTeams)
        invokeIntent(PLNewsIntent.GetNews(null, null))
    }

    /**
     * Requests seasons only when none is cached. The result arrives later, so on a first call the
     * header stays unchanged until this runs again with a cached season.
     */
    private fun selectSeasons() {

        //Set Selected Season for Filter
        if (getSelectedSeason() == null)
            invokeIntent(PLNewsIntent.GetSeasons)

        getSelectedSeason()?.competition?.getOrNull(0)?.let {
            requireView().findViewById<ImageView>(R.id.leagueFilter).load(activityContext, it.dark_image)
            requireView().findViewById<TextView>(R.id.leagueFilterTitle).text = it.name
        }
    }


    override fun processState(state: PLNewsState) {

        when (state) {
            is PLNewsState.Loading -> {
                // Loading leaves the swipe spinner alone; only Failure and GetNews reset it.
                requestDidStart()
            }
            is PLNewsState.Failure -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.newsRefresh)?.isRefreshing = false
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLNewsState.GetTeams -> {
                // GetTeams does not touch the refresh spinner, so a refresh in progress keeps
                // spinning until news arrives.
                requestDidFinish()
                setTeams(state.teamsResponse)
            }
            is PLNewsState.GetSeasonsData -> {
                // Seasons are cached only when the list is non-empty, so an empty or null response
                // keeps any earlier cache.
                state.seasonsResponse.data?.seasons?.let {
                    if (it.isNotEmpty()) {
                        PLApplication.setSeasons(state.seasonsResponse)
                    }
                }

                requestDidFinish()

            }
            is PLNewsState.GetNews -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.newsRefresh)?.isRefreshing = false
                requestDidFinish()
                setNews(state.newsResponse)

            }
        }

    }

    private fun setNews(newsResponse: PLNewsResponse) {
        // A non-success status or null data leaves every section as it was, including sections
        // from an earlier filter.
        if (newsResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            newsResponse.data?.let { news ->
                // Latest News
                if (!news.latest.isNullOrEmpty()) {
                    setLatestNewsPager(news.latest, news.url)
                    requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).visible()

                } else {
                    requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).gone()
                }
                // Featured News
                if (!news.featured.isNullOrEmpty()) {
                    setFeatured(news.featured, news.url)
                    requireView().findViewById<LinearLayout>(R.id.featuredArticlesContainer).visible()

                } else {
                    requireView().findViewById<LinearLayout>(R.id.featuredArticlesContainer).gone()
                }
                // Advertisements
                if (!news.advertisements.isNullOrEmpty()) {
                    setAdvertisementPager(news.advertisements, news.url)
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerAdvertisement).visible()

                } else {
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerAdvertisement).gone()
                }
                // Fantasy
                if (!news.fantasyposts.isNullOrEmpty()) {
                    // The title and pager are made visible before the adapter is set; the other
                    // sections fill their content first.
                    requireView().findViewById<PLBukraRegularTextView>(R.id.titleFantasy).visible()
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerFantasyPost).visible()
                    setFantasyPager(news.fantasyposts, news.url)

                } else {
                    requireView().findViewById<PLBukraRegularTextView>(R.id.titleFantasy).gone()
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerFantasyPost).gone()
                }

                // Corporate
                if (!news.categories.isNullOrEmpty()) {
                    setCorporatePager(news.categories, news.url)
                    requireView().findViewById<RecyclerView>(R.id.categoryList).visible()

                } else {
                    requireView().findViewById<RecyclerView>(R.id.categoryList).gone()
                }
                // Gallery
                if (!news.gallery.isNullOrEmpty()) {
                    setGalleryPager(news.gallery, news.url)
                    requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).visible()

                } else {
                    requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).gone()
                }
                // Highlights
                if (!news.highlights.isNullOrEmpty()) {
                    setHighlightsPager(news.highlights, news.url)
                    requireView().findViewById<LinearLayout>(R.id.highlightedVideoContainer).visible()

                } else {
                    requireView().findViewById<LinearLayout>(R.id.highlightedVideoContainer).gone()
                }
                // topLayout is shown only after a successful response that carries data.
                requireView().findViewById<LinearLayout>(R.id.topLayout)?.visible()

            }
        }
    }

    /**
     * Padding setup runs only while the adapter is null, that is, on the first call for this view.
     * With clipToPadding off, the larger end padding lets the next page peek in. Every call
     * installs a new adapter and reattaches the indicator to it.
     */
    private fun setLatestNewsPager(latest: List<PLNews>?, url: PLNewsResponse.Url?) {
        val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)
        if (viewPager.adapter == null) {
            viewPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            viewPager.clipToPadding = false
            viewPager.setPaddingRelative(getDimen(activityContext, R.dimen.margin_medium), 0, getDimen(activityContext, R.dimen.margin_large), 0)
            viewPager.pageMargin = getDimen(activityContext, R.dimen.margin_small_xxx)
        }
        viewPager.adapter = PLNewsViewPager(activityContext, latest, url) { news, isFromVideo -> gotoDetailScreen(news, isFromVideo) }
        val indicator = requireView().findViewById<ScrollingPagerIndicator>(R.id.newsIndicator)
        indicator.attachToPager(viewPager)
    }

    /**
     * Same setup as the latest-news pager, but with margin_extra_large end padding and its own
     * indicator.
     */
    private fun setFeatured(featured: List<PLNews>?, url: PLNewsResponse.Url?) {
        val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerFeaturedNews)
        if (viewPager.adapter == null) {
            viewPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            viewPager.clipToPadding = false
            viewPager.setPaddingRelative(getDimen(activityContext, R.dimen.margin_medium), 0, getDimen(activityContext, R.dimen.margin_extra_large), 0)
            viewPager.pageMargin = getDimen(activityContext, R.dimen.margin_small_xxx)
        }
        viewPager.adapter = PLNewsViewPager(activityContext, featured, url) { news, isFromVideo -> gotoDetailScreen(news, isFromVideo) }
        val indicator = requireView().findViewById<ScrollingPagerIndicator>(R.id.pagerFeaturednewsIndicator)
        indicator.attachToPager(viewPager)
    }


    /**
     * The one-time branch creates the auto-scroll timer. Later calls only swap the adapter, and
     * the running timer keeps working because each tick reads the current adapter's count.
     */
    private fun setAdvertisementPager(advertisements: List<PLNewsAddData>?, url: PLNewsResponse.Url?) {
        val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerAdvertisement)

        if (viewPager.adapter == null) {
            viewPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            // Handler() binds to the looper of the thread running setNews. The update runnable
            // therefore touches the pager there, not on the timer thread.
            val handler = Handler()
            val update = Runnable {
                // currentPage is a field, so it persists across ticks. It resets once it reaches
                // the current adapter's page count: with 3 ads the index runs 0, 1, 2 and then goes back to 0.
                val pageCount = viewPager.adapter?.count ?: 0
                // For example, if a refresh leaves 2 ads while currentPage is 5, the index resets
                // to 0.
                if (currentPage >= pageCount) {
                    currentPage = 0
                }
                // With zero or one page nothing scrolls, but currentPage still increments and is
                // reset on the next tick.
                if (pageCount > 1) {
                    requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerAdvertisement)?.setCurrentItem(currentPage, true)
                }
                currentPage++
            }

            timer = Timer() // This will create a new Thread
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(update)
                }
            }, DELAY_MS, PERIOD_MS)
        }

        // A click opens the ad's externalLink in a viewer app, but only if URLUtil.isValidUrl
        // accepts it. Other links are ignored silently.
        viewPager.adapter = PLAdvertisementViewPager(activityContext, advertisements, url) { advertisement ->
            val fantasyUrl = advertisement.externalLink
            if (URLUtil.isValidUrl(fantasyUrl)) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(fantasyUrl)
                startActivity(intent)
            }
        }
    }

    /**
     * Fantasy posts use the PLNewsAddData overload of gotoDetailScreen, which passes the post
     * together with the URL chosen by the adapter.
     */
    private fun setFantasyPager(advertisements: List<PLNewsAddData>?, url: PLNewsResponse.Url?) {
        val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerFantasyPost)
        if (viewPager.adapter == null) {
            viewPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            viewPager.clipToPadding = false
            viewPager.setPaddingRelative(getDimen(activityContext, R.dimen.margin_medium), 0, getDimen(activityContext, R.dimen.margin_extra_large), 0)
            viewPager.pageMargin = getDimen(activityContext, R.dimen.margin_small_xxx)
        }

        viewPager.adapter = PLFantasyViewPager(activityContext, advertisements, url, true) { advertisement, fantasyUrl ->
            gotoDetailScreen(advertisement, fantasyUrl)
        }
        val indicator = requireView().findViewById<ScrollingPagerIndicator>(R.id.fantasyIndicator)
        indicator.attachToPager(viewPager)
    }

    /**
     * Categories use a RecyclerView instead of a pager. Layout manager and decoration are set only
     * while the adapter is null.
     */
    private fun setCorporatePager(categories: List<PLNewsResponse.Category>?, url: PLNewsResponse.Url?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.categoryList)
        if (recyclerView.adapter == null) {
            recyclerView.setVerticalManager()
            recyclerView.setVerticalItemDecoration(getDimen(activityContext, R.dimen.margin_medium), 0)
        }

        // Drops categories whose news list is empty. A category with a null news list is kept,
        // because null != 0.
        recyclerView.adapter = PLNewsCategoryListAdapter(activityContext, categories?.filter { it!!.news?.size != 0 }, url)


    }

    /**
     * Same one-time pager setup as the news sections. A click opens the gallery detail screen for
     * the tapped item; the lambda parameter shadows the list argument.
     */
    private fun setGalleryPager(gallery: List<PLGallery>?, url: PLNewsResponse.Url?) {
        val viewPager = requireView().findViewById<RtlViewPager>(R.id.pagerGallery)
        if (viewPager.adapter == null) {
            viewPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            viewPager.clipToPadding = false
            viewPager.setPaddingRelative(getDimen(activityContext, R.dimen.margin_medium), 0, getDimen(activityContext, R.dimen.margin_extra_large), 0)
            viewPager.pageMargin = getDimen(activityContext, R.dimen.margin_small_xxx)
        }
        val adapter = PLGalleryViewPager(activityContext, false, false, url, gallery) { gallery, _ ->
            gotoGalleryScreen(gallery)
        }
        viewPager.adapter = adapter
        val indicator = requireView().findViewById<ScrollingPagerIndicator>(R.id.galleryIndicator)
        indicator.attachToPager(viewPager)
    }


    private fun setHighlightsPager(highlights: List<PLNews>?, url: PLNewsResponse.Url?) {
        val viewPager = requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights)
        if (viewPager.adapter == null) {
            viewPager.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            viewPager.clipToPadding = false
            viewPager.setPaddingRelative(getDimen(activityContext, R.dimen.margin_medium), 0, getDimen(activityContext, R.dimen.margin_extra_large), 0)
            viewPager.pageMargin = getDimen(activityContext, R.dimen.margin_small_xxx)
        }
        // Highlights pass isHighlights = true, so the detail screen receives isFromHighlight true.
        viewPager.adapter = PLNewsViewPager(activityContext, highlights, url, true) { news, isFromVideo -> gotoDetailScreen(news, isFromVideo, true) }
        val indicator = requireView().findViewById<ScrollingPagerIndicator>(R.id.highlightsIndicator)
        indicator.attachToPager(viewPager)
    }


    /**
     * Unlike the pager setters, this applies the layout manager and decoration on every call. Item
     * clicks get an empty listener, so a tap does nothing.
     */
    private fun setClubUpdatesAdapter(fantasyposts: List<PLNewsAddData>?, url: PLNewsResponse.Url?) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.clubsUpdateList)
        recyclerView.setVerticalManager()
        recyclerView.setVerticalItemDecoration(getDimen(activityContext, R.dimen.margin_normal), 0)
        adapter = PLClubsUpdateAdapter(activityContext, fantasyposts, url)
        recyclerView.adapter = adapter
        adapter?.setOnItemClickListener { }

    }

    /**
     * Only a successful, non-empty team list replaces teamList and is pushed to the filter
     * fragment. Any other response keeps the previous list.
     */
    private fun setTeams(teamsResponse: PLTeamsResponse) {
        if (teamsResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            teamsResponse.data?.let { data ->
                if (data.teams.isNullOrEmpty().not()) {
                    teamList = data.teams
                    setClub()
                }
            }
        }
    }


    /**
     * When teams are not loaded yet, they are requested only if a user id is stored. The GetTeams
     * result then reaches setClub through setTeams. Without a user id the click does nothing.
     */
    @OnClick(R.id.leagueFilter)
    fun onClickFilter() {
        if (teamList != null) {
            setClub()
        } else {
            if (PLPreferenceUtil.getUserId(activityContext) != null) {
                invokeIntent(PLNewsIntent.GetTeams)
            }
        }
    }

    private fun setClub() {
        fragmentFilterNews?.setClubList(this, teamList, true)
    }

    @OnClick(R.id.leagueFilter)
    fun filter() {
        // Does nothing while mBottomSheetBehavior is null.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Keeps selectedTeams free of duplicates. contains relies on PLTeam's equals.
     */
    private fun addTeams(team: PLTeam) {
        if (selectedTeams.contains(team)) {
            return
        } else {
            selectedTeams.add(team)
        }
    }

    /**
     * Opens the fantasy item screen in PLContainerActivity. Casting a null post to the non-null
     * Serializable type throws before the intent is sent.
     */
    private fun gotoDetailScreen(news: PLNewsAddData?, url: String?) {
        Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FANTASY_ITEM)
            putExtra("FANTASY_DATA", news as Serializable)
            putExtra("FANTASY_URL", url)
            putExtra("IS_FANTASY", true)
            startActivity(this)
        }
    }

    /**
     * Opens the news detail screen. IS_VIDEO_THUMB is added only for video news, so the receiver
     * must cope with it being absent, while isFromHighlight is always sent.
     */
    private fun gotoDetailScreen(news: PLNews?, isFromThumb: Boolean, isHighlights: Boolean = false) {
        Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_NEWS_DETAILS)
            putExtra("NEWS", news as Serializable)
            if (news!!.isVideo) {
                putExtra("IS_VIDEO_THUMB", isFromThumb)
            }
            putExtra("isFromHighlight", isHighlights)
            startActivity(this)
        }
    }

    /**
     * Opens the gallery detail screen. A null gallery fails the Serializable cast in the same way
     * as the news overloads.
     */
    private fun gotoGalleryScreen(gallery: PLGallery?) {
        Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_GALLERY_DETAILS)
            putExtra("GALLERY", gallery as Serializable)
            startActivity(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops future ticks. A recreated view has a pager with no adapter, so
        // setAdvertisementPager starts a new timer. Runnables already posted to the handler may
        // still run once.
        timer?.cancel()
        timer = null
        unregisterRatingReceiver()
    }

    /**
     * A broadcast without USER_RATING defaults to 1, which setRatingSmileIcon shows as the good
     * icon.
     */
    private val ratingBroadCast = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            if (intent == null) return
            if (intent.action == PLConstants.BROADCAST_RATING_UPDATE) {
                val rating = intent.getIntExtra(PLConstants.USER_RATING, 1)
                setRatingSmileIcon(rating)
            }
        }
    }

    /**
     * Registered in initViews and unregistered in onDestroyView. Receiving works only while the
     * fragment has a view.
     */
    private fun registerRatingReceiver() {
        LocalBroadcastManager.getInstance(activityContext)
                .registerReceiver(ratingBroadCast, IntentFilter(PLConstants.BROADCAST_RATING_UPDATE))
    }

    private fun unregisterRatingReceiver() {
        // LocalBroadcastManager ignores a receiver that is not registered, so the second call from
        // onDestroy, after onDestroyView, has no effect.
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(ratingBroadCast)
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterRatingReceiver()
    }

    /**
     * Maps 3 to the bad icon and 2 to the average icon. Every other value, including 1 and
     * out-of-range numbers such as 0 or 7, shows the good icon.
     */
    fun setRatingSmileIcon(overallRating: Int) {
        when (overallRating) {
            3 -> requireView().findViewById<ImageView>(R.id.ratingIcon).setImageResource(R.drawable.ic_bad_large)
            2 -> requireView().findViewById<ImageView>(R.id.ratingIcon).setImageResource(R.drawable.ic_average_large)
            else -> requireView().findViewById<ImageView>(R.id.ratingIcon).setImageResource(R.drawable.ic_good_large)
        }
    }

}
