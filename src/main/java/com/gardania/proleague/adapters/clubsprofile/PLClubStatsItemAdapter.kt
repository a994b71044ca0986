/*
 * Shows a comparison of stats in rows, either as one team's values or as two teams side by side,
 * and collapses the list to five rows until it is expanded. `isSingleTeam` picks both the row
 * layout and the view type, which `bind` reads to decide which fields to fill. The row count comes
 * from the longer team list. The last row carries the more/less button, which flips `isShowMore`
 * and redraws everything.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

import kotlin.math.max

 class PLClubStatsItemAdapter(
    private val stats: PLClubCompareResponse.Stats,
    var team1DefaultValue: String,
    var team2DefaultValue: String,
    private val isSingleTeam: Boolean = false,
    private var isShowMore: Boolean = false
) :
    RecyclerView.Adapter<PLClubStatsItemAdapter.ViewHolder>() {

    /**
     * Receives a fresh `Any()` on each row click, so the callback learns only that a row was
     * tapped, not which one.
     */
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

    /**
     * Type 1 is the single-team layout and type 2 the compared layout. `bind` relies on these
     * numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSingleTeam) 1 else 2
    }

    override fun getItemCount(): Int {
        // For example, team1 with 8 entries and team2 with 3 gives 8 rows expanded and 5
        // collapsed. A missing team2 counts as 0.
        val itemSize = max(stats.team1.size, stats.team2?.size ?: 0)
        return if (isShowMore || itemSize <= 5) itemSize else 5
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The last row hides its divider and hosts the toggle button whose label reflects the
        // current state.
        val isLastItem = (position == itemCount - 1)

        holder.itemView.findViewById<RelativeLayout>(R.id.compareResultContainer).visible()

        if (isLastItem) {
            holder.itemView.findViewById<View>(R.id.divider).gone()

            if (isShowMore) holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).setText(R.string.show_less)
            else holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).setText(R.string.more)

        } else {
            holder.itemView.findViewById<View>(R.id.divider).visible()
        }

        // Each row gets the listener, but the button is only visible on the last row. Toggling
        // changes `itemCount`, so a full refresh is needed.
        holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).setOnClickListener {
            isShowMore = !isShowMore
            notifyDataSetChanged()
        }

        // Elvis binds tighter than `>`, so a missing team2 compares as 0 > 5. The button shows
        // only when some list is longer than the collapsed limit.
        if (isLastItem && (stats.team1.size > 5 || stats.team2?.size ?: 0 > 5))
            holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).visible()
        else
            holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).gone()

        // `getOrNull` yields null for the shorter list's missing indexes, so `bind` falls back to
        // the default values.
        holder.bind(stats.team1.getOrNull(position), stats.team2?.getOrNull(position))
    }

    fun setOnItemClickListener(onItemClick: ((Any) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(team1: PLClubCompareResponse.TeamStats?, team2: PLClubCompareResponse.TeamStats?) {
            if (getItemViewType() == 1) {
                itemView?.apply {
                    // The title comes from team1, then team2, then "" when neither has a row at
                    // this index.
                    findViewById<PLNotoSansBoldTextView>(R.id.title).text = team1?.name ?: (if (team2 != null) team2.name else "")
                    findViewById<PLNotoSansBoldTextView>(R.id.status).text = team1?.value ?: team1DefaultValue
                }

            } else {
                itemView?.apply {
                    findViewById<TextView>(R.id.title).text = team1?.name ?: (if (team2 != null) team2.name else "")
                    findViewById<TextView>(R.id.status).text = team1?.value ?: team1DefaultValue
                    // The second value column exists only in the compared layout.
                    findViewById<TextView>(R.id.status2).text = team2?.value ?: team2DefaultValue
                }
            }

            itemView.setOnClickListener { onItemClick?.invoke(Any()) }
        }
    }
}
