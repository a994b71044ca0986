/*
 * Lists head-to-head meetings as a form guide, with one row for each PLTeam in teamList. Each row
 * shows that team beside data.opponent, with both logos, both names, the score from each side and
 * the match type. onBindViewHolder reads the row's team by adapterPosition and wraps binding in a
 * try block that logs any exception under an "error=> " tag.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load

class PLStatsHeadToHeadFormGuideAdapter(
    val context: Context,
    private val teamList: ArrayList<PLTeam>,
    private var onItemClick: (() -> Unit)? = null
) : RecyclerView.Adapter<PLStatsHeadToHeadFormGuideAdapter.ViewHolder>() {

    /**
     * setting up views from xml
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.adapter_head_to_head_form_guide, parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return teamList.size
    }

    /**
     * views binding here with data
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The index comes from holder.adapterPosition, so it may differ from the position
            // parameter while changes are pending.
            val data = teamList[holder.adapterPosition]
            holder.bind(data, holder.adapterPosition)
        } catch (e: Exception) {
            Log.e("error=> " , e.message!!)
        }
    }


    /**
     * Replaces the click callback after construction; passing null removes it.
     */
    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLTeam?, adapterPosition: Int) {

            // The null-safe chains pass null to load and setValueToView when the team or its
            // opponent is missing, instead of throwing here.
            itemView.findViewById<AppCompatImageView>(R.id.clubImage).load(data?.image)
            itemView.findViewById<AppCompatImageView>(R.id.clubImage2).load(data?.opponent?.image)


            PLUtils.setValueToView(
                itemView.findViewById(R.id.teamOneName),
                data?.name
            )
            PLUtils.setValueToView(
                itemView.findViewById(R.id.teamTwoName),
                data?.opponent?.name
            )

            // The score is shown from team one's side: goals 2 and opponentGoals 1 give "2-1" here
            // and "1-2" in the team-two cell. A null count prints as "null", because string
            // templates render null that way.
            PLUtils.setValueToView(
                itemView.findViewById(R.id.teamOneGoal),
                "${data?.goals}-${data?.opponentGoals}"
            )
            // Both type cells show the same data.type value.
            PLUtils.setValueToView(
                itemView.findViewById(R.id.teamOnetype),
                data?.type
            )

            PLUtils.setValueToView(
                itemView.findViewById(R.id.teamTwoGoal),
                "${data?.opponentGoals}-${data?.goals}"
            )
            PLUtils.setValueToView(
                itemView.findViewById(R.id.teamTwotype),
                data?.type
            )

        }
    }

}
