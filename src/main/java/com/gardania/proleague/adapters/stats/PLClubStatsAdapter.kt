/*
 * Lists per-club statistics in a RecyclerView, one StatsTeam per row, showing rank, name, stat
 * value and image. The list comes from the constructor or replaceData and is read by getItemCount
 * and onBindViewHolder, and ViewHolder.bind fills the shared adapter_club_stats_items row. Taps
 * are reported through onItemClick, which setOnItemClickListener may set after construction.
 */
package com.gardania.proleague.adapters.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.PLClubStatsResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_club_stats_items.view.*

class PLClubStatsAdapter(
    private var stats: List<PLClubStatsResponse.StatsTeam>,
    private var onItemClick: ((stat: PLClubStatsResponse.StatsTeam) -> Unit?)? = null
) :
    RecyclerView.Adapter<PLClubStatsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Rank comes from position alone: the third row, position 2, shows "3". The list must
        // already be in the wanted order.
        fun bind(data: PLClubStatsResponse.StatsTeam, adapterPosition: Int) {
            itemView.club.gone()
            itemView.clubLogo.visible()
            itemView.rank.visible()

            itemView.rank.text = (adapterPosition + 1).toString()
            itemView.clubName.text = data.name
            // The goals view holds the stat value here, where the standings adapter puts points in
            // it.
            itemView.goals.text = data.value

            itemView.image.load(itemView.context, data.image)

            // Each bind sets a new listener, so a recycled row reports the item it currently
            // shows. The callback is looked up only when the row is clicked.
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

    fun setOnItemClickListener(onItemClick: (stat: PLClubStatsResponse.StatsTeam) -> Unit?) {
        this.onItemClick = onItemClick
    }

    // Rebinds every row after the swap, so ranks match the new order.
    fun replaceData(stats: List<PLClubStatsResponse.StatsTeam>) {
        this.stats = stats
        notifyDataSetChanged()
    }

}
