/*
 * Shows a grid of media thumbnails in a RecyclerView, with each cell sized to a fixed ratio of
 * half the device width. onCreateViewHolder computes the shared height before any holder is bound,
 * and bind then applies it to the card and image. Non-image media get a video overlay. Taps are
 * forwarded to a listener set through setOnItemClickListener, which receives the item and its
 * position.
 */
package com.gardania.proleague.adapters.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLMedia
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible

class PLGalleryAdapter(
    val context: Context,
    private val mediaList: List<PLMedia>?

) : RecyclerView.Adapter<PLGalleryAdapter.ViewHolder>() {
    var imageViewHeightLarge: Double = 0.0


    private var onItemClick: ((data: PLMedia?, position: Int) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The cell height is half the device width times 0.625; for example a width of 1080 gives
        // 540 * 0.625 = 337.5, which bind truncates to 337 px.
        imageViewHeightLarge =
            (PLUtils.getDeviceWidth(context) - PLUtils.getDeviceWidth(context)/2) * 0.625
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.adapter_gallery_detail, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mediaList?.size ?: 0
    }

    override fun onBindViewHolder(holder: PLGalleryAdapter.ViewHolder, position: Int) {
        // Reads the holder's own adapterPosition rather than the position argument; the list must
        // be non-null here, which getItemCount already ensures by reporting zero for null.
        holder.bind(mediaList!![holder.adapterPosition], holder.adapterPosition)
    }

    fun setOnItemClickListener(onItemClick: ((data: PLMedia?, position: Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(objMedia: PLMedia, adapterPosition: Int) {

            itemView.findViewById<ImageView>(R.id.media).let {
                load(
                    it,
                    context,objMedia.thumb
                )
            }
            itemView.findViewById<CardView>(R.id.card_view).layoutParams.height = imageViewHeightLarge.toInt()
            itemView.findViewById<ImageView>(R.id.media).layoutParams.height = imageViewHeightLarge.toInt()
            // Any type other than the exact string "image" shows the overlay, and a null type
            // throws.
            if (objMedia.type!! != "image"){
                itemView.findViewById<RelativeLayout>(R.id.videoOverlay).visible()
            }else{
                itemView.findViewById<RelativeLayout>(R.id.videoOverlay).gone()
            }

            // The position is captured when the item is bound, so a click reports the index as it
            // was at bind time.
            itemView.setOnClickListener {
                onItemClick?.invoke(objMedia, adapterPosition)
            }
        }
    }
}
