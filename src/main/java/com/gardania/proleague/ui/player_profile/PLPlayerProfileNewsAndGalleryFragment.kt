/*
 * Shows a player's latest news, news categories and photo gallery inside the player profile,
 * driven by the shared MVI base fragment. When the view model is ready, it reads the player id
 * from the arguments and sends a GetPlayerNews intent. The controller answers with states, which
 * processState routes to the request indicator, the error handler or updateUi. updateUi shows or
 * hides each of the three sections depending on whether its list in the response is empty, and
 * each setter builds a new adapter on every call. A tap on a news card or gallery item opens
 * PLContainerActivity with a fragment id and the tapped item as a Serializable extra.
 */
package com.gardania.proleague.ui.player_profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLNewsCategoryListAdapter
import com.gardania.proleague.adapters.news.PLNewsViewPager
import com.gardania.proleague.adapters.player_profile.PLKeyMomentsAdapter
import com.gardania.proleague.adapters.player_profile.PLLatestNewsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.player_profile.mvi.PLPlayerProfileController
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileIntent
import com.gardania.proleague.ui.player_profile.mvi.PlayerProfileState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.RtlViewPager

import java.io.Serializable

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * The base class is given the controller class and is typed by the intent and state pair, which
 * fixes what this fragment can send and receive.
 */
