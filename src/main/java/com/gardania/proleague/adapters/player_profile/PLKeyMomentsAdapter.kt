/*
 * Pages through a list of gallery items in a ViewPager, one rounded image card per item with an
 * optional date and a click callback. instantiateItem inflates adapter_key_moments, sizes and
 * fills the card, adds it to the pager and returns the view itself as the page key.
 * isViewFromObject matches that key by identity and destroyItem removes it. The page count comes
 * from medias alone.
 */
package com.gardania.proleague.adapters.player_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.github.siyamed.shapeimageview.RoundedImageView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLKeyMomentsAdapter(
    private val context: Context,
    private val isBottomRoundedCorner: Boolean = false,
    private val isFromDetails: Boolean = false,
    private val url: PLNewsResponse.Url? = null,
    private val medias: List<PLGallery>?,
    private val centerCrop: Boolean = false,
    private val isDateVisible: Boolean = false,
    private val onItemClick: ((gallery:PLGallery, position:Int) -> Unit)? = null
) : PagerAdapter() {

    private lateinit var layoutInflater: LayoutInflater
    private var images: List<String>? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return medias?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With no parent given, the root's layout attributes are ignored; addView later gives the
        // page the pager's own layout params.
        val itemView = layoutInflater.inflate(R.layout.adapter_key_moments, null)

        val viewPager = container as ViewPager
        val gallery = medias!![position]
        // Image height is 0.625 of the device width less the margin_zero dimension; on a 1080px
        // screen where that dimension converts to 0px, the height is 675px.
        itemView.findViewById<RoundedImageView>(R.id.articleImage).layoutParams.height =
            (PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(PLUtils.getDimen(
                context,
                R.dimen.margin_zero
            ), context))
            .times(0.625).toInt()

        // Thumbs that already start with http are loaded as they are; otherwise the thumb is
        // treated as a relative name and joined with a slash to the gallery thumb base, or to the
        // cover image base when there is no thumb base.
        if (gallery?.cover?.thumb?.startsWith("http") == true) {
            load(
                itemView.findViewById<RoundedImageView>(R.id.articleImage),
                context,
               gallery?.cover?.thumb
            )
        } else if (url?.gallery?.thumb != null) {
            load(
                itemView.findViewById<RoundedImageView>(R.id.articleImage),
                context,
               url?.gallery?.thumb + "/" + gallery?.cover?.thumb
            )
        } else {
            load(
                itemView.findViewById<RoundedImageView>(R.id.articleImage),
                context,
                url?.gallery?.coverImage + "/" + gallery?.cover?.thumb
            )
        }
        // The date stays blank when publishedDate is null; each page is freshly inflated, so no
        // earlier text can remain.
        gallery?.publishedDate?.let {
            itemView.findViewById<PLNotoSansRegularTextView>(R.id.date).text = PLUtils.getDate(it, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")
        }
        itemView.setOnClickListener {
            onItemClick?.invoke(gallery, position)
        }

        viewPager.addView(itemView, 0)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    fun setItemImage(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }
}
