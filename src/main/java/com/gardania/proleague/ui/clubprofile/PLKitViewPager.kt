/*
 * Pager adapter that shows one page per kit, each page a single image filling a fixed-height
 * frame. instantiateItem inflates the page, sets its height from the device width, and builds the
 * image address from the club's kit base path followed by the kit's image name. A tap on a page
 * passes that kit to onItemClick. instantiateItem returns the page view itself as its key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.gardania.proleague.ui.clubprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible

class PLKitViewPager(
    private val context: Context,
    private val url: PLClubDetailsResponse.Url? = null,
    private val medias: List<PLClubDetailsResponse.Kits>?,
    private val onItemClick: ((PLClubDetailsResponse.Kits) -> Unit)? = null
) : PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    private var images: List<Any>? = null
    override fun getCount(): Int {
        // A null kit list gives zero pages.
        return medias?.size ?: 0
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view === item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = layoutInflater!!.inflate(R.layout.pager_club_kit_item, null)
        val vp = container as ViewPager
        // The pager asks only for positions below getCount, so medias is non-null here.
        val banner = medias!![position]
        val imgView = view.findViewById<ImageView>(R.id.imageRounded)
        imgView.visible()
        // The height is 0.625 of the width minus 15dp. For example, with a width of 1080 and 15dp
        // converting to 45px, (1080 − 45) × 0.625 = 646.875, which is cut to 646.
        val imageHeight =
            (PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(15, context)) * .625
        view.findViewById<RelativeLayout>(R.id.videoLayout).layoutParams.height =
            imageHeight.toInt()
        imgView.layoutParams.height = imageHeight.toInt()
        imgView.scaleType = ImageView.ScaleType.FIT_XY
        // When the kits base path is present, a "/" is added after it: base "k" and image "a.png"
        // give "k/a.png". Without a base path, only the image part is used.
        imgView.load(context, url?.team?.kits?.let { "$it/" }.orEmpty() + banner?.image)
        // The video frame is given the computed height but then hidden, so only the image is
        // visible.
        view.findViewById<RelativeLayout>(R.id.videoLayout).gone()
        view.setOnClickListener {
            onItemClick?.invoke(banner)
        }
        // Adds the page at child index 0 of the pager.
        vp.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val vp = container as ViewPager
        val view = item as View
        vp.removeView(view)
    }

    /**
     * Stores the list and asks the pager to refresh, but the page count and page content still
     * come from medias.
     */
    fun setItemImage(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }


}
