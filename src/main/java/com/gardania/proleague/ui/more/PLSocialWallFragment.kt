/*
 * Shows a social wall of four horizontal pagers, one each for Twitter, Facebook, YouTube and
 * Instagram, all filled from a single response. Once the view model is ready, the fragment sends
 * one GetSocialWall intent, and the controller's states come back through processState.
 * processState pairs the loading start with a finish and hands each platform's data to its own
 * setter. Each setter builds a PLSocialWallViewPager adapter whose clicks open the item's link or
 * fall back to following the account, then measures the pager and attaches its indicator, in that
 * order. When the response carries no data at all, a no-data label replaces every pager and
 * indicator.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.social_wall.PLSocialWallViewPager
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.social_wall.PLSocialWallResponse
import com.gardania.proleague.ui.more.mvi.PLMoreController
import com.gardania.proleague.ui.more.mvi.PLMoreIntent
import com.gardania.proleague.ui.more.mvi.PLMoreState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLHeightWrappingViewPager
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Shares PLMoreController and the more-section intent and state types, so processState can receive
 * any PLMoreState but acts only on Loading, Failure and GetSocialWall.
 */
class PLSocialWallFragment :
    PLPLBaseViewModelFragment<PLMoreIntent, PLMoreState, PLMoreController>(PLMoreController::class.java) {

    /**
     * The layout must hold the close view, the noData label and the four pager and indicator pairs
     * that the methods below look up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_social_wall
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

    }


    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {

        }
    }

    /**
     * This is the only place that requests the wall; nothing in this class sends the intent again.
     */
    override fun onViewModelReady() {
        invokeIntent(PLMoreIntent.GetSocialWall)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Every view lookup in this path goes through requireView, so states must arrive while the
     * fragment has a view, or requireView throws IllegalStateException.
     */
    override fun processState(state: PLMoreState) {
        when (state) {
            is PLMoreState.Loading -> {
                requestDidStart()
            }

            is PLMoreState.Failure -> {
                // manageError runs before requestDidFinish; the success path below also ends with
                // requestDidFinish, so each path closes the request opened by Loading.
                manageError(state.errorData)
                requestDidFinish()
            }

            is PLMoreState.GetSocialWall -> {
                // Loading is finished before any pager is built.
                requestDidFinish()
                // A null data block hides all four pagers and indicators and shows noData. A
                // non-null block passes each platform on, and a setter given a null platform does
                // nothing, leaving that pager as the layout has it. noData is not touched on this
                // path.
                state.aboutResponse.data?.let {
                    setTwitterPager(it.twitter)
                    setFacebookPager(it.facebook)
                    setYoutubePager(it.youtube)
                    setInstagramPager(it.instagram)
                } ?: run {
                    visible(requireView().findViewById<AppCompatTextView>(R.id.noData))
                    gone(requireView().findViewById<PLHeightWrappingViewPager>(R.id.twitterPager))
                    gone(requireView().findViewById<ScrollingPagerIndicator>(R.id.twitterIndicator))
                    gone(requireView().findViewById<PLHeightWrappingViewPager>(R.id.facebookPager))
                    gone(requireView().findViewById<ScrollingPagerIndicator>(R.id.facebookIndicator))
                    gone(requireView().findViewById<PLHeightWrappingViewPager>(R.id.youtubePager))
                    gone(requireView().findViewById<ScrollingPagerIndicator>(R.id.youtubeIndicator))
                    gone(requireView().findViewById<PLHeightWrappingViewPager>(R.id.instagramPager))
                    gone(requireView().findViewById<ScrollingPagerIndicator>(R.id.instagramIndicator))
                }
            }

            else -> {}
        }
    }

    /**
     * The other three setters repeat this shape and differ only in view ids, the follow helper
     * and, for YouTube, which item field is opened.
     */
    private fun setTwitterPager(twitter: PLSocialWallResponse.SocialMediaPlatform?) {
        twitter?.let {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.twitterPager)?.adapter =
                PLSocialWallViewPager(
                    activityContext,
                    it,
                    object : PLSocialWallViewPager.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // getOrNull turns an out-of-range position into null instead of
                            // throwing. For example, with content of 2 items and position 5, the
                            // url is null and the click falls through to following the account.
                            val videoId = it.content?.getOrNull(position)?.url
                            // The !! below holds because a string that is not null or blank is
                            // never null.
                            if (videoId.isNullOrBlank().not()) {
                                PLUtils.externalBrowserIntent(activityContext, videoId!!)
                            } else {
                                // The inner it shadows the platform and is the user url string
                                // here; a null user or url means the click does nothing.
                                it.user?.url?.let {
                                    PLUtils.followTwitterIntent(activityContext, it)
                                }
                            }
                        }

                        // The share text comes from the adapter, and a null value opens nothing.
                        override fun onShareClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.shareIntent(activityContext, it)
                            }
                        }

                        // The follow target is whatever string the adapter passes, which is not
                        // necessarily the user url used by onItemClick.
                        override fun onFollowClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.followTwitterIntent(activityContext, it)
                            }
                        }
                    })
            // Measures with the root view's current width as an exact size and the height
            // unspecified, so the pager reports the height its pages need. Before the root is laid
            // out its width is 0, so the pager is measured at zero width.
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.twitterPager)
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(requireView().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            // Runs after the adapter is assigned, so the indicator attaches to a pager that
            // already holds this platform's pages.
            requireView().findViewById<ScrollingPagerIndicator>(R.id.twitterIndicator)
                .attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.twitterPager))
        }

    }

    /**
     * Same flow as setTwitterPager, with both the fallback click and the follow button going to
     * followFacebookIntent.
     */
    private fun setFacebookPager(facebook: PLSocialWallResponse.SocialMediaPlatform?) {
        facebook?.let {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.facebookPager)?.adapter =
                PLSocialWallViewPager(
                    activityContext,
                    it,
                    object : PLSocialWallViewPager.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            val videoId = it.content?.getOrNull(position)?.url
                            if (videoId.isNullOrBlank().not()) {
                                PLUtils.externalBrowserIntent(activityContext, videoId!!)
                            } else {
                                it.user?.url?.let {
                                    PLUtils.followFacebookIntent(activityContext, it)
                                }
                            }
                        }

                        override fun onShareClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.shareIntent(activityContext, it)
                            }
                        }

                        override fun onFollowClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.followFacebookIntent(activityContext, it)
                            }
                        }
                    })
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.facebookPager)
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(requireView().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            requireView().findViewById<ScrollingPagerIndicator>(R.id.facebookIndicator)
                .attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.facebookPager))
        }
    }

    /**
     * Same flow as setTwitterPager, except that item clicks read a different content field.
     */
    private fun setYoutubePager(youtube: PLSocialWallResponse.SocialMediaPlatform?) {
        youtube?.let {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.youtubePager)?.adapter =
                PLSocialWallViewPager(
                    activityContext,
                    it,
                    object : PLSocialWallViewPager.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            // YouTube items are opened by content id through openYoutubeLink
                            // rather than by url in a browser. A null or blank id falls back to
                            // following the account.
                            val videoId = it.content?.getOrNull(position)?.id
                            if (videoId.isNullOrBlank().not()) {
                                PLUtils.openYoutubeLink(activityContext, videoId!!)
                            } else {
                                it.user?.url?.let {
                                    PLUtils.followYoutubeIntent(activityContext, it)
                                }
                            }
                        }

                        override fun onShareClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.shareIntent(activityContext, it)
                            }
                        }

                        override fun onFollowClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.followYoutubeIntent(activityContext, it)
                            }
                        }
                    })
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.youtubePager)
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(requireView().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            requireView().findViewById<ScrollingPagerIndicator>(R.id.youtubeIndicator)
                .attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.youtubePager))
        }
    }

    /**
     * Same flow as setTwitterPager; a null instragram leaves the Instagram pager and indicator
     * untouched.
     */
    private fun setInstagramPager(instragram: PLSocialWallResponse.SocialMediaPlatform?) {
        instragram?.let {
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.instagramPager)?.adapter =
                PLSocialWallViewPager(
                    activityContext,
                    it,
                    object : PLSocialWallViewPager.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            val videoId = it.content?.getOrNull(position)?.url
                            if (videoId.isNullOrBlank().not()) {
                                PLUtils.externalBrowserIntent(activityContext, videoId!!)
                            } else {
                                it.user?.url?.let {
                                    PLUtils.followInstagramIntent(activityContext, it)
                                }
                            }
                        }

                        override fun onShareClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.shareIntent(activityContext, it)
                            }
                        }

                        override fun onFollowClick(shareData: String?) {
                            shareData?.let {
                                PLUtils.followInstagramIntent(activityContext, it)
                            }
                        }
                    })
            requireView().findViewById<PLHeightWrappingViewPager>(R.id.instagramPager)
                ?.measure(
                    View.MeasureSpec.makeMeasureSpec(requireView().width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            requireView().findViewById<ScrollingPagerIndicator>(R.id.instagramIndicator)
                .attachToPager(requireView().findViewById<PLHeightWrappingViewPager>(R.id.instagramPager))
        }
    }

    /**
     * Bound through ButterKnife to the close view in the layout.
     */
    @OnClick(R.id.close)
    fun onClickClose() {
        // When activityContext is an Activity, onBackPressed is called, so back handling runs as
        // it does for the back key; otherwise finish is called on activityContext directly.
        if (activityContext is Activity) activityContext.onBackPressed()
        else activityContext.finish()
    }
}
