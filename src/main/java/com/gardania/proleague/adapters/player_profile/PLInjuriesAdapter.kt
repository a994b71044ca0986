/*
 * Fills a RecyclerView with four news cards from the adapter_latest_news layout, each showing the
 * same built-in image, date and title instead of data from a list. onCreateViewHolder inflates a
 * card without attaching it to the parent, and onBindViewHolder hands each holder to bind, which
 * sizes the card and fills its views without looking at the position.
 */
package com.gardania.proleague.adapters.player_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLInjuriesAdapter(
    val context: Context,
    private var onItemClick: ((PLClubDetailsResponse.Latest) -> Unit)? = null
) : RecyclerView.Adapter<PLInjuriesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.adapter_latest_news,
            parent,
            false
        )
        return ViewHolder(view)
    }

    /**
     * The row count is fixed at four, independent of any data.
     */
    override fun getItemCount() = 4

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            val deviceWidth = PLUtils.getDeviceWidth(context)
            val margin = deviceWidth - PLUtils.convertDpToPixel(107, context)

            // Since margin is deviceWidth minus 107dp, width always comes out as 107dp in pixels
            // whatever the screen width; at a density of 3 that is 321px, giving a height of about
            // 200px.
            val width = deviceWidth - margin
            // card height follows a 16:10 ratio of the width
            val height = width * 0.625
            itemView.findViewById<CardView>(R.id.card_view)?.layoutParams?.height = height.toInt()

            val articleImage = itemView.findViewById<ImageView>(R.id.articleImage)
            load(articleImage, context, null, R.drawable.dummy1)
            PLUtils.setValueToView(itemView.findViewById<PLNotoSansRegularTextView>(R.id.date), "02-07-2020")

            PLUtils.setValueToView(itemView.findViewById<PLNotoSansBoldTextView>(R.id.title), "Sharjah thrash Fujairah 3-0")
            itemView.setOnClickListener {
            }
        }

    }


}
