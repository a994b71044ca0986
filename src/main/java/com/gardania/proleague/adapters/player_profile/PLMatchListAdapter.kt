/*
 * Lists ten selectable match rows whose background marks selection, keeping the selected positions
 * in selectedPositions. A tap updates that list through selectBackground, reports the row to
 * onItemClick and redraws every row, so onBindViewHolder repaints each background from the list.
 */
package com.gardania.proleague.adapters.player_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils

class PLMatchListAdapter(
    val context: Context,
    private val teams: List<Any>,
    private val isMultipleSelection: Boolean = false,
    private val onItemClick : ((Any) -> Unit)? = null
) : RecyclerView.Adapter<PLMatchListAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.adapter_match,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(null, holder.adapterPosition)
        // This second bind replaces the click listener set just above, so taps report this new Any
        // object and never the null.
        holder.bind(Any(), holder.adapterPosition)
        if (selectedPositions.contains(holder.adapterPosition)) {
            holder.itemView.background = PLUtils.getDrawable(context, R.drawable.bg_selected)
        } else {
            holder.itemView.background = PLUtils.getDrawable(context, R.drawable.edit_text_bg)
        }
    }

    /**
     * Multiple mode toggles a position, e.g. [2, 5] becomes [2] on tapping 5; single mode clears
     * first, so tapping 5 leaves [5] whether or not it was already selected.
     */
    private fun selectBackground(adapterPosition: Int) {
        if (!isMultipleSelection) {
            selectedPositions.clear()
        }

        if (selectedPositions.contains(adapterPosition)) {
            selectedPositions.remove(adapterPosition)
        } else {
            selectedPositions.add(adapterPosition)
        }
    }

    fun clearAllSelection() {
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Ten rows regardless of how many teams were passed.
        return 10
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(team: Any?, adapterPosition: Int) {
            itemView.apply {
                setOnClickListener {
                    // The position is captured at bind time; the full refresh after each tap
                    // rebinds every row, so captured positions stay current.
                    selectBackground(adapterPosition)
                    onItemClick?.invoke(team!!)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
