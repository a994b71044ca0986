/*
 * Shows one side of a head-to-head form guide as a list of past matches, one row per PLTeam entry.
 * The isTeamTwo flag is set per adapter instance. It picks both the row layout in
 * onCreateViewHolder and the branch in ViewHolder.bind, so the view ids looked up in bind must
 * exist in the layout chosen for the same flag. Each row shows the opponent's image and name, the
 * match type, the score and a coloured result badge.
 */
package com.gardania.proleague.adapters.stats.headtohead

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView

class PLTeamStatHeadToHeadFormGuideAdapter(
        val context: Context,
        private val teamList: ArrayList<PLTeam>,
        private var isTeamTwo: Boolean = false,
        private var onItemClick: ((PLTeam) -> Unit)? = null) : RecyclerView.Adapter<PLTeamStatHeadToHeadFormGuideAdapter.ViewHolder>() {

    /**
     * viewType is ignored: every row of one adapter uses the same layout, the team-two one when
     * isTeamTwo is set and the team-one one otherwise.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (isTeamTwo) {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_form_guide_team_two, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_form_guide_team_one, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return teamList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row is read at holder.adapterPosition rather than at the position argument, and that
        // same index is passed on to bind.
        val team = teamList[holder.adapterPosition]
        holder.bind(team, holder.adapterPosition)
    }

    /**
     * Replaces the callback given to the constructor; passing null clears it.
     */
    fun setOnItemClickListener(onItemClick: ((PLTeam) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(team: PLTeam?, adapterPosition: Int) {
            if (isTeamTwo) {
                itemView.findViewById<AppCompatImageView>(R.id.clubImage2).load(team?.opponent?.image)
                PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamTwoName), team?.opponent?.name)
                PLUtils.setValueToView(itemView.findViewById<PLBukraBoldTextView>(R.id.teamTwoType), team?.type)
                // Team two shows its own goals first: with goals 2 and opponentGoals 1 this row
                // reads 2-1, while the team-one branch prints the same match as 1-2. A null team
                // or a null goal count is written as the text null by the string template.
                PLUtils.setValueToView(itemView.findViewById<PLBukraBoldTextView>(R.id.teamTwoGoal), "${team?.goals}-${team?.opponentGoals}")

                // Only W, L and D set the badge, each with its own drawable and string; any other
                // result, null included, leaves the badge's background and text as they were.
                when (team?.result) {
                    "W" -> {
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamTwoStatus).background = PLUtils.getDrawable(context, R.drawable.round_blue)
                        PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamTwoStatus), context.getString(R.string.w))
                    }
                    "L" -> {
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamTwoStatus).background = PLUtils.getDrawable(context, R.drawable.round_yellow)
                        PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamTwoStatus), context.getString(R.string.l))
                    }
                    "D" -> {
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamTwoStatus).background = PLUtils.getDrawable(context, R.drawable.round_grey)
                        PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamTwoStatus), context.getString(R.string.d))
                    }
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.clubImage).load(team?.opponent?.image)
                PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamOneName), team?.opponent?.name)
                PLUtils.setValueToView(itemView.findViewById<PLBukraBoldTextView>(R.id.teamOneType), team?.type)
                // Team one puts opponentGoals first, the reverse of the team-two branch above.
                PLUtils.setValueToView(itemView.findViewById<PLBukraBoldTextView>(R.id.teamOneGoal), "${team?.opponentGoals}-${team?.goals}")

                when (team?.result) {
                    "W" -> {
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamOneStatus).background = PLUtils.getDrawable(context, R.drawable.round_blue)
                        PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamOneStatus), context.getString(R.string.w))
                    }
                    "L" -> {
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamOneStatus).background = PLUtils.getDrawable(context, R.drawable.round_yellow)
                        PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamOneStatus), context.getString(R.string.l))
                    }
                    "D" -> {
                        itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamOneStatus).background = PLUtils.getDrawable(context, R.drawable.round_grey)
                        PLUtils.setValueToView(itemView.findViewById<PLNotoSansMediumTextView>(R.id.teamOneStatus), context.getString(R.string.d))
                    }
                }
            }
        }
    }

}
