/*
 * Pager adapter for full-width news cards, with one inflated view per PLNews entry. The init block
 * computes one image height from the device width. instantiateItem applies that height, chooses
 * the cover image path by source flag, fills the date and header, and shows the video overlay for
 * video items. It then adds the page to the ViewPager, and destroyItem removes it. Card taps and
 * image taps both call onItemClick, with a flag that says which one was tapped.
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
import kotlinx.android.synthetic.main.pager_news_item.view.*

class PLNewsViewPager(
    context: Context,
    latest: List<PLNews>?,
    url: PLNewsResponse.Url?,
    isHiglites: Boolean = false,
    isFromClubNews: Boolean = false,
    isFromMatchNews: Boolean = false,
    onItemClick: ((PLNews, Boolean) -> Unit)? = null
) : PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    private val context: Context = context
    private val latest: List<PLNews>? = latest
    private val url: PLNewsResponse.Url? = url
    private val onItemClick: ((PLNews, Boolean) -> Unit)? = onItemClick
    private var images: List<String?>? = null
    private val isHiglites: Boolean = isHiglites
    private var imageViewHeightLarge: Double

    init {
        // Height is 0.625 of the device width minus a converted margin. For example, a width of
        // 1080 and a margin of 48 give 1032 * 0.625 = 645.0, which becomes 645 when applied.
        imageViewHeightLarge = (PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(
            PLUtils.getDimen(
                context,
                R.dimen.margin_large
            ), context
        )) * 0.625
    }

    private val isFromClubNews: Boolean = isFromClubNews
    private val isFromMatchNews: Boolean = isFromMatchNews

    override fun getCount(): Int {
        return latest?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = layoutInflater!!.inflate(R.layout.pager_news_item, null)
        val vp = container as ViewPager
        val news = latest!![position]
        v.newsImage.layoutParams.height = imageViewHeightLarge.toInt()
        v.videoLayout.layoutParams.height = imageViewHeightLarge.toInt()
        // Flags are checked in order, so isHiglites wins over isFromClubNews, which wins over
        // isFromMatchNews. Match news uses coverImage as the full path, with no base from url.
        when {
            isHiglites -> {
                (v.newsImage as ImageView?)!!.load(
                    context, "${url?.highlight?.coverImage}/${news.coverImage}")
            }
            isFromClubNews -> {
                (v.newsImage as ImageView?)!!.load(context, "${url?.news?.coverImage}/${news.coverImage}")
            }
            isFromMatchNews -> {
                (v.newsImage as ImageView?)!!.load(context, news.coverImage)
            }
            else -> {
                (v.newsImage as ImageView?)!!.load(context, "${url?.coverImage}/${news.coverImage}")
            }
        }
        // Converts the published date from a date-time pattern to day, full month name and year.
        PLUtils.setValueToView(v.date, PLUtils.getDate(news.publishedDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"))
        PLUtils.setValueToView(v.header, news.header)
        // Only the type video, matched ignoring case, shows the overlay here; video_url does not.
        if ("video".equals(news.getType(), true)) {
            visible(v.videoLayout)
        } else
            gone(v.videoLayout)
        v.setOnClickListener {
            onItemClick?.invoke(news, false)
        }
        // The image has its own listener, so taps on it report true while taps elsewhere on the
        // card report false.
        v.newsImage.setOnClickListener {
            onItemClick?.invoke(news, true)
        }
        // Club news shows the date in the dateOpacity view and hides the plain date view, and
        // every other source does the reverse, so exactly one date view is visible.
        if (isFromClubNews) {
            PLUtils.setValueToView(v.dateOpacity,
                PLUtils.getDate(news.publishedDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"))
            visible(v.dateOpacity)
            gone(v.date)
        } else {
            gone(v.dateOpacity)
            visible(v.date)
        }

        vp.addView(v, 0)
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    fun setItemImage(images: List<String?>) {
        this.images = images
        notifyDataSetChanged()
    }

}
