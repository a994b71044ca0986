/*
 * Shows club news items as RecyclerView cards with image, formatted date, header and a video
 * marker, reporting taps through onItemClick. Each bind builds the image path from either the news
 * cover base in url or the plain urlString, then appends the item's coverImage. replaceData swaps
 * the list and redraws every row, while setUrl only stores urlString, so it reaches rows bound
 * after the next refresh or scroll.
 */
package com.gardania.proleague.adapters.player_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLLatestNewsAdapter(
    val context: Context,
    private var data: List<PLClubDetailsResponse.Latest>,
    private var url: PLClubDetailsResponse.Url?,
    private var urlString:String? = null,
    private var onItemClick: ((PLClubDetailsResponse.Latest) -> Unit)? = null
) : RecyclerView.Adapter<PLLatestNewsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.adapter_latest_news,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(selectedItem: PLClubDetailsResponse.Latest) {
            val deviceWidth = PLUtils.getDeviceWidth(context)
            val margin = deviceWidth - PLUtils.convertDpToPixel(107, context)

            val width = deviceWidth - margin
            // card height follows a 16:10 ratio of the width
            val height = width * 0.625
            // Width reduces to 107dp in pixels whatever the screen width, so every card gets the
            // same height on a given device.
            itemView.findViewById<CardView>(R.id.card_view)?.layoutParams?.height = height.toInt()

            // A base taken from url gets a slash added here, but urlString is used as given: with
            // a coverImage base "news" and item "a.jpg" the result is "news/a.jpg", while
            // urlString must already be "news/" to give the same.
            val path = if (url?.news?.coverImage != null){
                url?.news?.coverImage +"/"
            }else urlString

            val articleImage = itemView.findViewById<ImageView>(R.id.articleImage)
            load(articleImage, context, path + selectedItem.coverImage)
            PLUtils.setValueToView(itemView.findViewById<PLNotoSansRegularTextView>(R.id.date), PLUtils.getDate(selectedItem.publishedDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy"))

            PLUtils.setValueToView(itemView.findViewById<PLNotoSansBoldTextView>(R.id.title), selectedItem.header)
            // Types video and video_url match regardless of case; the else branch must hide the
            // overlay because a recycled holder may still show it from an earlier video row.
            if("video".equals(selectedItem.type,true) || "video_url".equals(selectedItem.type,true)){
                itemView?.findViewById<RelativeLayout>(R.id.videoLayout)?.let {
                    it.visible()
                }
            }else{
                itemView?.findViewById<RelativeLayout>(R.id.videoLayout)?.let {
                    it.gone()
                }
            }
            itemView.setOnClickListener {
                onItemClick?.invoke(selectedItem)
            }
        }

    }

    fun replaceData(data: List<PLClubDetailsResponse.Latest>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setUrl(url: String) {
        this.urlString = url
    }

}
