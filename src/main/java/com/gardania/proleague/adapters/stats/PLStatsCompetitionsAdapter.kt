/*
 * Shows competition rows inflated from list_item_competitions and tints only the first row's logo
 * white. The row count is fixed and no team data is bound. Tapping any row calls
 * notifyDataSetChanged, which rebinds every visible row and reapplies the tint rule.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.PLUtils

class PLStatsCompetitionsAdapter(
    val context: Context,
    private val teams: List<PLTeam>?,
    private val onItemClick: ((PLTeam) -> Unit)? = null
) : RecyclerView.Adapter<PLStatsCompetitionsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    /**
     * setting up views from xml
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.list_item_competitions, parent, false)
        return ViewHolder(view)
    }

    /**
     * views binding here with data
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(null, holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        // The count is fixed at ten, so the teams passed to the constructor do not change how many
        // rows appear.
        return 10
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLTeam?, adapterPosition: Int) {

            // Holders are recycled, so the else branch must clear the tint; without it, a holder
            // that once showed position 0 would keep a white logo at another position.
            if (adapterPosition == 0) {
                itemView.findViewById<AppCompatImageView>(R.id.teamLogo)
                    .setColorFilter(PLUtils.getColor(context, R.color.white))
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.teamLogo).clearColorFilter()
            }

            itemView.setOnClickListener {
                notifyDataSetChanged()
            }
        }
    }

}
