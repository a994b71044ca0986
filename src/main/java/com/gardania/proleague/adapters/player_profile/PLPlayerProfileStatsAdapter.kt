/*
 * Lists stat categories for a one- or two-player comparison. Each row shows a category name and
 * hosts a nested vertical list, built by PLPlayerProfileStatsItemAdapter from that category's
 * stats. replaceData loads new data: it stores the two fallback values, drops categories with no
 * stats and refreshes the list. onBindViewHolder then passes the fallbacks and isSingleTeam into
 * each nested adapter, and isSingleTeam picks the nested row layout.
 */
package com.gardania.proleague.adapters.player_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.views.PLNotoSansBoldTextView

class PLPlayerProfileStatsAdapter(
    var categories: List<PlayerStatsCompareResponse.PlayerCompareCategory>,
    var isSingleTeam: Boolean = true
) :
    RecyclerView.Adapter<PLPlayerProfileStatsAdapter.ViewHolder>() {
    private var onItemClick: ((Any) -> Unit)? = null
    private val selectedPositions = ArrayList<Int>()
    /**
     * The text a nested row shows when a player has no entry for a stat. It stays empty until
     * replaceData sets it, as does player2DefaultValue.
     */
    private var player1DefaultValue = ""
    private var player2DefaultValue = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_compare_player_result, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull returns null for a position outside categories. bind then shows an empty title
        // and attaches no nested adapter.
        holder.bind(categories.getOrNull(position), player1DefaultValue, player2DefaultValue)
    }

    fun setOnItemClickListener(onItemClick: ((Any) -> Unit)?) {
        this.onItemClick = onItemClick

    }

    /**
     * Returns whether any category survives the filter, which tells the caller whether there is
     * anything to show. Example: category A has three player1 stats and a null player2, and
     * category B has two empty lists. A is kept, B is dropped, and the result is true.
     */
    fun replaceData(
        playerList: List<PlayerStatsCompareResponse.PlayerCompareCategory>,
        player1DefaultValue: String,
        player2DefaultValue: String
    ): Boolean {
        this.player1DefaultValue = player1DefaultValue
        this.player2DefaultValue = player2DefaultValue
        // Keep only categories that have stats for at least one player
        this.categories = playerList.filter {
            it.stats.player1?.isNotEmpty() == true || it.stats.player2?.isNotEmpty() == true
        }
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged()
        return categories.isNotEmpty()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            category: PlayerStatsCompareResponse.PlayerCompareCategory?,
            player1DefaultValue: String,
            player2DefaultValue: String
        ) {
            itemView.findViewById<PLNotoSansBoldTextView>(R.id.title).text = category?.name ?: ""
            itemView.setOnClickListener {
                // The listener receives a new plain Any, not the category.
                onItemClick?.invoke(Any())
            }
            itemView.findViewById<RecyclerView>(R.id.comparedItemsList).setVerticalManager()
            category?.stats?.let { stats ->
                if (itemView.findViewById<RecyclerView>(R.id.comparedItemsList).itemDecorationCount == 0)
                    itemView.findViewById<RecyclerView>(R.id.comparedItemsList).setVerticalItemDecoration(
                        PLUtils.getDimen(
                            itemView.context,
                            R.dimen.margin_small
                        ),
                        0
                    )
                // A new nested adapter is created on every bind. Any expanded or collapsed state
                // in that nested list resets whenever the row is rebound.
                itemView.findViewById<RecyclerView>(R.id.comparedItemsList)?.adapter = PLPlayerProfileStatsItemAdapter(
                    stats,
                    player1DefaultValue,
                    player2DefaultValue,
                    isSingleTeam
                )
            }
        }
    }
}
