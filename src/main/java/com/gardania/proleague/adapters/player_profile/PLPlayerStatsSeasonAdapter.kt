/*
 * Shows a player's per-season summary as table rows, one per season in list order. Each row fills
 * season name, matches played, play time, goals, yellow cards and red cards from the matching
 * Season fields.
 */
package com.gardania.proleague.adapters.player_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlayerStatsSummaryResponse
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLPlayerStatsSeasonAdapter(
    val seasons: List<PlayerStatsSummaryResponse.Season>
) : RecyclerView.Adapter<PLPlayerStatsSeasonAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_player_stats_value, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return seasons.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes seasons directly, with no filtering or reordering.
        holder.bindData(seasons[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(season: PlayerStatsSummaryResponse.Season) {
            itemView?.apply {
                // Every null field becomes an empty string. This way a recycled row never keeps
                // text left over from the season it showed before.
                findViewById<PLNotoSansRegularTextView>(R.id.tvSeason).text = season.name ?: ""
                findViewById<PLNotoSansRegularTextView>(R.id.tvMatches).text = season.matchesPlayed ?: ""
                findViewById<PLNotoSansRegularTextView>(R.id.playTime).text = season.playTime ?: ""
                findViewById<PLNotoSansRegularTextView>(R.id.tvGoals).text = season.goalsCount ?: ""
                findViewById<PLNotoSansRegularTextView>(R.id.yellowCard).text = season.yCount ?: ""
                findViewById<PLNotoSansRegularTextView>(R.id.redCard).text = season.rCount ?: ""
            }
        }
    }
}
