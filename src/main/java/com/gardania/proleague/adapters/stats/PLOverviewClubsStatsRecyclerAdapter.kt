/*
 * Shows each club stat as one RecyclerView row, with the stat name and up to three top teams, each
 * with name, value and image. onCreateViewHolder inflates a row, and onBindViewHolder passes the
 * stat at that position to the holder's bindData. Each bind rewrites the row's fields and click
 * listeners, then sets second- and third-row visibility from the team count. Taps on the
 * full-table button report the whole stat; taps on a team row report that team.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.stats.StatsOverviewResponse.Team
import com.gardania.proleague.network.response.stats.StatsOverviewResponse.TeamStat
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.pager_overview_clubs_stats.view.*

class PLOverviewClubsStatsRecyclerAdapter(
    private val context: Context,
    private val clubs: List<TeamStat>,
    private val onItemClick: (TeamStat) -> Unit,
    private val onClubClicked: (Team) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var layoutInflater: LayoutInflater? = null
    private var images: List<*>? = null
    // Inflated against the parent for its layout params, but not attached, since RecyclerView
    // attaches rows itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pager_overview_clubs_stats, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return clubs.size
    }

    // Stores the list and asks the list to rebind every row.
    fun setItemImage(images: List<String>) {
        this.images = images
        notifyDataSetChanged()
    }

    // The cast holds because onCreateViewHolder only creates this ViewHolder type.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bindData(clubs[position])
    }

    // Inner, so the holder can call the adapter's click callbacks.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(teamStat: TeamStat) {
            // The data block is shown only when the stat has at least one team.
            itemView.dataContainer.visible(teamStat.teams.isEmpty().not())
            itemView.viewFullTable.setOnClickListener {
                onItemClick.invoke(teamStat)
            }
            itemView.statsName.text = teamStat.name
            // getOrNull skips missing slots; a stat with one team fills only the first row.
            teamStat.teams.getOrNull(0)?.apply {
                itemView.firstName.text = this.name
                this.teamImage?.apply {
                    // A null base gives just the image name; for example, base "base" with "a.png"
                    // gives "base/a.png", and no base gives "a.png".
                    itemView.firstImage.load("${teamImageUrl?.plus("/") ?: ""}$this")
                }
                itemView.firstValue.text = this.value
                itemView.firstContainer.setOnClickListener {
                    onClubClicked.invoke(this)
                }
            }
            teamStat.teams.getOrNull(1)?.apply {
                itemView.secondName.text = this.name
                this.teamImage?.apply {
                    itemView.secondImage.load("${teamImageUrl?.plus("/") ?: ""}$this")
                }
                itemView.secondContainer?.setOnClickListener {
                    onClubClicked.invoke(this)
                }
                itemView.secondValue.text = this.value
            }
            teamStat.teams.getOrNull(2)?.apply {
                itemView.thirdName.text = this.name
                this.teamImage?.apply {
                    itemView.thirdImage.load("${teamImageUrl?.plus("/") ?: ""}$this")
                }
                itemView.thirdValue.text = this.value
                itemView.thirdContainer.setOnClickListener {
                    onClubClicked.invoke(this)
                }
            }
            // Set on every bind because holders are reused: a row that last showed three teams,
            // rebound to a one-team stat, must hide its second and third rows.
            itemView.secondContainer.visible(teamStat.teams.getOrNull(1) != null)
            itemView.thirdContainer.visible(teamStat.teams.getOrNull(2) != null)
        }
    }

}
