/*
 * Shows related news items as cards in a RecyclerView, each inflated from the clubs-update layout.
 * The adapter takes a possibly null list and an optional click callback, and getItemCount reports
 * zero for a null list, so binding only runs when the list exists. Each bind sizes the card, loads
 * the cover image, fills the date and header text, toggles a video marker by the item's type, and
 * wires the row click to the callback with that item.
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
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLRelatedNewsAdapter(val context: Context, private val data: List<PLNews>?, private var onItemClick: ((PLNews) -> Unit)? = null) :
    RecyclerView.Adapter<PLRelatedNewsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_clubs_update, parent, false)
        )
    }

    override fun getItemCount(): Int {

        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The non-null assertion holds because a null list gives a count of zero, so this method
        // is never called for it.
        holder.bind(data!![position])
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(selectedItem: PLNews) {
            // The device width cancels out, so width is just the converted value of 107; if that
            // conversion gives 321 pixels, the height below is 200.625, truncated to 200.
            val width =
                PLUtils.getDeviceWidth(context) - (PLUtils.getDeviceWidth(context) - PLUtils.convertDpToPixel(
                    107,
                    context
                ))
            // Card height keeps a 16:10 aspect ratio
            val height = width * 0.625
            itemView.findViewById<CardView>(R.id.card_view).layoutParams.height = height.toInt()
            val imageView = itemView.findViewById<ImageView>(R.id.articleImage)
            imageView.load(
                context,
                selectedItem.coverImage
            )
           PLUtils.setValueToView(
               itemView.findViewById<PLNotoSansRegularTextView>(R.id.date),
               PLUtils.getDate(
                   selectedItem.publishedDate,
                   "yyyy-MM-dd HH:mm:ss",
                   "dd MMMM yyyy"
               )
           )
           PLUtils.setValueToView(itemView.findViewById<PLBukraMediumTextView>(R.id.league), selectedItem.header)
            // Type matching ignores case, so "VIDEO" or "Video_Url" also count as video. Both
            // branches set visibility because a recycled holder keeps the previous row's state.
            if ("video".equals(selectedItem.type, true) || "video_url".equals(selectedItem.type, true)) {
                itemView.findViewById<RelativeLayout>(R.id.videoLayout).visible()
            } else {
                itemView.findViewById<RelativeLayout>(R.id.videoLayout).gone()
            }
            // The listener is replaced on every bind so that a recycled row reports its current
            // item, not the one it showed before.
            itemView.setOnClickListener {
                onItemClick?.invoke(selectedItem)
            }
        }
    }
}
