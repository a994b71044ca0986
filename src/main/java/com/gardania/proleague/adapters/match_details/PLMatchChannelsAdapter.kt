/*
 * Shows the logos of a match's channels, one row per Channel. Each row's image comes from the
 * channel's logo field.
 */
package com.gardania.proleague.adapters.match_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.match_details.Channel
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.adapter_match_channel.view.*

class PLMatchChannelsAdapter(
    val context: Context,
    private val channelList: List<Channel>?,
    private var onItemClick: (() -> Unit)? = null
) : RecyclerView.Adapter<PLMatchChannelsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var item = LayoutInflater.from(context).inflate(R.layout.adapter_match_channel, parent, false)
        return ViewHolder(item)
    }

    override fun getItemCount(): Int {
        return channelList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because a null list gives getItemCount 0, so bind is never requested. A
        // null entry inside the list is still allowed and makes no load call.
        holder.bind(channelList!![holder.adapterPosition])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(channel: Channel?) {
            channel?.let {
                itemView.channelImage.load(it.logo)
            }

        }

    }

    // Swaps the stored callback after construction, replacing the one passed to the constructor.
    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }
}
