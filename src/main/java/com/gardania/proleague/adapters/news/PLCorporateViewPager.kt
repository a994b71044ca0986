/*
 * Builds the pages of a swipeable news carousel, one card per news item. For each position the
 * pager requests, instantiateItem inflates the page, fixes the card and video-overlay heights,
 * loads the cover from a base chosen by isFromClubNews, fills date and header, shows the overlay
 * only for video types and wires two tap targets. destroyItem removes that same view, which also
 * serves as the page key.
 */
package com.gardania.proleague.adapters.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gardania.proleague.R
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLCorporateViewPager(
    private val context: Context,
    private val newsList: List<PLNews>?,
    private val url: PLNewsResponse.Url?,
    private val isFromClubNews: Boolean = false,
    private val onItemClick: ((data: PLNews, isFromPlay: Boolean) -> Unit)? = null,
) : PagerAdapter() {


    private var images: List<*>? = null
    private var layoutInflater: LayoutInflater? = null

    /**
     * A null list means zero pages, so the non-null assertion in instantiateItem is only reached
     * with a list.
     */
    override fun getCount(): Int {
        return newsList?.size ?: 0
    }

    fun setItemImage(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = layoutInflater!!.inflate(R.layout.pager_corporate_item, null)
        val viewPager = container as ViewPager
        val newsData = newsList!![position]

        // The device width cancels out, leaving 107 dp in pixels times 0.625, truncated: if 107 dp
        // converts to 321 px, the height is 200.625, so 200 px.
        val i =
            ((PLUtils.getDeviceWidth(context) - (PLUtils.getDeviceWidth(
                context
            ) - PLUtils.convertDpToPixel(107, context)))
                    * 0.625).toInt()
        view.findViewById<CardView>(R.id.card_view).layoutParams.height = i
        view.findViewById<RelativeLayout>(R.id.videoLayout).layoutParams.height = i

        // Club news takes its base from the news entry of the URL data, other news from the
        // top-level cover base.
        if (isFromClubNews){
            view.findViewById<ImageView>(R.id.articleImage).load(
                context, url?.news?.coverImage + "/" + newsData.coverImage
            )
        }else {
            view.findViewById<ImageView>(R.id.articleImage).load(
                context,
                url?.coverImage + "/" + newsData.coverImage
            )
        }
        PLUtils.setValueToView(
            view.findViewById<PLNotoSansRegularTextView>(R.id.date),
            PLUtils.getDate(newsData.publishedDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")
        )
        PLUtils.setValueToView(view.findViewById<PLBukraMediumTextView>(R.id.league), newsData.header)

        // The type is matched ignoring case, so VIDEO or Video_Url also show the overlay.
        if ("video".equals(newsData.type, true) ||
            "video_url".equals(newsData.type, true)
        ) {
            view.findViewById<RelativeLayout>(R.id.videoLayout).visible()
        } else {
            view.findViewById<RelativeLayout>(R.id.videoLayout).gone()
        }

        // A tap on the card reports true, and since the card handles its own clicks, the page
        // listener below reports false only for taps outside the card.
        view.findViewById<CardView>(R.id.card_view).setOnClickListener {
            onItemClick?.invoke(newsData, true)
        }

        view.setOnClickListener {
            onItemClick?.invoke(newsData, false)
        }

        viewPager.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

}
