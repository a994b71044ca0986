/*
 * Shows teams as a scrolling list where each row has a logo and a name, inflated from
 * list_item_big_teams. The inner ViewHolder fills each row and sends a click to the optional
 * callback with that row's team. A null list counts as zero rows, and replaceData swaps in a new
 * list and then redraws every row.
 */
package com.gardania.proleague.adapters.clubs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLNotoSansBoldTextView

class PLAllTeamsAdapter(private var teams: List<PLTeam>?,
                        private val onItemClick: ((PLTeam) -> Unit)? = null
)
    : RecyclerView.Adapter<PLAllTeamsAdapter.ViewHolder>() {

    /**
     * Holds row indexes that selectAll sets.
     */
    private val selectedPositions = ArrayList<Int>()

    /**
     * Each bind reloads the logo and name and sets the click listener again, so a recycled row
     * shows none of its previous team.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(listItem: PLTeam, adapterPosition: Int) {
            itemView.findViewById<AppCompatImageView>(R.id.teamLogo).load(listItem.image)
            PLUtils.setValueToView(itemView.findViewById<PLNotoSansBoldTextView>(R.id.teamName), listItem.name)
            itemView.setOnClickListener {
                onItemClick?.invoke(listItem)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLAllTeamsAdapter.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_big_teams, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives an empty list rather than an error.
        return teams?.size ?: 0
    }

    override fun onBindViewHolder(holder: PLAllTeamsAdapter.ViewHolder, position: Int) {
        holder.bind(teams!![holder.adapterPosition], holder.adapterPosition)
    }

    /**
     * For three teams this stores 0, 1 and 2, then redraws every row.
     */
    fun selectAll() {
        selectedPositions.clear()
        for (i in 0 until (teams?.size ?: 0))
            selectedPositions.add(i)
        notifyDataSetChanged()
    }

    fun replaceData(teams: List<PLTeam>) {
        this.teams = teams
        notifyDataSetChanged()
    }
}
