/*
 * Lists club rows inflated from list_item_clubs, one row for each team in the given list. Binding
 * hands the holder no team, so each row shows only what the layout itself defines. Tapping any row
 * calls notifyDataSetChanged, which rebinds every visible row.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam

class PLStatsClubAdapterAdapter(
    val context: Context,
    private val teams: List<PLTeam>?,
    private val onItemClick: ((PLTeam) -> Unit)? = null
) : RecyclerView.Adapter<PLStatsClubAdapterAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    /**
     * setting up views from xml
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.list_item_clubs, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null team list yields zero rows.
        return teams?.size ?: 0
    }

    /**
     * views binding here with data
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = null
        // The holder's current adapterPosition is passed along with the null item.
        holder.bind(data, holder.adapterPosition)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLTeam?, adapterPosition: Int) {

            itemView.setOnClickListener {
                notifyDataSetChanged()
            }
        }
    }

}
