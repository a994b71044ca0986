/*
 * Shows one row per competition from a player's stats summary. Binding a row loads the competition
 * logo, puts a vertical list of that competition's seasons inside the row, and fills five total
 * fields by summing each season's string counts. The competitions list is fixed at construction;
 * no method replaces it.
 */
package com.gardania.proleague.adapters.player_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlayerStatsSummaryResponse
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.adapter_player_stas_summary.view.*

class PlayerStatsSummaryAdapter(private val competitions: List<PlayerStatsSummaryResponse.Competition>) :
    RecyclerView.Adapter<PlayerStatsSummaryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_player_stas_summary, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return competitions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(competitions[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each bind rebuilds the row from this competition alone, so a recycled row never keeps
         * the previous competition's seasons or totals.
         */
        fun bind(competition: PlayerStatsSummaryResponse.Competition) {
            val logo = competition.logo
            itemView?.apply {
                competitionImage?.load(logo)
            }

            itemView?.apply {
                this.rvSeasons?.apply {
                    setVerticalManager()
                    // A new season adapter is created on every bind, so the nested list always
                    // matches the competition just bound.
                    adapter = PLPlayerStatsSeasonAdapter(competition.season)
                }
            }

            // Totals start at zero on every bind, so recycled rows don't add to the previous
            // competition's sums.
            var totalMatches = 0
            var totalPlayTime = 0
            var totalGoals = 0
            var totalYellow = 0
            var totalRed = 0
            competition.season.forEach {
                // A field that fails toInt throws, and the catch skips only that season's
                // remaining fields. For example, matchesPlayed "3" and playTime "x" add 3 to
                // matches, but that season adds nothing to play time, goals, yellow or red.
                try {
                    // A null field counts as zero through the elvis fallback.
                    totalMatches += it.matchesPlayed?.toInt() ?: 0
                    totalPlayTime += it.playTime?.toInt() ?: 0
                    totalGoals += it.goalsCount?.toInt() ?: 0
                    totalYellow += it.yCount?.toInt() ?: 0
                    totalRed += it.rCount?.toInt() ?: 0
                } catch (e: Exception) {
                }
            }
            itemView.apply {
                tvTotalMatches.text = totalMatches.toString()
                tvTotalPlayTime.text = totalPlayTime.toString()
                tvTotalGoals.text = totalGoals.toString()
                tvTotalYellowCard.text = totalYellow.toString()
                tvTotalRedCard.text = totalRed.toString()
            }
        }
    }
}
