/*
 * Shows a club's news and gallery sections and opens detail screens when an item is tapped.
 * initViews stores the team id from PLApplication.clubDetails and sets the section title.
 * onViewModelReady then asks the controller for club news through an intent, and the reply comes
 * back as a state in processState. setNews checks the response and fills or hides the latest-news
 * pager, the category list and the gallery pager. onViewModelReady sends a request only if
 * initViews has already stored a non-null id.
 */
package com.gardania.proleague.ui.clubprofile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLNewsCategoryListAdapter
import com.gardania.proleague.adapters.news.PLNewsViewPager
import com.gardania.proleague.adapters.player_profile.PLKeyMomentsAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLHeightWrappingViewPager
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.RtlViewPager

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLClubProfileNewsAndGalleryFragment :
    PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
        PLClubProfileController::class.java
    ) {
    /**
     * Null when clubDetails or its team is missing. In that case onViewModelReady sends no request
     * and the sections are never filled.
     */
    private var teamID: String? = null
    override fun getLayoutId() = R.layout.fragment_pl_player_profile_news_gallery
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        teamID = PLApplication.clubDetails?.team?.id
        // The title is the team name, a space and the season summary string. If clubDetails is
        // null, the layout keeps its own text.
        PLApplication.clubDetails?.let { team ->
            requireView().findViewById<PLBukraRegularTextView>(R.id.newsTitle).text =
                team.team.name + " " + getString(R.string.season_summary)
        }
    }

    override fun onResume() {
        super.onResume()

        if (isAdded) {
            if (!isVisible) {

            }
        }
    }
    override fun onViewModelReady() {
        // The request is sent only when a team id exists. Its result reaches processState as a
        // GetClubNews state.
        teamID?.let {
            invokeIntent(
                PLClubProfileIntent.GetClubNews(
                    "teams", it, "all"
                )
            )
        }
    }

    override fun processState(state: PLClubProfileState) {
        // Loading starts the progress indicator, and both Failure and GetClubNews stop it. A
        // Failure never reaches setNews.
        when (state) {
            is PLClubProfileState.Loading -> {
                requestDidStart()
            }

            is PLClubProfileState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLClubProfileState.GetClubNews -> {
                requestDidFinish()
                setNews(state.newsResponse)
            }
        }
    }

    private fun setNews(newsResponse: PLNewsResponse) {
        // A null status code, or any code other than SUCCESS_CODE, returns before any view
        // changes. A null data block does the same, so the sections keep their earlier state.
        if (newsResponse.statusCode == null || PLAPIConstants.SUCCESS_CODE != newsResponse.statusCode) return
        val data = newsResponse.data ?: return
        // A section is shown only when its list has at least one item. Otherwise it is set to
        // gone, so it takes no space. topLayout is made visible afterwards even when all three
        // sections are hidden.
        if (data.latest.isNullOrEmpty().not()) {
            setLatestNewsPager(data.latest, data.url)
            requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).visible()
        } else {
            requireView().findViewById<LinearLayout>(R.id.latestNewsContainer).gone()
        }

        if (data.categories.isNullOrEmpty().not()) {
            setCorporatePager(data.categories, data.url)
            requireView().findViewById<RecyclerView>(R.id.categoryList).visible()
        } else {
            requireView().findViewById<RecyclerView>(R.id.categoryList).gone()
        }

        if (data.gallery.isNullOrEmpty().not()) {
            setGalleryPager(data.gallery, data.url)
            requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).visible()
        } else {
            requireView().findViewById<LinearLayout>(R.id.recentlyAddedGalleryContainer).gone()
        }
        requireView().findViewById<LinearLayout>(R.id.topLayout)?.visible()
    }

    private fun setLatestNewsPager(latest: List<PLNews>?, url: PLNewsResponse.Url?) {
        // The adapter is null only before the first bind, so padding and page margin are applied
        // once. Later responses only swap the adapter. With clipToPadding false, the end padding
        // lets the next page show beside the current one.
        if (requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews).adapter == null) {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.measure(-1, -2)
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.clipToPadding = false
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.setPaddingRelative(
                PLUtils.getDimen(
                    activityContext, R.dimen.margin_medium
                ), 0, PLUtils.getDimen(activityContext, R.dimen.margin_large), 0
            )
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.pageMargin =
                PLUtils.getDimen(activityContext, R.dimen.margin_small_xxx)
        }
        // A new adapter is built on every response. The click callback passes the tapped news and
        // its isFromThumb flag on to gotoDetailScreen.
        requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews)?.adapter =
            PLNewsViewPager(
                activityContext,
                latest,
                url,
                isHiglites = false,
                isFromClubNews = true,
                isFromMatchNews = false
            ) { news, isFromThumb ->
                gotoDetailScreen(news, isFromThumb)
            }
        // The indicator is attached again after each adapter change, so its dot count follows the
        // current list.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.newsIndicator).attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.pagerLatestNews))
    }

    private fun setCorporatePager(
        categories: List<PLNewsResponse.Category>?,
        url: PLNewsResponse.Url?
    ) {
        // The layout manager and item decoration are set only on the first bind, while the list
        // has no adapter yet.
        if (requireView().findViewById<RecyclerView>(R.id.categoryList).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.categoryList)?.setVerticalManager()
            requireView().findViewById<RecyclerView>(R.id.categoryList).setVerticalItemDecoration(
                PLUtils.getDimen(
                    activityContext, R.dimen.margin_medium
                ), 0
            )
        }

        // Drop only categories whose news list is present but empty
        val filterList = categories?.filter {
            // For example, a category with news = [] is removed, a category with news = null is
            // kept, and one with two items is kept.
            it.news?.isEmpty() == false || it.news==null
        }

        requireView().findViewById<RecyclerView>(R.id.categoryList)?.adapter =
            PLNewsCategoryListAdapter(activityContext, filterList, url, isFromClubNews = true) {
            }
    }

    private fun setGalleryPager(gallery: List<PLGallery>?, url: PLNewsResponse.Url?) {
        // Same one-time setup as the latest-news pager. Padding and page margin are set only while
        // the gallery pager has no adapter.
        if (requireView().findViewById<RtlViewPager>(R.id.pagerGallery).adapter == null) {
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).measure(-2, -2)
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).clipToPadding = false
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).setPaddingRelative(
                PLUtils.getDimen(activityContext, R.dimen.margin_medium),
                0,
                PLUtils.getDimen(activityContext, R.dimen.big),
                0
            )
            requireView().findViewById<RtlViewPager>(R.id.pagerGallery).pageMargin =
                PLUtils.getDimen(activityContext, R.dimen.text_size_large)
        }
        // Tapping an item opens the gallery screen. The second callback argument is ignored.
        val adapter = PLKeyMomentsAdapter(activityContext,
            isBottomRoundedCorner = false, isFromDetails = false, url = url,
            medias = gallery, centerCrop = true, isDateVisible = true,
            onItemClick = { plGallery, _ ->
                gotoGalleryScreen(plGallery)
            })

        // The total is read from the adapter before it is attached, so five items show as "(5)".
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.keyMomentTotal).text = "(" + adapter.count + ")"
        requireView().findViewById<RtlViewPager>(R.id.pagerGallery)?.adapter = adapter
        // The indicator is attached after the new adapter is set, so it counts the current
        // gallery.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.galleryIndicator).attachToPager(requireView().findViewById<RtlViewPager>(R.id.pagerGallery))
    }

    /**
     * Opens PLContainerActivity with the news-details fragment id and the tapped news.
     * isHighlights defaults to false, and the only caller here does not pass it.
     */
    private fun gotoDetailScreen(news: PLNews, isFromThumb: Boolean,isHighlights:Boolean=false) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_NEWS_DETAILS)
        intent.putExtra("NEWS", news)
        intent.putExtra("isFromHighlight",isHighlights)
        // IS_VIDEO_THUMB is added only for video news. For other items the extra is absent.
        if (news.isVideo) {
            intent.putExtra("IS_VIDEO_THUMB", isFromThumb)
        }
        startActivity(intent)
    }

    /**
     * Uses the same container pattern as gotoDetailScreen, but with the gallery-details id and the
     * tapped item stored under GALLERY.
     */
    private fun gotoGalleryScreen(gallery: PLGallery) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_GALLERY_DETAILS)
        intent.putExtra("GALLERY", gallery)
        startActivity(intent)
    }


}
