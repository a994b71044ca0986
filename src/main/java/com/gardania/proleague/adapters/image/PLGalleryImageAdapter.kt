/*
 * Shows a grid of image files given by path. Each bound row decodes its file and scales it to a
 * square thumbnail. A tap passes that path to the optional click callback. A null list gives zero
 * items, so binding only runs when the list exists.
 */
package com.gardania.proleague.adapters.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.image_item.view.*

class PLGalleryImageAdapter(val context: Context, private val imageList: ArrayList<String>?, private val onItemClick: ((String) -> Unit)? = null) :
    RecyclerView.Adapter<PLGalleryImageAdapter.ViewHolder>() {
    private var selectedPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var item = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false)
        return ViewHolder(item)
    }

    override fun getItemCount(): Int {
        return imageList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binds by adapterPosition rather than the position argument. The !! holds because a null
        // list makes getItemCount return 0, so no bind is requested.
        holder.bind(imageList!![holder.adapterPosition], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(image: String, adapterPosition: Int) {
            // decodeFile returns null when the path can't be decoded, and no thumbnail is
            // shown then.
            var myBitmap = BitmapFactory.decodeFile(image, BitmapFactory.Options())
            // Square thumbnail, a third of the screen width per side
            val scaled = myBitmap?.let { Bitmap.createScaledBitmap(
                it,
                (PLUtils.getDeviceWidth(context) / 3),
                (PLUtils.getDeviceWidth(context) / 3),
                true
            ) }
            // With a device width of 1080 the thumbnail is 360 by 360; integer division drops any
            // remainder, so 1081 also gives 360.
            itemView.image.setImageBitmap(scaled)
            // The listener captures the position and path from this bind, so a recycled view
            // reports the item it was last bound to.
            itemView.setOnClickListener {
                selectedPosition = adapterPosition
                onItemClick?.invoke(image)
            }
        }
    }
}
