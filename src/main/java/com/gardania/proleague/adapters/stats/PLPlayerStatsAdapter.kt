/*
 * Lists players in a RecyclerView ranked by row order, showing each player's club logo, nickname,
 * position and stat value. onBindViewHolder passes the player and the holder's adapter position to
 * bind, which sets every view and attaches the row and club-logo callbacks. replaceData swaps the
 * whole list and redraws all rows. climbingLeaderboard is a standalone helper that reads no
 * adapter state.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.PLPlayerStatsResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLPlayerStatsAdapter(
    val context: Context,
    private var players: List<PLPlayerStatsResponse.StatsPlayer>,
    private var onItemClick: ((PLPlayerStatsResponse.StatsPlayer) -> Unit)? = null,
    private var onClubItemClick: ((PLPlayerStatsResponse.StatsPlayer) -> Unit)? = null,
) : RecyclerView.Adapter<PLPlayerStatsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_player_stats_items,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = players.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The rank shown comes from the holder's position at bind time, not from any field of the
        // player.
        holder.bind(players[position], holder.adapterPosition)
    }

    /**
     * Replaces the row callback from the constructor; the club-logo callback can only be set
     * through the constructor.
     */
    fun setOnItemClickListener(onItemClick: ((PLPlayerStatsResponse.StatsPlayer) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: PLPlayerStatsResponse.StatsPlayer, adapterPosition: Int) {
            itemView.findViewById<PLNotoSansRegularTextView>(R.id.club).gone()
            // Tapping the club logo fires onClubItemClick.
            itemView.findViewById<LinearLayout>(R.id.clubLogo).setOnClickListener {
                onClubItemClick?.invoke(data)
            }
            itemView.findViewById<LinearLayout>(R.id.clubLogo).visible()
            // A player with no team passes an empty path alongside the fallback drawable.
            itemView.findViewById<AppCompatImageView>(R.id.clubLogoImage).load(
                data.team?.image ?: "",
                R.drawable.account_setting_icon_new
            )
            // Ranks are 1-based: the row at position 0 shows "1".
            itemView.findViewById<PLNotoSansRegularTextView>(R.id.rank).text =
                ((adapterPosition) + 1).toString()
            itemView.findViewById<PLNotoSansRegularTextView>(R.id.name).text = data.nickName
            itemView.findViewById<PLNotoSansRegularTextView>(R.id.position).text = data.position
            itemView.findViewById<PLNotoSansRegularTextView>(R.id.goalsScored).text = data.value


            itemView.setOnClickListener {
                onItemClick?.invoke(data)
            }
        }
    }

    fun replaceData(players: List<PLPlayerStatsResponse.StatsPlayer>) {
        this.players = players
        notifyDataSetChanged()
    }

    /**
     * scores must not be empty, because ranked[0] throws otherwise. One rank is returned for each
     * of values, in input order.
     */
    fun climbingLeaderboard(scores: Array<Int>, values: Array<Int>): Array<Int> {
        // Distinct scores, highest first
        val ranked = scores.sortedByDescending { it }.distinct()
        return values.map {
            // rank starts at the count of distinct scores and is kept if nothing below matches; a
            // value at or above the top score gets 1.
            var rank = ranked.size
            if (it >= ranked[0]) rank = 1
            else {
                // Each pass may overwrite rank, so the last match wins. For example, scores 100,
                // 90, 90, 80 give ranked [100, 90, 80]. The value 90 is first set to 1 by the
                // lookahead at index 0, then to 2 at index 1.
                ranked.forEachIndexed { index, i ->
                    if (it == i) rank = index + 1
                    else if (index < ranked.size - 2) {
                        if (it == ranked[index + 1]) rank = index + 1
                        else if (it < i && it > ranked[index + 1]) rank = index
                    }
                }
            }
            rank
        }.toTypedArray()
    }
}
