/*
 * Shows a player's season performance entries as a list with one row per entry. Each row is
 * inflated from the same layout and gets its value and title from the entry at that position.
 */
package com.gardania.proleague.adapters.player_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.network.response.player.PLPlayerOverViewResponse
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView

/**
 * getItemCount and onBindViewHolder both index straight into stats. Row order matches list order,
 * and nothing is filtered out.
 */
class PLPlayerPerformanceAdapter(
    val stats: List<PLPlayerOverViewResponse.SeasonPerformance>,
    private var onItemClick: ((PLClubDetailsResponse.Latest) -> Unit)? = null
) :
    RecyclerView.Adapter<PLPlayerPerformanceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_player_profile_performance, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stats.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(stats[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(stats: PLPlayerOverViewResponse.SeasonPerformance) {
            with(itemView) {
                // A null value shows "-", so the row keeps a placeholder instead of going blank.
                // The name is set as it comes.
                findViewById<PLNotoSansBoldTextView>(R.id.statValue).text = stats.value ?: "-"
                findViewById<PLBukraRegularTextView>(R.id.statsTitle).text = stats.name
                setOnClickListener {

                }
            }
        }

    }
}
