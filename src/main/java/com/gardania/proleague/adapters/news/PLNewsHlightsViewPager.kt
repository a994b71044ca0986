/*
 * Pager adapter for highlight or news cards, with one inflated view per PLNews entry.
 * instantiateItem sizes the image, card and video areas to a fixed ratio, picks the cover path
 * from url according to isHiglites, fills the date and header, and marks video items. It then adds
 * the view to the ViewPager, and destroyItem removes it again. Tapping a card passes its news to
 * onItemClick.
 */
package com.gardania.proleague.adapters.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.R
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.pager_news_higlite_item.view.*

class PLNewsHlightsViewPager(
    context: Context,
    latest: List<PLNews>?,
    url: PLNewsResponse.Url?,
    isHiglites: Boolean = false,
    onItemClick: ((PLNews) -> Unit)? = null
) : PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    private val context: Context = context
    private val latest: List<PLNews>? = latest
    private val url: PLNewsResponse.Url? = url
    private val onItemClick: ((PLNews) -> Unit)? = onItemClick
    private var images: List<String?>? = null
    private val isHiglites: Boolean = isHiglites

    override fun getCount(): Int {
        return latest?.size ?: 0
    }

    // instantiateItem returns the page view itself as the key object, so a page matches only by
    // identity.
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = layoutInflater!!.inflate(R.layout.pager_news_higlite_item, null)
        val vp = container as ViewPager
        val imageWidthLarge = PLUtils.convertDpToPixel(180, context)
        // Height is 0.625 of a 180dp width. If convertDpToPixel gives 360, each of the three views
        // below gets 225.
        val imageViewHeightLarge: Int = (imageWidthLarge * 0.625).toInt()
        v.newsImage.layoutParams.height = imageViewHeightLarge
        v.card_view.layoutParams.height = imageViewHeightLarge
        v.videoLayout.layoutParams.height = imageViewHeightLarge
        val news = latest!![position]


        // Highlights use the highlight cover base from url and other items use the general cover
        // base. Both append the item's own coverImage after a slash.
        if (isHiglites) {
            (v.newsImage as ImageView?)!!.load(
                context,
                "${url?.highlight?.coverImage}/${news.coverImage}"
            )
        } else
            (v.newsImage as ImageView?)!!.load(
                context,
                "${url?.coverImage}/${news.coverImage}"
            )
        v.newsImage.scaleType = ImageView.ScaleType.FIT_XY
        // The published date is reformatted from a date-time pattern to day, full month name and
        // year.
        PLUtils.setValueToView(
            v.date,
            PLUtils.getDate(news.publishedDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")
        )
        PLUtils.setValueToView(v.header, news.header)
        // Both type names count as video, matched ignoring case, so VIDEO_URL also qualifies. Any
        // other type, including null, hides the video overlay.
        if ("video".equals(news.getType(), true) || "video_url".equals(
                news.getType(),
                true
            )
        ) {
            visible(v.videoLayout)
        } else {
            gone(v.videoLayout)
        }
        v.setOnClickListener {
            onItemClick?.invoke(news)

        }

        vp.addView(v, 0)
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    // Stores the list and asks the ViewPager to refresh its pages.
    fun setItemImage(images: List<String?>) {
        this.images = images
        notifyDataSetChanged()
    }

}