class PLPlayerProfileNewsAndGalleryFragment :
    PLPLBaseViewModelFragment<PlayerProfileIntent, PlayerProfileState, PLPlayerProfileController>(
        PLPlayerProfileController::class.java
    ) {

    override fun getLayoutId(): Int = R.layout.fragment_pl_player_profile_news_gallery

    /**
     * Nothing is prepared here; every view is set up lazily in the section setters once data
     * arrives.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun onViewModelReady() {
        // With no arguments no request is sent and the layout stays as inflated; a missing
        // PLAYER_ID falls back to the default given here, and the request is still sent.
        val bundle = arguments
        if (bundle != null) {
            val playerId = bundle.getString("PLAYER_ID", "")
            invokeIntent(PlayerProfileIntent.GetPlayerNews(playerId))
        }
    }

    /**
     * Failure passes the error to manageError before stopping the indicator, and PlayerNews stops
     * it before drawing. Any other PlayerProfileState is ignored, since this fragment only asks
     * for news.
     */
    override fun processState(state: PlayerProfileState) {
        when (state) {
            is PlayerProfileState.Loading -> {
                requestDidStart()
            }
            is PlayerProfileState.Failure -> {
                manageError(state.error)
                requestDidFinish()
            }
            is PlayerProfileState.PlayerNews -> {
                requestDidFinish()
                updateUi(state.plNewsResponse)
            }
            else -> {

            }
        }
    }

    private fun updateUi(newsResponse: PLNewsResponse) {
        // Only a status code equal to the success constant is drawn; any other code, or null data,
        // leaves every section's visibility unchanged.
        if (newsResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            newsResponse.data?.let { data ->
                if (!data.latest.isNullOrEmpty()) {
                    setLatestNewsPager(data.latest, data.url)
                    requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).visible()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).gone()
                }

                if (!data.categories.isNullOrEmpty()) {
                    setCorporatePager(data.categories, data.url)
                    requireView().findViewById<RecyclerView>(R.id.categoryList).visible()
                } else {
                    requireView().findViewById<RecyclerView>(R.id.categoryList).gone()
                }

                if (!data.gallery.isNullOrEmpty()) {
                    setGalleryPager(data.gallery, data.url)
                    requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).visible()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).gone()
                }

                // topLayout is shown whenever data is present, even if all three sections above
                // were hidden.
                requireView().findViewById<LinearLayout>(R.id.topLayout)?.visible()
            }
        }
    }

    private fun setCorporatePager(
        categories: List<PLNewsResponse.Category>?,
        url: PLNewsResponse.Url?
    ) {
        // Layout manager and spacing are applied only while the list has no adapter, that is on
        // the first draw; later draws keep that setup and only swap the adapter.
        val mNewsCategoryListAdapter: PLNewsCategoryListAdapter?
        if (requireView().findViewById<RecyclerView>(R.id.categoryList).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.categoryList)?.setVerticalManager()
            requireView().findViewById<RecyclerView>(R.id.categoryList).setVerticalItemDecoration(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium),
                0
            )
        }

        // Drop categories whose news list is known to be empty
        val categoriesWithNews = categories?.filter { category -> category.news?.isEmpty() != true }

        // The filter keeps categories whose news is null or non-empty, so [A with 2 news, B with
        // 0, C with null] becomes [A, C] before it reaches this adapter.
        mNewsCategoryListAdapter = PLNewsCategoryListAdapter(
            activityContext,
            categoriesWithNews,
            url,
            true
        ) {
        }
        requireView().findViewById<RecyclerView>(R.id.categoryList)
            ?.setAdapter(mNewsCategoryListAdapter)
    }

    private fun setGalleryPager(gallery: List<PLGallery>?, url: PLNewsResponse.Url?) {
        // First-time pager setup. Turning off clipToPadding and adding start and end padding lets
        // neighbouring pages show at the sides, and pageMargin sets the gap between pages.
        if (requireView().findViewById<RtlViewPager>(R.id.pagerGallery).adapter == null) {
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery)
                .measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).clipToPadding = false
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).setPaddingRelative(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0,
                PLUtils.getDimen(activityContext, R.dimen.big), 0
            )
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).pageMargin =
                PLUtils.getDimen(activityContext, R.dimen.text_size_large)
        }
        // The click callback hands on the single tapped item, not the whole list, to
        // gotoGalleryScreen.
        val pagerAdapter =
            PLKeyMomentsAdapter(
                activityContext,
                isBottomRoundedCorner = false,
                isFromDetails = false,
                url = url,
                medias = gallery,
                centerCrop = true,
                isDateVisible = true
            ) { gallery, position ->
                gotoGalleryScreen(gallery)
            }

        // The header shows whatever count the adapter reports, in parentheses; a count of 5
        // appears as (5).
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.keyMomentTotal).text =
            "(${pagerAdapter.count})"

        // The new adapter is set before the indicator is attached, so the indicator binds to a
        // pager that already holds this call's adapter.
        requireView().findViewById<RtlViewPager>(R.id.pagerGallery)?.adapter = pagerAdapter
        requireView().findViewById<ScrollingPagerIndicator>(R.id.galleryIndicator)
            .attachToPager(requireView().findViewById<RtlViewPager>(R.id.pagerGallery))
    }

    /**
     * Opens the gallery details fragment in the container activity. The tapped item travels under
     * the GALLERY key, so the receiving screen must read that key.
     */
    private fun gotoGalleryScreen(gallery: PLGallery) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_GALLERY_DETAILS)
        intent.putExtra("GALLERY", gallery as Serializable)
        startActivity(intent)
    }

    private fun setLatestNewsPager(latest: List<PLNews>?, url: PLNewsResponse.Url?) {
        // Same one-time setup as the gallery pager, with its own end padding and page gap
        // dimensions.
        if (requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews).adapter == null) {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)
                ?.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.clipToPadding =
                false
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)
                ?.setPaddingRelative(
                    PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0,
                    PLUtils.getDimen(activityContext, R.dimen.margin_large), 0
                )
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.pageMargin =
                PLUtils.getDimen(activityContext, R.dimen.margin_small_xxx)
        }

        // A tap opens the news detail for the tapped item with the highlight flag off; the
        // position argument is not needed.
        val newsViewPagerAdapter = PLNewsViewPager(
            activityContext,
            latest,
            url,
            isFromClubNews = true
        ) { news, _ ->
            gotoDetailScreen(news, isHighlights = false)
        }
        // As with the gallery, the adapter is assigned first and the indicator is attached
        // afterwards.
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.adapter =
            newsViewPagerAdapter
        requireView().findViewById<ScrollingPagerIndicator>(R.id.newsIndicator)
            .attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews))
    }

    /**
     * Like gotoGalleryScreen, but targets the news details fragment and adds an isFromHighlight
     * flag. The default of false matches the only call in this file.
     */
    private fun gotoDetailScreen(plNews: PLNews, isHighlights: Boolean = false) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_NEWS_DETAILS)
        intent.putExtra("NEWS", plNews as Serializable)
        intent.putExtra("isFromHighlight", isHighlights)
        startActivity(intent)
    }

    /**
     * Gives the video list a vertical layout and the same medium spacing as the category list,
     * then an adapter built from a new empty ArrayList and null.
     */
    private fun setLatestPlayerVideoAdapter() {
        requireView().findViewById<RecyclerView>(R.id.latestPlayerVideoList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.latestPlayerVideoList)
            .setVerticalItemDecoration(PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)

        val mPlayerLatestVideoAdapter =
            PLLatestNewsAdapter(
                activityContext,
                ArrayList(),
                null
            )
        requireView().findViewById<RecyclerView>(R.id.latestPlayerVideoList)
            .adapter = mPlayerLatestVideoAdapter
    }

    override fun onResume() {
        // The super call comes first, as the platform requires for lifecycle overrides.
        super.onResume()
        if (isAdded) {
            if (isVisible) {
            }
        }
    }
}
