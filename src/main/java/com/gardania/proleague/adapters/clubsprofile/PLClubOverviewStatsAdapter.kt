/*
 * Displays club statistics as a list, each row showing one Stats entry's value and name. Rows are
 * inflated from the parent's context, so the adapter takes no Context. Binding only copies the two
 * strings into the row's views.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import kotlinx.android.synthetic.main.adapter_club_profile_overview_stats.view.*

class PLClubOverviewStatsAdapter(
    val stats: List<PLClubDetailsResponse.Stats>,
    private var onItemClick: ((PLClubDetailsResponse.Latest) -> Unit)? = null
) : RecyclerView.Adapter<PLClubOverviewStatsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLClubOverviewStatsAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_club_profile_overview_stats, parent, false)
        return ViewHolder(view)
    }

    // Row count follows the stats list directly, so an empty list shows no rows.
    override fun getItemCount() = stats.size

    // The position is used only to pick the Stats entry, and bind receives nothing else.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(stats[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(stats: PLClubDetailsResponse.Stats) {
            itemView.statValue.text = stats.value
            itemView.statsTitle.text = stats.name

            itemView.setOnClickListener {
            }
        }
    }
}
