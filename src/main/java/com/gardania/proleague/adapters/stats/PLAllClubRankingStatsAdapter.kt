/*
 * Shows club standings in a RecyclerView, one row per Standing, with a rank, the club name, its
 * points and its image. Data enters through the constructor or replaceData, getItemCount and
 * onBindViewHolder read it from stats, and ViewHolder.bind fills each adapter_club_stats_items
 * row. Clicks go through the onItemClick field, which setOnItemClickListener can replace at any
 * time.
 */
package com.gardania.proleague.adapters.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.PLAllClubRankingStatsResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_club_stats_items.view.*

class PLAllClubRankingStatsAdapter(
    private var stats: List<PLAllClubRankingStatsResponse.Standing>,
    private var onItemClick: ((stat: PLAllClubRankingStatsResponse.Standing) -> Unit?)? = null
) :
    RecyclerView.Adapter<PLAllClubRankingStatsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // The rank is the row position plus one, so position 0 shows "1". It follows list order,
        // not any ranking field in the Standing.
        fun bind(data: PLAllClubRankingStatsResponse.Standing, adapterPosition: Int) {
            // PLClubStatsAdapter uses the same row layout, so each bind sets club, clubLogo and
            // rank visibility explicitly.
            itemView.club.gone()
            itemView.clubLogo.visible()
            itemView.rank.visible()

            itemView.rank.text = (adapterPosition + 1).toString()
            itemView.clubName.text = data.name
            itemView.goals.text = data.points

            itemView.image.load(itemView.context, data.image)

            // The listener reads onItemClick at click time, so a callback set later still applies.
            // Rebinding a recycled view replaces the listener with one for the new item.
            itemView.setOnClickListener {
                onItemClick?.invoke(data)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_club_stats_items, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stats.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(stats[position], holder.adapterPosition)
    }

    fun setOnItemClickListener(onItemClick: (stat: PLAllClubRankingStatsResponse.Standing) -> Unit?) {
        this.onItemClick = onItemClick
    }

    // Swaps in the whole list and rebinds every row, which also recomputes the position-based
    // ranks.
    fun replaceData(stats: List<PLAllClubRankingStatsResponse.Standing>) {
        this.stats = stats
        notifyDataSetChanged()
    }

}
