/*
 * Shows one fantasy article passed in through fragment arguments. onCreate reads the article data
 * and an image URL; initViews then marks the small-font toggle selected and fills the title, date,
 * HTML body and image. The font toggles resize the title and body together and move the red icon
 * to the chosen size. Share forwards the article id, and back defers to the host activity. Of the
 * news controller's states, only Loading and Failure are handled, and a failure reports the error
 * and closes the host activity.
 */
package com.gardania.proleague.ui.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.news.PLRelatedNewsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.models.PLNewsAddData
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.news.mvi.PLNewsController
import com.gardania.proleague.ui.news.mvi.PLNewsIntent
import com.gardania.proleague.ui.news.mvi.PLNewsState
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.shareIntentRequest
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.fragment_pl_fantasy_details.*
import java.io.Serializable
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLFantasyDetailsFragment : PLPLBaseViewModelFragment<PLNewsIntent, PLNewsState, PLNewsController> (PLNewsController::class.java)
{

    var adapter: PLRelatedNewsAdapter? = null


    /**
     * It is set only from the FANTASY_DATA argument and stays null when that is absent; every
     * later read uses safe calls, so the screen still renders with blank fields.
     */
    private var news: PLNewsAddData? = null
    /**
     * This is the optional image URL from FANTASY_URL; when it is null, the gallery view is never
     * loaded.
     */
    private var imageUrl:String? = null
    override fun getLayoutId() = R.layout.fragment_pl_fantasy_details
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The cast uses as, so an argument of another Serializable type throws
            // ClassCastException here instead of leaving news null.
            it.getSerializable("FANTASY_DATA")?.let { data -> news = data as PLNewsAddData }
            it.getString("FANTASY_URL")?.let { url -> imageUrl = url }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setSmallASelected()
        setData()
    }

    override fun onViewModelReady() {
    }

    override fun onResume() {
        super.onResume()
        if (isAdded) {
            if (isVisible) {
            }
        }
    }
    /**
     * Any news state other than Loading and Failure falls through the when with no effect.
     */
    override fun processState(state: PLNewsState) {
        when (state) {
            is PLNewsState.Loading -> requestDidStart()
            is PLNewsState.Failure -> {
                // An UNAUTHORIZED code shows the no-result message instead of going through
                // manageError.
                if (state.errorData?.errorCode == PLAPIConstants.UNAUTHORIZED) {

                    showToast(getString(R.string.not_result_found))

                } else {
                    manageError(state.errorData)
                }
                // This runs after either branch, so every failure closes the host activity;
                // exceptions from finish are swallowed, so requestDidFinish still runs.
                try {
                    lifecycleActivity?.finish()
                } catch (e: Exception) {

                }
                requestDidFinish()
            }
        }
    }
    /**
     * Each gallery item's file, id, thumb and type are copied into a new PLMedia in the same
     * order.
     */
    private fun openVideoDetailPage(newMedia:ArrayList<PLGallery>){
        val list = ArrayList<PLMedia>()
        for(gallery in newMedia){
            val media = PLMedia()
            media.file = gallery.file
            media.galleryId = gallery.id
            media.thumb = gallery.thumb
            media.file = gallery.file
            media.type = gallery.type
            list.add(media)
        }
    }

    private fun setData( ) {
        // The content is rendered as HTML, with an empty string when the article or its content is
        // null; the link callback has an empty body, so taps do nothing here.
        PLUtils.setTextViewHTML(description, news?.content?:""    ,object: PLUtils.ANLinkClickCallback{
            override fun onClick(title: String, url: String)
            {

            }

        })

        newsType?.text =getText(R.string.fantasy)
        PLUtils.setValueToView(title, news?.header)
        // publishedDate is parsed with pattern yyyy-MM-dd HH:mm:ss and reformatted as day, full
        // month name and year.
        PLUtils.setValueToView(
            newsDate,
            PLUtils.getDate(news?.publishedDate,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMMM yyyy")
        )


        imageUrl?.let {pagerGallery.load(it)  }
        // topLayout is made visible only after every field above is bound.
        topLayout?.visible()
    }

    private fun gotoDetailScreen(news: PLNews) {
        val intent = Intent(activityContext, PLContainerActivity::class.java).apply {
            putExtra("FRAGMENT_NAME", "")
            putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_NEWS_DETAILS)
            putExtra("NEWS", news as Serializable)
            putExtra("isFromHighlight",false)
        }
        startActivity(intent)
    }

    @OnClick(R.id.buttonAnimBack)
    fun back() {
        // This holds activityContext; when it is an Activity, the back press is dispatched through
        // it, otherwise finish is called on it directly.
        val fragmentManager = activityContext

        if(fragmentManager is Activity) {
            fragmentManager.onBackPressed()
        }else{
            activityContext.finish()
        }
    }

    @OnClick(R.id.shareNews)
    fun share() {
        // Nothing is shared when the article or its id is null.
        news?.id?.let { shareIntentRequest("NEWS", it) }
    }

    @OnClick(R.id.imgSmallA)
    fun setDefaultfont() {
        // getDimensionPixelSize returns pixels, so COMPLEX_UNIT_PX applies the size unchanged;
        // passing it as sp would scale it a second time.
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_size_normal_xxxx).toFloat())
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_size_large_xx).toFloat())
        setSmallASelected()
    }

    @OnClick(R.id.imgBigA)
    fun setBiggerFont() {
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.text_size_medium_xxx).toFloat())
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.font_title_big).toFloat())
        setBigASEelcted()
    }

    /**
     * Each toggle helper sets both icons, so after either call exactly one of them is red.
     */
    private fun setBigASEelcted() {
        imgBigA.setImageDrawable(PLUtils.getDrawable(activityContext, R.drawable.ic_a_red))
        imgSmallA.setImageDrawable(PLUtils.getDrawable(activityContext, R.drawable.ic_a))
    }

    private fun setSmallASelected() {
        imgBigA.setImageDrawable(PLUtils.getDrawable(activityContext, R.drawable.ic_a))
        imgSmallA.setImageDrawable(PLUtils.getDrawable(activityContext, R.drawable.ic_a_red))
    }

}
