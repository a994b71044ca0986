/*
 * Shows recently compared players in a RecyclerView, one row per entry of the list given to the
 * constructor or later to replaceData. Each row hides the club text and shows the club logo loaded
 * from the player's team image, then fills in the nickname and position. Each row has two optional
 * callbacks: tapping the whole row fires onClubItemClick, and tapping the add-to-compare icon
 * fires onItemClick. setOnItemClickListener replaces only the second callback.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.PLRecentComparePlayers
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_recently_compared_player.view.*

class PLRecentlyCopmaredPlayerAdapter(val context: Context,
                                       private var comparedPlayersPL : List<PLRecentComparePlayers.ComparedPlayer>,
                                       private var onItemClick: ((PLRecentComparePlayers.ComparedPlayer) -> Unit)? = null,
                                      private var onClubItemClick: ((PLRecentComparePlayers.ComparedPlayer) -> Unit)? = null)
    : RecyclerView.Adapter<PLRecentlyCopmaredPlayerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLRecentlyCopmaredPlayerAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_recently_compared_player, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return comparedPlayersPL.size
    }

    override fun onBindViewHolder(holder: PLRecentlyCopmaredPlayerAdapter.ViewHolder, position: Int) {
        comparedPlayersPL[position].let { holder.bind(it,holder.adapterPosition) }
    }

    /**
     * click listener for recyclerview
     */
    fun setOnItemClickListener(onItemClick: ((PLRecentComparePlayers.ComparedPlayer) -> Unit)) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(`data`: PLRecentComparePlayers.ComparedPlayer?, adapterPosition: Int) {
            // A null entry returns early, so a recycled row keeps the views and click listeners
            // left from its previous binding.
            data?.let { it ->
                itemView.club.gone()
                itemView.clubLogo.visible()
                itemView.clubLogoImage.load(it.team?.image)
                // The lambdas read the callback properties when the click happens, not when the
                // row is bound, so a callback set after binding is still the one that fires.
                itemView.setOnClickListener { onClubItemClick?.invoke(data) }
                itemView.addToCompareImage.visible()
                itemView.name.text = data.nickName
                itemView.position.text = data.position
                itemView.addToCompareImage.setOnClickListener {
                    onItemClick?.invoke(data)
                }
            }

        }
    }

    // Swaps the list reference and redraws every row with notifyDataSetChanged, so there is no
    // per-item diffing or change animation.
    fun replaceData(comparedPlayersPL: List<PLRecentComparePlayers.ComparedPlayer>) {
        this.comparedPlayersPL = comparedPlayersPL
        notifyDataSetChanged()
    }

}
