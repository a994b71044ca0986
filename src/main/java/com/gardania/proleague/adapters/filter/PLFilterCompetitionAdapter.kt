/*
 * Shows competitions as rows with an image and a name, and marks the chosen one by dimming every
 * other row. The choice is kept as a row position in selectedPosition, where -1 means none. A tap
 * stores that row's position, reports the competition to onItemClick and rebinds every row, and
 * onBindViewHolder then turns the position into row opacity. clearFilter goes back to no choice.
 */
package com.gardania.proleague.adapters.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.filter_item_seasons_copetitions.view.*

/**
 * Filter Competition Adapter Class.
 */
class PLFilterCompetitionAdapter(val context: Context,
                                 private val teams: List<PLAppSeasonsResponse.Competition>?,
                                 private var selectedPosition : Int = -1,
                                 private val onItemClick: ((competition: PLAppSeasonsResponse.Competition) -> Unit)? = null) : RecyclerView.Adapter<PLFilterCompetitionAdapter.ViewHolder>() {
	private val selectedPositions = ArrayList<Int>()

	//region Override Functions
	/**
	 * OnCreateViewHolder.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_item_seasons_copetitions, parent, false))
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
		// With selectedPosition 2, row 2 draws at full opacity and all other rows at 0.5. With -1,
		// every row is dimmed.
		if (selectedPosition==holder.adapterPosition){
			holder.itemView.alpha=1f
		}else{
			holder.itemView.alpha=0.5f
		}
	}
	//endregion


	private fun selectBackground(adapterPosition: Int) {
		if (selectedPositions.contains(adapterPosition)) selectedPositions.remove(adapterPosition)
		else selectedPositions.add(adapterPosition)
	}

	/**
	 * View Holder Class.
	 */
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bind(competition: PLAppSeasonsResponse.Competition, adapterPosition: Int) {

			itemView.teamImage.load(context, competition.image)
			itemView.name.text = competition.name
			itemView.setOnClickListener {
				// Stores the position captured at bind time, calls back, then calls
				// notifyDataSetChanged to rebind all rows, so the old choice dims and the new one
				// brightens.
				selectedPosition = adapterPosition
				onItemClick?.invoke(competition)
				notifyDataSetChanged()

			}
		}

	}

	fun clearFilter() {
		// Resetting to -1 matches no row, so after the refresh every row shows at 0.5 opacity.
		selectedPosition=-1
		notifyDataSetChanged()
	}
}
