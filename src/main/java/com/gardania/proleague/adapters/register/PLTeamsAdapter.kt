/*
 * Lists teams with logo, name and optional colour marker, and tracks which rows are selected.
 * Selection is stored as row positions in selectedPositions. A click updates that set, calls the
 * callback and redraws every row, and onBindViewHolder then picks each row's background from the
 * set. selectAll, clearAllSelection and getSelectedList read or reset the same set, and
 * replaceData swaps the teams without clearing it.
 */
package com.gardania.proleague.adapters.register

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.list_item_teams.view.*

class PLTeamsAdapter(
    val context: Context,
    private var teams: List<PLTeam>?,
    private val isMultipleSelection: Boolean = false,
    private val onItemClick: ((PLTeam?) -> Unit)? = null
) : RecyclerView.Adapter<PLTeamsAdapter.ViewHolder>() {

    // Holds row indexes, not teams, so after replaceData an index can point to a different team or
    // to none.
    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_teams, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return teams?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads holder.adapterPosition rather than the position argument for both the item and the
        // selection check.
        val item = teams?.get(holder.adapterPosition)
        if (item != null) {
            holder.bind(item, holder.adapterPosition)
        }
        if (selectedPositions.contains(holder.adapterPosition)) {
            holder.itemView.background = PLUtils.getDrawable(context, R.drawable.bg_selected)
        } else {
            holder.itemView.background =
                PLUtils.getDrawable(context, R.drawable.edit_text_bg)
        }
    }

    private fun selectBackground(adapterPosition: Int) {
        // In single mode the set is cleared first, so clicking the selected row keeps it selected:
        // [2] becomes [] and then [2]. In multiple mode a click toggles that row.
        if (!isMultipleSelection) {
            selectedPositions.clear()
        }
        if (selectedPositions.contains(adapterPosition)) selectedPositions.remove(adapterPosition)
        else {
            selectedPositions.add(adapterPosition)
        }

    }

    fun selectAll() {
        selectedPositions.clear()
        // A null team list leaves the selection empty.
        teams?.size?.apply {
            for (x in 0 until this) {
                selectedPositions.add(x)
            }
        }
        notifyDataSetChanged()
    }

    fun clearAllSelection() {
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    fun getSelectedList(): List<PLTeam> {
        val selectedList = arrayListOf<PLTeam>()
        // getOrNull drops indexes past the current list's end. The result follows click order, not
        // list order.
        selectedPositions.forEach { position ->
            teams?.getOrNull(position)?.let { selectedList.add(it) }
        }
        return selectedList
    }

    fun isAdapterDataEmptyOrNull(): Boolean {
        return teams.isNullOrEmpty()
    }

    // The selection is kept, so old indexes now apply to the new list.
    fun replaceData(teams: List<PLTeam>) {
        this.teams = teams
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(team: PLTeam, adapterPosition: Int) {
            team.image?.let { imageUrl ->
                itemView.teamLogo.load(context, imageUrl)
            } ?: itemView.teamLogo.setImageDrawable(null)

            team.name?.let { teamName ->
                PLUtils.setValueToView(itemView.teamName, teamName)
            } ?: PLUtils.setValueToView(itemView.teamName, "")

            // The colorRes value is passed directly to setColorFilter as the filter colour. A null
            // value hides the marker.
            team.colorRes?.let { colorRes ->
                itemView.ivTeamColor.visible()
                itemView.ivTeamColor.setColorFilter(colorRes)
            } ?: itemView.ivTeamColor.gone()

            // Uses the position captured at bind time. The full redraw resets the background of
            // the row that lost selection.
            itemView.setOnClickListener {
                selectBackground(adapterPosition)
                onItemClick?.invoke(team)
                notifyDataSetChanged()
            }
        }
    }
}
