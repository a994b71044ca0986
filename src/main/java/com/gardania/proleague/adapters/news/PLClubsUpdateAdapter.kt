/*
 * Binds a list of news items to recycler rows, each showing a cover image, a reformatted publish
 * date and a header. onCreateViewHolder inflates the row layout, and onBindViewHolder passes the
 * item at that position to ViewHolder.bind, which fills the views using the adapter's context and
 * URL bases.
 */
package com.gardania.proleague.adapters.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.models.PLNewsAddData
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLClubsUpdateAdapter(
    val context: Context, private val newsData: List<PLNewsAddData>?,
    private val url: PLNewsResponse.Url?
) : RecyclerView.Adapter<PLClubsUpdateAdapter.ViewHolder>() {

    private var onItemClick: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_clubs_update, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null list yields zero rows, so onBindViewHolder is never handed a position and its
     * non-null assertion is not reached.
     */
    override fun getItemCount(): Int {
        return newsData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = newsData!![position]
        holder.bind(data)
    }

    /**
     * Inner, so bind can read the adapter's context and url.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLNewsAddData) {
            itemView.findViewById<ImageView>(R.id.articleImage)
                .load(context, url?.fantasypost?.thumb + "/" + data.cover?.thumb)
            // The publish date is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as day,
            // full month name and year.
            PLUtils.setValueToView(
                itemView.findViewById<PLNotoSansRegularTextView>(R.id.date),
                PLUtils.getDate(data.publishedDate, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")
            )
            PLUtils.setValueToView(itemView.findViewById<PLBukraMediumTextView>(R.id.league), data.header)

            itemView.setOnClickListener {
            }
        }
    }

    /**
     * Stores the callback, replacing any earlier one; passing null clears it.
     */
    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }
}
