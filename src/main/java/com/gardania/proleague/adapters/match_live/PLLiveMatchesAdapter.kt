/*
 * Shows a fixed number of live-match rows with the adapter_live_matches layout. bind fills in no
 * data, and a click on any row calls the no-argument onItemClick, if one is set.
 */
package com.gardania.proleague.adapters.match_live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R

class PLLiveMatchesAdapter(private val matchList: ArrayList<Any>, private var onItemClick: (() -> Unit)? = null) : RecyclerView.Adapter<PLLiveMatchesAdapter.ViewHolder>() {
private val selectedPositions by lazy { ArrayList<Int>() }
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bind(data: Any?, adapterPosition: Int) {
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_live_matches, parent, false)
		return ViewHolder(itemView)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// bind receives null rather than an item from matchList.
		holder.bind(null, holder.adapterPosition)
		holder.itemView.setOnClickListener {
			onItemClick?.invoke()
		}
	}

	/**
	 * Replaces the click callback; passing null makes row clicks do nothing.
	 */
	fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
		this.onItemClick = onItemClick
	}
	override fun getItemCount(): Int {
		// The count stays at four whatever the size of matchList.
		return 4
	}

}
