/*
 * Renders one category's stat lines as rows, pairing player1 and player2 entries by index.
 * isSingleTeam chooses the layout: the single layout shows player1's value only, while the
 * comparison layout shows both players. The list shows at most five rows until isShowMore is set.
 * The more button on the last row flips that flag and refreshes the whole list, which changes
 * getItemCount and the button label.
 */
package com.gardania.proleague.adapters.player_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlayerStatsCompareResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLPlayerProfileStatsItemAdapter(
    private val stats: PlayerStatsCompareResponse.Stats,
    private val player1DefaultValue: String,
    private val player2DefaultValue: String,
    private val isSingleTeam: Boolean = false,
    private var isShowMore: Boolean = false
) : RecyclerView.Adapter<PLPlayerProfileStatsItemAdapter.ViewHolder>() {
    private var onItemClick: ((Any) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (isSingleTeam) {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_player_profile_stats_item, parent, false)
            )
        } else {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_compared_items, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {

        // The longer list sets the row count, and the shorter side falls back to default values.
        // Example: player1 has 7 entries and player2 has 3, so maxCount is 7. That gives 5 rows
        // collapsed and 7 expanded.
        val maxCount = maxOf(stats.player1?.size ?: 0, stats.player2?.size ?: 0)
        return if (isShowMore || maxCount <= 5) {
            maxCount
        } else {
            5
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type follows the same flag as the layout. bind reads itemViewType to know which view
        // ids the inflated row contains.
        return if (isSingleTeam) 1 else 2
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // itemCount is the visible count, so while collapsed the last row is position 4 even if
        // there are more entries.
        val isLastPosition = position == itemCount - 1
        holder.itemView.findViewById<RelativeLayout>(R.id.compareResultContainer).visible()
        if (isLastPosition) {
            holder.itemView.findViewById<View>(R.id.divider).gone()
            if (isShowMore) {
                holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn)
                    .setText(R.string.show_less)
            } else
                holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn)
                    .setText(R.string.more)
        } else {
            holder.itemView.findViewById<View>(R.id.divider).visible()
        }
        // Every row's button gets a listener, but the button is only shown on the last row.
        holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).setOnClickListener {
            isShowMore = !isShowMore
            notifyDataSetChanged()
        }
        if (isLastPosition) {
            // The button is hidden when both lists fit in five rows, because there is nothing to
            // expand. Sizes 5 and 4 hide it; sizes 6 and 0 show it.
            if ((stats.player1?.size ?: 0) <= 5 && (stats.player2?.size ?: 0) <= 5)
                holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).gone()
            else
                holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).visible()
        } else
            holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).gone()
        // getOrNull gives null where one player has fewer entries than the other, and bind then
        // uses the fallback text.
        holder.bind(stats.player1?.getOrNull(position), stats.player2?.getOrNull(position))
    }

    fun setOnItemClickListener(onItemClick: ((Any) -> Unit)?) {
        this.onItemClick = onItemClick

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            team1: PlayerStatsCompareResponse.PlayerStats?,
            team2: PlayerStatsCompareResponse.PlayerStats?
        ) {
                if (itemViewType == 1) {
                    itemView?.apply {
                        // The title comes from player1's entry, then player2's, and is empty if
                        // neither exists.
                        findViewById<PLNotoSansBoldTextView>(R.id.title).text = team1?.name ?: team2?.name ?: ""
                        // The single layout shows only player1. A missing entry or null value
                        // shows player1DefaultValue.
                        findViewById<PLNotoSansBoldTextView>(R.id.status).text = team1?.value ?: player1DefaultValue
                    }
                } else {
                    itemView?.apply {
                        findViewById<TextView>(R.id.title).text = team1?.name ?: team2?.name ?: ""
                        findViewById<TextView>(R.id.status1).text = team1?.value ?: player1DefaultValue
                        // A missing entry or null value for player2 shows player2DefaultValue.
                        findViewById<TextView>(R.id.status2).text = team2?.value ?: player2DefaultValue
                    }
                }
                itemView.setOnClickListener {
                    onItemClick?.invoke(Any())
                }
        }
    }
}
