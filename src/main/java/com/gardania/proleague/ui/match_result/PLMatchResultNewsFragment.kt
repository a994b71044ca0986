/*
 * Shows the news linked to one match in four sections: latest news, news categories, a recent
 * gallery and highlighted videos. Once the view model is ready, the fragment takes the match id
 * from its parent fragment and sends a GetMatchNews intent. The controller's states return through
 * processState, which drives the loading indicator, reports errors, or passes the response to
 * setNews. setNews fills each section and hides any whose list is null or empty. Tapping an item
 * opens PLContainerActivity, with extras that select the news or gallery detail screen.
 */
package com.gardania.proleague.ui.match_result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLNewsCategoryListAdapter
import com.gardania.proleague.adapters.news.PLNewsViewPager
import com.gardania.proleague.adapters.player_profile.PLKeyMomentsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.news.mvi.PLMatchResultController
import com.gardania.proleague.ui.news.mvi.PLMatchResultIntent
import com.gardania.proleague.ui.news.mvi.PLMatchResultState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.RtlViewPager
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * Type arguments tie this fragment to its intent, state and controller types; the base class
 * creates the controller from the given class and sends its states to processState.
 */
class PLMatchResultNewsFragment : PLPLBaseViewModelFragment<PLMatchResultIntent, PLMatchResultState, PLMatchResultController>(PLMatchResultController::class.java) {

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initUi()
    }

    /**
     * On Failure, manageError runs before the loading indicator stops; on GetMatchNews, loading
     * stops before the sections are built.
     */
    override fun processState(state: PLMatchResultState) {
        when (state) {
            is PLMatchResultState.Loading -> {
                requestDidStart()
            }
            is PLMatchResultState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMatchResultState.GetMatchNews -> {
                requestDidFinish()
                setNews(state.newsResponse)
            }
        }
    }

    /**
     * The cast requires the parent to be a PLMatchResultFragment; any other parent, or none,
     * throws. If the parent has no match data, no request is sent and the sections keep their
     * layout defaults.
     */
    override fun onViewModelReady() {

        val parentFragment = parentFragment as PLMatchResultFragment
        val matchData = parentFragment.getMatchData()
        if (matchData != null) {
            invokeIntent(PLMatchResultIntent.GetMatchNews(matchData.id))
        }
    }

    private fun setNews(newsResponse: PLNewsResponse) {

        // Only the success code is handled; any other status code, or a success with null data,
        // leaves every view as it was.
        when (newsResponse.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {
                newsResponse.data?.let {
                    when {
                        // Each section follows the same rule: a null or empty list hides its
                        // container, e.g. news = [] makes latestNewsContainer gone, while a
                        // non-empty list builds the pager and then shows it.
                        !it.news.isNullOrEmpty() -> {
                            setLatestNewsPager(it.news, it.url)
                            requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).visible()
                        }
                        else -> requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).gone()
                    }
                    when {
                        !it.categories.isNullOrEmpty() -> {
                            setCorporatePager(it.categories, it.url)
                            requireView().findViewById<RecyclerView>(R.id.categoryList).visible()
                        }
                        else -> requireView().findViewById<RecyclerView>(R.id.categoryList).gone()
                    }
                    when {
                        !it.gallery.isNullOrEmpty() -> {
                            setGalleryPager(it.gallery, it.url)
                            requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).visible()
                        }
                        else -> requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).gone()
                    }
                    when {
                        !it.highlights.isNullOrEmpty() -> {
                            setHighlightsPager(it.highlights, it.url)
                            requireView().findViewById<LinearLayout>(R.id.highlightedVideoContainer).visible()
                        }
                        else -> requireView().findViewById<LinearLayout>(R.id.highlightedVideoContainer).gone()
                    }
                    // topLayout is shown after all four sections are set, even when every section
                    // is hidden.
                    requireView().findViewById<LinearLayout>(R.id.topLayout)?.visible()
                }
            }

        }
    }

    /**
     * Builds the horizontal latest-news pager; items are PLNews and url is passed through to the
     * adapter.
     */
    private fun setLatestNewsPager(latest: List<PLNews>?, url: PLNewsResponse.Url?) {

        // Setup under this check runs only while the pager has no adapter, i.e. on the first
        // response; later responses only swap the adapter, so the padding and page margin set here
        // persist.
        if (requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews).adapter == null) {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // With clipToPadding off and a wider end padding than start padding, part of the next
            // page stays visible beside the current one.
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.clipToPadding = false
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.setPaddingRelative(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0, PLUtils.getDimen(activityContext, R.dimen.margin_large), 0)
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_small_xxx)
        }
        // Each tap passes the news item and a flag to gotoDetailScreen, which only uses the flag
        // for video items.
        val adapter = PLNewsViewPager(
                context = activityContext,
                latest = latest,
                url = url,
                isFromMatchNews = true,
                onItemClick = { news, isPlayNow ->
                    gotoDetailScreen(news, isPlayNow)
                }
        )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.adapter = adapter
        // The indicator is attached again after every adapter swap, so its dot count follows the
        // new adapter.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.newsIndicator).attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews))

    }

    /**
     * Fills the vertical category list, not a pager, despite the method's name.
     */
    private fun setCorporatePager(categories: List<PLNewsResponse.Category>?, url: PLNewsResponse.Url?) {

        // The layout manager and item decoration are added once only; adding a decoration on every
        // response would stack extra spacing.
        if (requireView().findViewById<RecyclerView>(R.id.categoryList).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.categoryList)?.setVerticalManager()
            requireView().findViewById<RecyclerView>(R.id.categoryList).setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        }

        // Only categories with an empty news list are dropped; a missing list is kept
        val list = categories?.filter { it.news?.isEmpty() != true }
        // The click callback is empty, so taps reported by this adapter do nothing in this
        // fragment.
        requireView().findViewById<RecyclerView>(R.id.categoryList)?.adapter = PLNewsCategoryListAdapter(activityContext, list, url, true) {

        }

    }

    /**
     * Builds the gallery pager on RtlViewPager with the same one-time padding and margin setup as
     * the news pagers.
     */
    private fun setGalleryPager(gallery: List<PLGallery>?, url: PLNewsResponse.Url?) {

        if (requireView().findViewById<RtlViewPager>(R.id.pagerGallery).adapter == null) {
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).clipToPadding = false
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery)
                    .setPaddingRelative(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0, PLUtils.getDimen(activityContext, R.dimen.big), 0)
            // Page margin comes from the text_size_large dimension rather than a margin dimension.
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).pageMargin = PLUtils.getDimen(activityContext, R.dimen.text_size_large)
        }
        // Inside the click lambda, gallery names the tapped item and shadows the list parameter;
        // the second lambda argument is ignored.
        val adapter = PLKeyMomentsAdapter(
                context = activityContext,
                isBottomRoundedCorner = false,
                isFromDetails = false,
                url = url,
                medias = gallery,
                centerCrop = true,
                isDateVisible = true
        ) { gallery, _ ->
            gotoGalleryScreen(gallery)
        }
        requireView().findViewById<RtlViewPager>(R.id.pagerGallery)?.adapter = adapter
        requireView().findViewById<ScrollingPagerIndicator>(R.id.galleryIndicator).attachToPager(requireView().findViewById<RtlViewPager>(R.id.pagerGallery))

    }

    /**
     * Same pattern as the latest-news pager, but with a larger end padding and the adapter in
     * highlights mode.
     */
    private fun setHighlightsPager(highlights: List<PLNews>?, url: PLNewsResponse.Url?) {

        if (requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights).adapter == null) {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights)?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights)?.clipToPadding = false
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights)?.setPaddingRelative(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0, PLUtils.getDimen(activityContext, R.dimen.margin_extra_large), 0)
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights)?.pageMargin = PLUtils.getDimen(activityContext, R.dimen.margin_small_xxx)
        }
        // Taps here call gotoDetailScreen with isHighlights = true, so the detail screen receives
        // isFromHighlight = true.
        val adapter = PLNewsViewPager(
                context = activityContext,
                latest = highlights,
                url = url,
                isHiglites = true,
                onItemClick = { news, playNow ->
                    gotoDetailScreen(news, playNow, true)
                },
        )
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights).adapter = adapter
        requireView().findViewById<ScrollingPagerIndicator>(R.id.highlightsIndicator).attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerHighlights))

    }

    /**
     * Starts PLContainerActivity, with FRAGMENT_ID choosing the news detail screen and the PLNews
     * item as an extra; PLNews must therefore fit one of Intent.putExtra's overloads.
     */
    private fun gotoDetailScreen(news: PLNews, isVideoThumb: Boolean, isHighlights: Boolean = false) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_NEWS_DETAILS)
        intent.putExtra("NEWS", news)
        // IS_VIDEO_THUMB is added only for video news; for other items the extra is absent, not
        // false.
        if (news.isVideo())
            intent.putExtra("IS_VIDEO_THUMB", isVideoThumb)
        // isFromHighlight is always present: false by default, and true only from the highlights
        // pager.
        intent.putExtra("isFromHighlight", isHighlights)
        startActivity(intent)
    }

    /**
     * Opens the gallery detail screen in the same container activity, passing the tapped PLGallery
     * item.
     */
    private fun gotoGalleryScreen(gallery: PLGallery) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_GALLERY_DETAILS)
        intent.putExtra("GALLERY", gallery)
        startActivity(intent)
    }

    /**
     * Method used to init View of the class
     */
    private fun initUi() {
    }


    /**
     * Layout that holds every view id looked up in this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_match_result_news
    }

}
