/*
 * Lists goal events in two layouts, a home row or an away row, picked per item by isHomeEvent
 * through getItemViewType. Each holder sets the ball icon, the event minute with an apostrophe and
 * the player name. Own goals get the red own-goal icon on both sides. Other goals are blue for
 * home and yellow for away. replaceData swaps the whole list and redraws every row.
 */
package com.gardania.proleague.adapters.match_live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.models.PlMatchEventModel

class PLLiveGoalsAdapter(private var goals: List<PlMatchEventModel> = emptyList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType, so 1 inflates the home layout and any other value
        // inflates the away layout.
        return if (viewType == HOME_VIEW)
            HomeGoalViewHolder(
                layoutInflater.inflate(
                    R.layout.adapter_match_live_home_goals, parent, false
                )
            )
        else AwayGoalViewHolder(
            layoutInflater.inflate(
                R.layout.adapter_match_live_away_goals, parent, false
            )
        )
    }

    override fun getItemCount() = goals.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class always matches the view type chosen for this position, so each item
        // reaches the correct setGoal.
        if (holder is HomeGoalViewHolder) holder.setGoal(goals[position])
        else if (holder is AwayGoalViewHolder) holder.setGoal(goals[position])
    }

    override fun getItemViewType(position: Int): Int {
        return if (goals[position].isHomeEvent) {
            HOME_VIEW
        } else {
            AWAY_VIEW
        }
    }

    inner class HomeGoalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun setGoal(liveGoalModel: PlMatchEventModel) {
            if (liveGoalModel.eventType == MatchEventType.OwnGoal)
                itemView.findViewById<ImageView>(R.id.ball).setImageResource(R.drawable.red_own_goal)
            else {
                itemView.findViewById<ImageView>(R.id.ball).setImageResource(R.drawable.ic_ball_blue)
            }
            // time is converted with toInt and then given an apostrophe, so a time of 45 shows as
            // 45'.
            itemView.findViewById<TextView>(R.id.time).text = liveGoalModel.time.toInt()
                .toString() + "'"
            // A null player name shows as an empty string.
            itemView.findViewById<TextView>(R.id.liveGoalsName).text =
                liveGoalModel.playerName ?: ""
            // The name view is marked selected; a TextView that ellipsizes with a marquee scrolls
            // only while it is selected.
            itemView.findViewById<TextView>(R.id.liveGoalsName).isSelected = true
        }
    }

    inner class AwayGoalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun setGoal(liveGoalModel: PlMatchEventModel) {
            if (liveGoalModel.eventType == MatchEventType.OwnGoal) itemView.findViewById<ImageView>(R.id.ball)
                .setImageResource(R.drawable.red_own_goal)
            else {
                itemView.findViewById<ImageView>(R.id.ball).setImageResource(R.drawable.ic_ball_yellow)
            }
            itemView.findViewById<TextView>(R.id.time).text = liveGoalModel.time.toInt()
                .toString() + "'"
            itemView.findViewById<TextView>(R.id.liveGoalsName).text = liveGoalModel.playerName?:""
            itemView.findViewById<TextView>(R.id.liveGoalsName).isSelected = true
        }
    }

    /**
     * Calling this with no argument empties the list.
     */
    fun replaceData(goals: List<PlMatchEventModel> = emptyList()) {
        this.goals = goals
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These values link getItemViewType to onCreateViewHolder; home is 1 and away is 0.
         */
        private const val HOME_VIEW = 1
        private const val AWAY_VIEW = 0
    }
}
