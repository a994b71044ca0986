/*
 * Builds the pages of a ViewPager gallery from a list of PLGallery items, inflating one
 * pager_gallery_item view per page. Each page is sized to 0.625 of the screen width less a margin
 * and loads its thumbnail into two image views, of which only one is shown. The details layout
 * loads the item's own thumb and hides the card; the other layout loads the cover thumb, either as
 * given or joined to a base path from url, and shows an optional published date. Video items also
 * show the video layout, and a tap on a page reports the item and its position to onItemClick.
 */
package com.gardania.proleague.adapters.news

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gardania.proleague.R
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils

import kotlinx.android.synthetic.main.pager_gallery_item.view.*

class PLGalleryViewPager(
    private val context: Context,
    private val isBottomRoundedCorner: Boolean = false,
    private val isFromDetails: Boolean = false,
    private val url: PLNewsResponse.Url? = null,
    private val medias: List<PLGallery>?,
    private val centerCrop: Boolean = false,
    private val isDateVisible: Boolean = false,
    private val onItemClick: ((PLGallery, Int) -> Unit)? = null
) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null
    private var images: List<Any>? = null


    // A null list counts as zero pages, so ViewPager never calls instantiateItem with a null
    // medias.
    override fun getCount() = medias?.size ?: 0


    // instantiateItem returns the page view itself as its key, so identity comparison is enough to
    // match a view to its page.
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`


    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView: View = layoutInflater!!.inflate(R.layout.pager_gallery_item, null)
        val viewPager = container as ViewPager
        // Safe to force here because getCount yields 0 when medias is null.
        val gallery = medias!![position]

        // Both branches size the image and video areas to 0.625 of the device width less a margin
        // converted to pixels; with an available width of 1000 px the height is 625 px.
        if (isFromDetails) {
            val height =
                (PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(
                    PLUtils.getDimen(context, R.dimen.margin_zero),
                    context
                ))
            // Item height is 10/16 of the available width
            val finalHeight = height * 0.625
            itemView.imageRoundedBottom.layoutParams.height = finalHeight.toInt()
            itemView.videoLayout.layoutParams.height = finalHeight.toInt()
            itemView.imageRoundedBottom.load(context, gallery.thumb)
            itemView.imageRounded.load(context, gallery.thumb)
            itemView.card_view.gone()
        } else {
            itemView.card_view.visible()
            val height =
                (PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(
                    PLUtils.getDimen(context, R.dimen.margin_medium),
                    context
                ))
            // Item height is 10/16 of the available width
            val finalHeight = height * 0.625
            itemView.imageRoundedBottom.layoutParams.height = finalHeight.toInt()
            itemView.videoLayout.layoutParams.height = finalHeight.toInt()

            if (centerCrop) {
                itemView.imageRounded.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                itemView.imageRounded.scaleType = ImageView.ScaleType.FIT_XY
            }
            // A cover thumb that already starts with "http" is loaded as is; otherwise it is
            // joined with "/" to url.gallery.thumb, or to url.gallery.coverImage when that thumb,
            // or url itself, is null, so "a.jpg" under base path "base" becomes "base/a.jpg".
            if (gallery?.cover?.thumb?.startsWith("http") == true) {
                itemView.imageRoundedBottom.load(context, gallery.cover?.thumb)
            } else {
                if (url?.gallery?.thumb != null) {
                    itemView.imageRoundedBottom.load(
                        context,
                        "${url?.gallery?.thumb}/${gallery?.cover?.thumb}"
                    )
                } else {
                    itemView.imageRoundedBottom.load(
                        context,
                        "${url?.gallery?.coverImage}/${gallery?.cover?.thumb}"
                    )
                }
            }
            // Same URL choice as above, repeated for the other image view so whichever one is
            // shown below already has the image.
            if (gallery?.cover?.thumb?.startsWith("http") == true) {
                itemView.imageRounded.load(context, gallery.cover?.thumb)
            } else {
                if (url?.gallery?.thumb != null) {
                    itemView.imageRounded.load(
                        context,
                        "${url?.gallery?.thumb}/${gallery?.cover?.thumb}"
                    )
                } else {
                    itemView.imageRounded.load(
                        context,
                        "${url?.gallery?.coverImage}/${gallery?.cover?.thumb}"
                    )
                }
            }
            itemView.date.visible(isDateVisible)
            // The date is reformatted from the first pattern to the second; when publishedDate is
            // null the text is left as the layout sets it.
            gallery?.publishedDate?.let {
                itemView.date.text =
                    PLUtils.getDate(it, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")
            }
        }
        // Both image views were loaded above, so this only chooses which one is visible.
        if (isBottomRoundedCorner) {
            itemView.imageRounded.gone()
            itemView.imageRoundedBottom.visible()
        } else {
            itemView.imageRounded.visible()
            itemView.imageRoundedBottom.gone()
        }
        // Type matching ignores case, and a null type matches neither string, so such items hide
        // the video layout.
        if (
            "video".equals(
                gallery?.type,
                true
            ) or
            "video_url".equals(
                gallery?.type,
                true
            )
        ) {
            itemView.videoLayout.visible()
        } else {
            itemView.videoLayout.gone()
        }
        itemView.setOnClickListener {
            // With no callback set, a tap does nothing.
            onItemClick?.invoke(gallery, position)
        }
        viewPager.addView(itemView, 0)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    // Stores the list and asks the ViewPager to query the adapter again.
    fun setItemImage(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }
}
