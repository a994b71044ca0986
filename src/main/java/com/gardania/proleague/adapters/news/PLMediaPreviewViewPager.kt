/*
 * Builds the pages of a ViewPager media preview, loading each PLMedia thumb into both a plain
 * image view and a zoomable view. Items whose type is "video" or "video_url", in any case, show
 * the plain image with a video overlay; all other items show only the zoomable view. A tap on a
 * video page starts a player activity with the file passed as the "video_url" extra, while a tap
 * on any other page starts nothing.
 */
package com.gardania.proleague.adapters.news

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.gardania.proleague.R
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.ui.common.PLVideoPlayActivity
import com.gardania.proleague.ui.common.PLYotubeVideoPlayerActivity
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible

import kotlinx.android.synthetic.main.pager_media_preview.view.*

class PLMediaPreviewViewPager(
    private val context: Context,
    private val media: List<PLMedia>?,
    private val onItemClick: ((PLMedia) -> Unit)? = null
) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null
    private var images: List<Any>? = null


    // A null list yields zero pages, which keeps the forced access in instantiateItem from being
    // reached.
    override fun getCount() = media?.size ?: 0


    override fun isViewFromObject(view: View, `object`: Any) = view === `object`


    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView: View = layoutInflater!!.inflate(R.layout.pager_media_preview, null)
        val viewPager = container as ViewPager
        // This local shadows the media list property, so the list is reached through this.
        val media = this.media!![position]
        itemView.imageView.load(context, media.thumb)
        itemView.myZoomageView.load(context, media.thumb)

        // Both views already hold the thumb, so this branch only switches visibility between the
        // overlayed plain image and the zoomable view.
        if (
            "video".equals(
                media.type,
                true
            ) or
            "video_url".equals(
                media.type,
                true
            )
        ) {
            itemView.videoOverlay.visible()
            itemView.imageView.visible()
            itemView.myZoomageView.gone()
        } else {
            itemView.videoOverlay.gone()
            itemView.imageView.gone()
            itemView.myZoomageView.visible()
        }
        itemView.setOnClickListener {
            if (
                "video".equals(
                    media.type,
                    true
                ) or
                "video_url".equals(
                    media.type,
                    true
                )
            ) {
                // A file containing "youtube", in any case, opens the YouTube player; any other
                // file, including a null one, goes to PLVideoPlayActivity.
                if (media.file?.contains("youtube", true) == true) {
                    val intent = Intent(context, PLYotubeVideoPlayerActivity::class.java)
                    intent.putExtra("video_url", media.file)
                    context?.startActivity(intent)
                } else {
                    val intent = Intent(context, PLVideoPlayActivity::class.java)
                    intent.putExtra("video_url", media.file)
                    context?.startActivity(intent)
                }
            }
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
