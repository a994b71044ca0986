/*
 * Shows attached feedback media as square thumbnails, each a third of the device width wide, and
 * reports taps on a thumbnail or its delete button through two optional callbacks. The caller
 * registers callbacks with the two setters, appends items with setImageList and drops them with
 * removeItem. For each item, bind picks a frame taken from the video, a loaded image, or a fixed
 * audio icon, depending on the item's type.
 */
package com.gardania.proleague.adapters.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.feedback.PLFeedbackMediaResponse.FeedbackMediaData
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.image_item.view.*

class PLFeedbackAttachAdapter(val context: Context, private val mediaList: ArrayList<FeedbackMediaData>) :
    RecyclerView.Adapter<PLFeedbackAttachAdapter.ViewHolder>() {
    // The click lambdas read these fields when a tap happens, not when the row is bound, so a
    // listener set after rows appear still takes effect. While a field is null, taps are ignored.
    private var onDeleteClick: ((FeedbackMediaData, Int) -> Unit)? = null
    private var onItemClick: ((FeedbackMediaData, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binds by adapterPosition, not by the position argument. That index is also captured in
        // the row's click lambdas, which is why removeItem has to rebind the rows after a removal.
        holder.bind(mediaList[holder.adapterPosition], holder.adapterPosition)
    }

    fun setDeleteClickListener(onDeleteClick: ((FeedbackMediaData, Int) -> Unit)?) {
        this.onDeleteClick = onDeleteClick
    }

    fun setItemClickListener(onItemClick: ((FeedbackMediaData, Int) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    // Appends one item at the end and redraws the whole list. The list is the same ArrayList
    // object the caller passed in, so the caller's reference sees the addition too.
    fun setImageList(mediaItem: FeedbackMediaData){
        mediaList.add(mediaItem)
        notifyDataSetChanged()
    }

    // Removing an item shifts every later item down one index, so the following rows are also
    // marked changed and rebound, which refreshes the positions their click lambdas carry. For
    // example, removing index 1 of four items turns old indices 2 and 3 into 1 and 2. An index
    // outside 0 until size makes removeAt throw.
    fun removeItem(position: Int) {
        mediaList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, mediaList.size)
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(media: FeedbackMediaData, adapterPosition: Int) {
            // Width and height both get a third of the device width, so cells are square; a
            // 1080-pixel-wide screen gives 360-by-360 cells.
            itemView.layoutParams.width = PLUtils.getDeviceWidth(context) / 3
            itemView.layoutParams.height = PLUtils.getDeviceWidth(context) / 3
            // The delete tap reads the item back from this tag rather than using the captured
            // media.
            itemView.deleteMedia?.tag = media
            itemView.image.setClipToOutline(true)
            // Type is matched ignoring case. Any other type, including null, falls through to the
            // audio icon.
            if ("video".equals(media.type, ignoreCase = true)) {
                // The thumbnail is a frame PLUtils pulls from the media URL, shown stretched with
                // the video overlay visible.
                itemView.image.setImageBitmap(PLUtils.retrieveVideoFrameFromVideo(media.mediaUrl))
                itemView.image.scaleType = ImageView.ScaleType.FIT_XY
                itemView.videoLayout.visible()
            } else if ("image".equals(media.type, ignoreCase = true)) {
                itemView.image.load(context, media.mediaUrl)
                itemView.image.scaleType = ImageView.ScaleType.FIT_XY
                itemView.videoLayout.gone()
            } else {
                // CENTER_INSIDE keeps the audio icon unstretched, unlike the FIT_XY thumbnails.
                itemView.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
                itemView.image.setImageResource(R.drawable.ic_audio_rate)
                itemView.videoLayout.gone()
            }

            itemView.image?.setOnClickListener{
                onItemClick?.invoke(media, adapterPosition)
            }

            itemView.deleteMedia?.setOnClickListener{
                onDeleteClick?.invoke(it.tag as FeedbackMediaData, adapterPosition)
            }
        }
    }

}
