/*
 * Builds the pages of a swipeable advertisement carousel, one inflated layout per advertisement.
 * For each position the pager requests, instantiateItem inflates the page, sizes both images from
 * the screen width, loads the cover from a URL base chosen by isFantesy, wires the tap callback
 * and adds the page to the pager. destroyItem later removes that same view, and because the view
 * is also the page key, isViewFromObject matches by identity.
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
import com.gardania.proleague.models.PLNewsAddData
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible

class PLAdvertisementViewPager(
    private val context: Context,
    private val advertisements: List<PLNewsAddData>?,
    private val url: PLNewsResponse.Url?,
    private val isFantesy: Boolean = false,
    private val onItemClick: ((data: PLNewsAddData) -> Unit)? = null,
) : PagerAdapter() {


    private var images: List<*>? = null
    private var layoutInflater: LayoutInflater? = null

    /**
     * A null list counts as zero pages, so the pager never asks instantiateItem for a position and
     * its non-null assertion is not reached.
     */
    override fun getCount(): Int {
        return advertisements?.size ?: 0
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
        val view: View = layoutInflater!!.inflate(R.layout.layout_advertisement, null)
        val viewPager = container as ViewPager
        val adData = advertisements!![position]

        // Height is the screen width minus the converted margin, times 0.216, truncated: 1000 px
        // minus 40 px gives 960 * 0.216 = 207.36, so 207 px.
        val i =
            ((PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(
                PLUtils.getDimen(
                    context, R.dimen.margin_zero
                ), context
            ))
                    * 0.216).toInt()
        // Both images get the height because either one may end up visible.
        view.findViewById<ImageView>(R.id.fantesyImage).layoutParams.height = i
        view.findViewById<ImageView>(R.id.advertisementImage).layoutParams.height = i

        view.setOnClickListener {
            onItemClick?.invoke(adData)
        }

        // The flag picks which image shows and which base it loads from, the fantasypost base or
        // the advertisement base, and the other image is hidden.
        if (isFantesy) {
            view.findViewById<ImageView>(R.id.advertisementImage).gone()
            view.findViewById<ImageView>(R.id.fantesyImage).visible()
            view.findViewById<ImageView>(R.id.fantesyImage)
                .load(
                    context,
                    url?.fantasypost?.thumb + "/" + adData.cover?.thumb
                )
        } else {
            view.findViewById<ImageView>(R.id.fantesyImage).gone()
            view.findViewById<ImageView>(R.id.advertisementImage).visible()
            view.findViewById<ImageView>(R.id.advertisementImage)
                .load(context, url?.advertisement?.thumb + "/" + adData.cover?.thumb)
        }

        // The page must be added to the pager here, and the same view is returned as its key.
        viewPager.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

}
