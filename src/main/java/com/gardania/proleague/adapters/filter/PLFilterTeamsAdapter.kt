/*
 * Shows teams as rows that hold only the team image, and marks the chosen team by dimming the
 * others. selectedPosition is public and is -1 when no team is chosen. A tap, replaceData or
 * clearFilter can set it, and each one calls notifyDataSetChanged so that onBindViewHolder
 * reapplies opacity: 1 for the chosen row and 0.5 for the rest.
 */
package com.gardania.proleague.adapters.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.filter_item_club.view.*

/**
 * Filter Teams Adapter Class.
 */
class PLFilterTeamsAdapter(val context: Context,
						   private var teams: List<PLTeam>?,
						   private val onItemClick: ((competition: PLTeam) -> Unit)? = null) : RecyclerView.Adapter<PLFilterTeamsAdapter.ViewHolder>() {

	var selectedPosition: Int = -1

	//region Override Functions
	/**
	 * OnCreateViewHolder.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_item_club, parent, false))
	}

	/**
	 * getItemCount.
	 */
	override fun getItemCount(): Int {
		return teams?.size ?: 0
	}

	/**
	 * onBindViewHolder.
	 */
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind(teams!![holder.adapterPosition], holder.adapterPosition)
		if (selectedPosition==holder.adapterPosition){
			holder.itemView.alpha=1f
		}else{
			holder.itemView.alpha=0.5f
		}

	}
	//endregion

	//region User Defined Functions
	/**
	 * This method will provide the new data to the adapter and updates the UI.
	 */
	fun replaceData(teams: List<PLTeam>, selectedPosition: Int= -1) {
		// The list and the position are stored before the refresh. The default -1 clears the
		// choice, and a position beyond the new list matches no row, so every row is dimmed.
		this.teams = teams
		this.selectedPosition = selectedPosition
		notifyDataSetChanged()
	}

	//endregion

	/**
	 * View Holder Class.
	 */
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bind(team: PLTeam, adapterPosition: Int) {
			itemView.teamImage.load(context, team.image)
			itemView.setOnClickListener {
				// Stores this row's bound position, reports the team, then rebinds every row so
				// the dimming follows the new choice.
				selectedPosition = adapterPosition
				onItemClick?.invoke(team)
				notifyDataSetChanged()
			}
		}

	}

	fun clearFilter() {
		// With -1 no row matches, so the refresh draws every team at 0.5 opacity.
		selectedPosition = -1
		notifyDataSetChanged()
	}

}
