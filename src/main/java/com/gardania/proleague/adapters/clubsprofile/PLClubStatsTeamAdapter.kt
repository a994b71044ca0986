/*
 * Shows one row per club comparison group. Each row gets a title and a nested vertical list, and
 * that list's adapter is rebuilt on every bind from the group's stats. The two team default
 * strings and isSingleTeam are held by this adapter and handed to each nested
 * PLClubStatsItemAdapter. For that reason replaceData sets the defaults before
 * notifyDataSetChanged rebinds the rows. Row clicks go to the listener set by
 * setOnItemClickListener.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubCompareResponse
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansBoldTextView

class PLClubStatsTeamAdapter(var data: List<PLClubCompareResponse.ClubCompareData>, var isSingleTeam : Boolean = true) : RecyclerView.Adapter<PLClubStatsTeamAdapter.ViewHolder>() {

    /**
     * Read only at bind time. Changing these fields alone leaves visible rows showing the old
     * values until they are rebound, which replaceData triggers.
     */
    var team1DefaultValue: String = ""
    var team2DefaultValue: String = ""

    private var onItemClick: ((Any) -> Unit?)? = null
    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_compare_player_result,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each row gets the adapter's current default values, not ones stored per item.
        holder.bind(data[position], team1DefaultValue, team2DefaultValue)
    }

    fun setOnItemClickListener(onItemClick: ((Any) -> Unit?)?) {
        this.onItemClick = onItemClick
    }

    fun replaceData(data: List<PLClubCompareResponse.ClubCompareData>, team1DefaultValue: String, team2DefaultValue: String) {
        this.team1DefaultValue = team1DefaultValue
        this.team2DefaultValue = team2DefaultValue
        this.data = data
        // Rebinds every row, so each nested list gets a new item adapter carrying the new
        // defaults.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            clubCompareData: PLClubCompareResponse.ClubCompareData,
            team1DefaultValue: String,
            team2DefaultValue: String
        ) {

            itemView.findViewById<PLNotoSansBoldTextView>(R.id.title).text =
                clubCompareData.name

            // The listener receives a new plain Any object rather than the row's data, so it
            // cannot tell which row was clicked.
            itemView.setOnClickListener {
                onItemClick?.invoke(Any())
            }

            // The layout manager is set again on every bind, including for recycled rows.
            itemView.findViewById<RecyclerView>(R.id.comparedItemsList).setVerticalManager()

            if (clubCompareData.stats != null) {
                // Adds the spacing decoration only when the list has none, so repeated binds of a
                // recycled row do not stack extra gaps.
                if (itemView.findViewById<RecyclerView>(R.id.comparedItemsList).itemDecorationCount == 0) {
                    itemView.findViewById<RecyclerView>(
                        R.id.comparedItemsList
                    ).setVerticalItemDecoration(
                        PLUtils.getDimen(
                            itemView.context,
                            R.dimen.margin_small
                        ),
                        0
                    )
                }
                // A fresh item adapter is created on each bind from this group's stats, with
                // isSingleTeam taken from the outer adapter.
                itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.comparedItemsList)?.adapter =
                    PLClubStatsItemAdapter(
                        clubCompareData.stats,
                        team1DefaultValue,
                        team2DefaultValue,
                        isSingleTeam
                    )
            }
        }
    }
}
