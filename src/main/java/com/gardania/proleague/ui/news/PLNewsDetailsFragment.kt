/*
 * Shows one news or highlight item inside a container activity, built on an intent/state
 * view-model fragment. Arguments read in onCreate decide which request onViewModelReady sends, and
 * processState turns the resulting state into either an error exit or a filled screen. A
 * successful response feeds three parts in turn: the media gallery pager, the text fields, and the
 * related-news list. Taps on gallery items, related news and in-text links each start a new
 * activity. Two font buttons switch the description and title between two text sizes and swap
 * which "A" icon is highlighted.
 */
package com.gardania.proleague.ui.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLGalleryViewPager
import com.gardania.proleague.adapters.news.PLRelatedNewsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.news.PLNewsDetailsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.ui.news.mvi.PLNewsController
import com.gardania.proleague.ui.news.mvi.PLNewsIntent
import com.gardania.proleague.ui.news.mvi.PLNewsState
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.shareIntentRequest
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.RtlViewPager
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLNewsDetailsFragment :
    PLPLBaseViewModelFragment<PLNewsIntent, PLNewsState, PLNewsController>(PLNewsController::class.java) {
    /**
     * Starts as an empty list adapter from initRelatednewsAdapter, then is replaced with a
     * click-aware one once related news arrives.
     */
    var adapter: PLRelatedNewsAdapter? = null
    /**
     * The item passed under "NEWS"; its type decides gallery ordering and whether the video
     * preview opens automatically.
     */
    private var news: PLNews? = null
    /**
     * When present and non-empty, this id takes priority over news.id for the details request.
     */
    private var newsId: String? = null
    private var isFromHighlights: Boolean = false
    private var shareUrl: String? = null
    /**
     * When true, a video item's media preview opens as soon as details load.
     */
    private var isFromVideoThumb = false
    override fun getLayoutId(): Int = R.layout.fragment_pl_news_details
    /**
     * The argument keys read here match the extras written by gotoDetailScreen, so a related-news
     * tap reopens this same screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            (getSerializable("NEWS")).apply {
                if (this != null)
                    news = this as PLNews
            }
            getString("NEWS_ID").apply {
                if (this != null)
                    newsId = this
            }
            isFromHighlights = getBoolean("isFromHighlight", false)
            isFromVideoThumb = getBoolean("IS_VIDEO_THUMB", false)
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Highlight screens have no related list, so the adapter is never set up for them.
        if (isFromHighlights) {
            requireView().findViewById<LinearLayout>(R.id.relatedNewsContainer).gone()
        } else
            initRelatednewsAdapter()
        // Only the icons are marked here; text sizes stay as the layout defines them until a font
        // button is pressed.
        setSmallASelected()

    }

    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {

        }
    }

    override fun onViewModelReady() {
        // Order matters: an explicit NEWS_ID wins, then the highlight flag, and otherwise news?.id
        // is sent even if it is null.
        when {
            !newsId.isNullOrEmpty() -> {
                invokeIntent(PLNewsIntent.GetNewsDetails(newsId!!))
            }
            isFromHighlights -> {
                invokeIntent(PLNewsIntent.GetHighlightDetails(news?.id))
            }
            else -> invokeIntent(PLNewsIntent.GetNewsDetails(news?.id))
        }
    }

    override fun processState(state: PLNewsState) {
        when (state) {
            is PLNewsState.Loading -> {
                requestDidStart()
            }
            is PLNewsState.Failure -> {
                // An unauthorized code shows a "no result" toast instead of the general error
                // handling.
                if (state.errorData?.errorCode == PLAPIConstants.UNAUTHORIZED)
                    showToast(getString(R.string.not_result_found))
                else manageError(state.errorData)
                // The screen always closes after a failure, and any exception from finishing is
                // ignored so requestDidFinish still runs.
                try {
                    lifecycleActivity?.finish()
                } catch (e: Exception) {

                }

                requestDidFinish()
            }
            is PLNewsState.GetNewsDetails -> {
                requestDidFinish()
                serNewsDetails(state.newsDetailsResponse)
            }
            is PLNewsState.GetHighlightDetails -> {
                requestDidFinish()
                serNewsDetails(state.highlightDetailsResponse)
            }
        }
    }

    /**
     * Does nothing unless the status code matches SUCCESS_CODE or data is present; the cover image
     * is wrapped as a gallery item so the pager shows it next to the media.
     */
    private fun serNewsDetails(newsDetailsResponse: PLNewsDetailsResponse) {
        if (newsDetailsResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            newsDetailsResponse.data?.apply {
                this@PLNewsDetailsFragment.shareUrl = shareUrl
                val firstGalleryItem = PLGallery().apply {
                    thumb = coverImage
                    file = coverImage
                }
                var newMedia = ArrayList<PLGallery>()
                // For video items the media come first and the cover goes last; other items start
                // with the cover.
                if (news?.type == "video" || news?.type == "video_url") {
                    val mdaiaTemp = medias ?: listOf()
                    // sortedWith is stable, and false sorts before true, so items whose flag is
                    // true move to the end. Example with news type "video" and medias [video,
                    // image]: the flags are [true, false], giving [image, video], and the cover is
                    // then appended, so the list is [image, video, cover]. With news type
                    // "video_url", every flag is true and the order stays as it came.
                    val sortedList = mdaiaTemp.sortedWith { t1, t2 ->
                        val firstType = t1.type == "video" || news?.type == "video_url"
                        val secondType = t2.type == "video" || news?.type == "video_url"
                        firstType compareTo secondType
                    }
                    newMedia.addAll(sortedList)
                    newMedia.add(firstGalleryItem)
                } else {
                    newMedia.add(firstGalleryItem)
                    newMedia.addAll(medias ?: arrayListOf())
                }
                setGalleryPager(newMedia)
                setData(this)
                // Runs after the pager and text are filled, so the screen behind the preview is
                // already populated.
                if (news?.type == "video" || news?.type == "video_url") {
                    if (isFromVideoThumb) {
                        //Open Next  Activity
                        openVideoDetailPage(newMedia)
                    }
                }
            }
        }
    }

    /**
     * Copies each gallery entry into a PLMedia for the preview screen. It then opens at the first
     * video or video_url entry; in the earlier example that is index 1. If no entry has a video
     * type, nothing opens.
     */
    private fun openVideoDetailPage(newMedia: ArrayList<PLGallery>) {
        val mediaVaribales = ArrayList<PLMedia>()
        newMedia.forEach { gallery ->
            mediaVaribales.add(PLMedia().apply {
                file = gallery.file
                galleryId = gallery.id
                thumb = gallery.thumb
                file = gallery.file
                type = gallery.type
            })
        }
        val position =
            newMedia.indexOfFirst { it.type == "video" || it.type == "video_url" }
        if (position != -1) {
            gotoGalleryScreen(position, mediaVaribales)
        }
    }

    private fun setData(detailsData: PLNewsDetailsResponse.NewsDetailsData) {
        // The HTML content is rendered with clickable links, and each link tap opens an in-app web
        // view titled with the link text.
        PLUtils.setTextViewHTML(
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.description),
            detailsData.content.toString(),
            object : PLUtils.ANLinkClickCallback {
                override fun onClick(title: String, url: String) {
                    url?.apply {
                        openWebView(this, title)
                    }
                }
            })
        requireView().findViewById<PLNotoSansMediumTextView>(R.id.newsType)?.apply {
            text = detailsData.category?.title
        }
        PLUtils.setValueToView(
            requireView().findViewById<PLBukraMediumTextView>(R.id.title),
            detailsData.header
        )
        // Reformats the server timestamp from "yyyy-MM-dd HH:mm:ss" to a day, full month name and
        // year.
        PLUtils.setValueToView(
            requireView().findViewById<PLNotoSansRegularTextView>(R.id.newsDate),
            PLUtils.getDate(
                detailsData.publishedDate,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMMM yyyy"
            )
        )
        // The top section stays hidden until data arrives, so no empty header shows during
        // loading.
        requireView().findViewById<LinearLayout>(R.id.topLayout)?.apply { visible() }
        detailsData.relatedNews.apply {
            // A null or empty related list hides the whole container instead of leaving an empty
            // section.
            if (this != null && !this.isNullOrEmpty())
                setRelatedNews(this)
            else
                requireView().findViewById<LinearLayout>(R.id.relatedNewsContainer).gone()
        }

    }

    private fun openWebView(url: String, title: String?) {
        activityContext.startActivity(
            PLWebViewActivity.getIntent(
                activityContext,
                url, title ?: ""
            )
        )
    }


    /**
     * Gives the list a vertical layout and spacing before any data exists; setRelatedNews later
     * swaps only the adapter.
     */
    private fun initRelatednewsAdapter() {
        requireView().findViewById<RecyclerView>(R.id.injuriesList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.injuriesList).setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0
        )
        adapter = PLRelatedNewsAdapter(activityContext, arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.injuriesList).adapter = adapter
    }

    private fun setRelatedNews(data: List<PLNews>) {
        // Each tapped related item opens a fresh details screen through gotoDetailScreen.
        adapter = PLRelatedNewsAdapter(activityContext, data, {
            gotoDetailScreen(it)
        })

        requireView().findViewById<RecyclerView>(R.id.injuriesList).adapter = adapter
    }

    /**
     * Sends only the NEWS object, so the new screen requests details by news.id and in
     * non-highlight mode.
     */
    private fun gotoDetailScreen(news: PLNews) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_NEWS_DETAILS)
        intent.putExtra("NEWS", news)
        intent.putExtra("isFromHighlight", false)
        startActivity(intent)
    }

    /**
     * The slider width is the device width minus a margin converted from dp to pixels.
     */
    private fun setGalleryPager(medias: List<PLGallery>) {
        val sliderWidth = PLUtils.getDeviceWidth(
            activityContext
        ) - PLUtils.convertDpToPixel(
            PLUtils.getDimen(
                activityContext,
                R.dimen.margin_zero
            ), activityContext
        )
        // Gallery keeps a 16:10 aspect ratio; the container adds room for the indicator
        val sliderHeight = 0.625 * sliderWidth
        requireView().findViewById<RelativeLayout>(R.id.sliderConatiner).layoutParams.height =
            sliderHeight.toInt() + 50
        requireView().findViewById<RtlViewPager>(R.id.pagerGallery).layoutParams.height =
            sliderHeight.toInt()
        requireView().findViewById<LinearLayout>(R.id.pagerLayout).visible()
        // The single image and duration views are hidden because the pager replaces them.
        requireView().findViewById<PorterShapeImageView>(R.id.image).gone()
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.duration).gone()

        requireView().findViewById<RtlViewPager>(R.id.pagerGallery).adapter =
            PLGalleryViewPager(
                activityContext, true,
                true, null, medias
            ) { view, position ->
                val mediaVaribales = ArrayList<PLMedia>()
                medias.forEach { gallery ->
                    mediaVaribales.add(PLMedia().apply {
                        file = gallery.file
                        galleryId = gallery.id
                        thumb = gallery.thumb
                        file = gallery.file
                        type = gallery.type
                    })
                }
                gotoGalleryScreen(position, mediaVaribales)
            }
        // Measures the pager to the exact computed size right away so the indicator attaches to a
        // pager with the correct dimensions.
        requireView().findViewById<RtlViewPager>(R.id.pagerGallery)
            .measure(
                View.MeasureSpec.makeMeasureSpec(sliderWidth.toInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(sliderHeight.toInt(), View.MeasureSpec.EXACTLY)
            )
        requireView().findViewById<ScrollingPagerIndicator>(R.id.galleryIndicator)
            .attachToPager(requireView().findViewById<RtlViewPager>(R.id.pagerGallery))
    }


    @OnClick(R.id.close)
    fun back() {
        // An Activity context goes through back handling; otherwise finish is called directly.
        when (activityContext) {
            is Activity -> {
                activityContext.onBackPressed()
            }
            else -> {
                activityContext.finish()
            }
        }
    }

    @OnClick(R.id.share)
    fun share() {
        // Shares the passed news object's id, or NEWS_ID when the screen was opened by id alone.
        (news?.id ?: newsId)?.let {
            shareIntentRequest(
                "news",
                it
            )
        }

    }

    @OnClick(R.id.smallA)
    fun setDefaultfont() {
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.description)
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                    R.dimen.text_size_normal_xxxx
                ).toFloat()
            )
        requireView().findViewById<PLBukraMediumTextView>(R.id.title)
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                    R.dimen.text_size_large_xx
                ).toFloat()
            )
        setSmallASelected()

    }

    @OnClick(R.id.btnBigA)
    fun setBiggerFont() {
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.description)
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                    R.dimen.text_size_medium_xxx
                ).toFloat()
            )
        requireView().findViewById<PLBukraMediumTextView>(R.id.title)
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                    R.dimen.font_title_big
                ).toFloat()
            )
        setBigASEelcted()
    }

    /**
     * Exactly one of the two "A" icons shows the red drawable, marking the size that is active.
     */
    private fun setBigASEelcted() {
        requireView().findViewById<ImageView>(R.id.imgBigA).setImageDrawable(
            PLUtils.getDrawable(
                activityContext,
                R.drawable.ic_a_red
            )
        )
        requireView().findViewById<ImageView>(R.id.imgSmallA)
            .setImageDrawable(PLUtils.getDrawable(activityContext, R.drawable.ic_a))
    }

    private fun setSmallASelected() {
        requireView().findViewById<ImageView>(R.id.imgBigA)
            .setImageDrawable(PLUtils.getDrawable(activityContext, R.drawable.ic_a))
        requireView().findViewById<ImageView>(R.id.imgSmallA)
            .setImageDrawable(PLUtils.getDrawable(activityContext, R.drawable.ic_a_red))
    }

    /**
     * The preview screen receives the full media list together with the index to open first.
     */
    fun gotoGalleryScreen(position: Int, medias: ArrayList<PLMedia>) {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MEDIA_PREVIEW)
        intent.putExtra(
            "MEDIAS",
            medias
        )
        intent.putExtra("CURRENT_POSITION", position)
        startActivity(intent)
    }
}
