/*
 * Feeds a ViewPager with one page per advertisement, or per fantasy post when isFantesy is set.
 * Each page is inflated from pager_news_item and shows a cover image, a reformatted publish date
 * and a header. The same flag picks the base thumb path on url for both image loading and the
 * click callback, so the image shown and the address passed to onItemClick always match. Pages are
 * added to the pager when created and removed when destroyed, and the page view itself is the key
 * object the pager tracks.
 */
package com.gardania.proleague.adapters.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gardania.proleague.R
import com.gardania.proleague.models.PLNewsAddData
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLFantasyViewPager(
    private val context: Context,
    private val advertisements: List<PLNewsAddData>?,
    private val url: PLNewsResponse.Url?,
    private val isFantesy: Boolean = false,
    private val onItemClick: ((data: PLNewsAddData, url: String) -> Unit)? = null
) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null
    private var images: List<Any?>? = null
    /**
     * Image height is set to a 16:10 ratio of the usable width, which is the device width minus
     * margin_large converted to pixels; for example a width of 1080 px and a 40 px margin give
     * (1080 - 40) * 0.625 = 650.
     */
    private var imageViewHeightLarge =
        (PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(
            PLUtils.getDimen(
                context,
                R.dimen.margin_large
            ),
            context
        )) * 0.625

    override fun getCount(): Int {
        // A null list yields zero pages, so instantiateItem, which dereferences the list with !!,
        // is not reached in that case.
        return advertisements?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view: View =
            layoutInflater!!.inflate(R.layout.pager_news_item, null)

        val vp = container as ViewPager
        val data = advertisements!![position]
        view.findViewById<ImageView>(R.id.newsImage).layoutParams.height =
            imageViewHeightLarge.toInt()
        view.findViewById<RelativeLayout>(R.id.videoLayout).layoutParams.height =
            imageViewHeightLarge.toInt()
        view.findViewById<ImageView>(R.id.newsImage).scaleType = ImageView.ScaleType.CENTER_CROP
        // The cover path is appended after a slash to the fantasy-post thumb base or the
        // advertisement thumb base, depending on isFantesy.
        if (isFantesy) {
            load(
                view.findViewById(R.id.newsImage),
                context,
                url?.fantasypost?.thumb + "/" + data.cover?.thumb
            )
        } else {
            load(
                view.findViewById(R.id.newsImage),
                context,
                url?.advertisement?.thumb + "/" + data.cover?.thumb
            )

        }

        // The publish date is parsed as yyyy-MM-dd HH:mm:ss and shown as, for example, 05 March
        // 2024.
        PLUtils.setValueToView(
            view.findViewById(R.id.date),
            PLUtils.getDate(
                data.publishedDate,
                "yyyy-MM-dd HH:mm:ss",
                "dd MMMM yyyy"
            )
        )
        PLUtils.setValueToView(
            view.findViewById(R.id.header),
            data.header
        )
        val videoLayout: RelativeLayout =
            view.findViewById(R.id.videoLayout)
        // Pages here always show a still image, so the video container is hidden even though it
        // was sized above.
        videoLayout.gone()

        // The address is rebuilt the same way as in the load call above, so the listener gets the
        // image location along with the item.
        view.setOnClickListener {
            onItemClick?.invoke(
                data, (if (isFantesy) url?.fantasypost?.thumb else url?.advertisement?.thumb) + "/" + data.cover?.thumb
            )
        }
        view.findViewById<PLNotoSansRegularTextView>(R.id.dateOpacity).gone()
        view.findViewById<PLNotoSansRegularTextView>(R.id.date).visible()
        // The view is returned as the page key, which lets isViewFromObject match pages by
        // reference and lets destroyItem remove the same view.
        vp.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val vp = container as ViewPager
        val view = obj as View
        vp.removeView(view)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * Stores the list and asks the pager to refresh its pages.
     */
    fun setItemImage(images: List<String>?) {
        this.images = images
        notifyDataSetChanged()
    }
}
