/*
 * Lists competitions as selectable image tiles and keeps the selection as a list of row indexes
 * rather than Competition objects. A tap toggles the index through selectBackground, reports the
 * competition to onItemClick and redraws every row. onBindViewHolder then sets each row's
 * background to either the selected or the normal drawable. selectAll, clearAllSelection and
 * replaceData reset that index list, and getSelectedList maps it back to competitions.
 */
package com.gardania.proleague.adapters.syccalendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse.Competition
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.PLUtils

class PLCompetitionAdapter(val context: Context, private var teams: List<Competition>?, private val isMultipleSelection: Boolean = false, private val onItemClick: ((Competition) -> Unit)? = null) : RecyclerView.Adapter<PLCompetitionAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_competition, parent, false))
    }

    override fun getItemCount(): Int {
        return teams?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // teams can be dereferenced here because getItemCount returns 0 when it is null, so no row
        // is bound then.
        val team = teams!![holder.adapterPosition]
        holder.bind(team, holder.adapterPosition)
        if (selectedPositions.contains(holder.adapterPosition)) {
            holder.itemView.background = PLUtils.getDrawable(context, R.drawable.bg_selected)
        } else
            holder.itemView.background = PLUtils.getDrawable(context, R.drawable.edit_text_bg)
    }

     inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(team: Competition, adapterPosition: Int) {
            itemView.findViewById<AppCompatImageView>(R.id.competitionImage).load(context, team.image)

            // adapterPosition is the index captured at bind time; the full notifyDataSetChanged
            // repaints the row that lost its selection as well as the tapped one.
            itemView.setOnClickListener {
                selectBackground(adapterPosition)
                onItemClick?.invoke(team)
                this@PLCompetitionAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun selectBackground(adapterPosition: Int) {
        // In single selection the list is cleared first, so the contains check is then always
        // false and the tapped index is added: tapping the selected row keeps it selected. In
        // multiple selection a tap toggles, so [0, 2] becomes [0] after tapping row 2.
        if (!isMultipleSelection) {
            selectedPositions.clear()
        }
        if (selectedPositions.contains(adapterPosition)) {
            selectedPositions.remove(adapterPosition)
        } else selectedPositions.add(adapterPosition)
    }

    fun selectAll() {
        selectedPositions.clear()
        // teams must be non-null here; for a list of 4 this gives [0, 1, 2, 3].
        for (i in 0 until teams?.size!!) {
            selectedPositions.add(i)
        }
        notifyDataSetChanged()
    }

    fun clearAllSelection() {
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    fun getSelectedList(): List<Competition> {
        val list = ArrayList<Competition>()
        // Items come out in selection order, not list order: tapping rows 3 then 1 in multiple
        // mode returns item 3 before item 1.
        selectedPositions.forEach {
            list.add(teams?.get(it)!!)
        }
        return list
    }

    fun isAdapterDataEmptyOrNull(): Boolean {
        return this.teams.isNullOrEmpty()
    }

    fun replaceData(teams: List<Competition>) {
        this.teams = teams
        // Old indexes would point at unrelated rows of the new list, so the selection is dropped.
        selectedPositions.clear()
        notifyDataSetChanged()
    }
}
