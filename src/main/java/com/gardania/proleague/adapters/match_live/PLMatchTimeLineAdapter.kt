/*
 * Renders a match's event list as a vertical timeline in a RecyclerView, one row per event built
 * from layout_match_timeline. The adapter holds a nullable list that replaceData swaps wholesale.
 * Each bind picks one of four player slots in the row from two facts of the event: whether it
 * belongs to the home side and whether it is a SubstituteIn. The event icon comes from
 * getImageForType, and every slot forwards taps on player images to the playerImageCLick callback
 * given at construction.
 */
package com.gardania.proleague.adapters.match_live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.MatchEventType
import com.gardania.proleague.models.PlMatchEventModel
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.layout_match_timeline.view.*

class PLMatchTimeLineAdapter(
    val context: Context,
    private var eventList: List<PlMatchEventModel>?,
    private val playerImageCLick: ((imageUrl: String) -> Unit)
) : RecyclerView.Adapter<PLMatchTimeLineAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(data: PlMatchEventModel?, adapterPosition: Int) {
            // A null item leaves the row's views as they were.
            data?.let {
            itemView.let { view ->
                view.homeTimeLine1.visible(data.isHomeEvent && data.eventType != MatchEventType.SubstituteIn)
                view.homeSubTimeLine1.visible(data.isHomeEvent && data.eventType == MatchEventType.SubstituteIn)
                view.awayTimeLine1.visible(!data.isHomeEvent && data.eventType != MatchEventType.SubstituteIn)
                view.awaySubTimeLine1.visible(!data.isHomeEvent && data.eventType == MatchEventType.SubstituteIn)
                // The bottom connector follows only the side, so it shows for home events of any
                // type.
                view.viewBottom.visible(data.isHomeEvent)
                // The second slot set is sent to gone() on every bind, so a recycled row never
                // keeps it from an earlier event.
                view.homeTimeLine2.gone()
                view.awayTimeLine2.gone()
                view.viewBottom2.gone()
                view.event1Image.setImageResource(getImageForType(it.eventType, it.isHomeEvent))
                if (it.isHomeEvent) {
                    if(it.eventType == MatchEventType.SubstituteIn) {
                        // Substitution slots take the second player's name and image, with
                        // empty-string fallbacks when they are missing, plus the team name; the
                        // away branch passes awayTeamName instead.
                        view.homeSubTimeLine1.setPlayerData(
                            it.playerImage, it.playerName,
                            it.time, it.eventType, it.player2Name ?: "",
                            it.player2Image ?: "", it.homeTeamName,
                            it.playerId, it.player2Id
                        )
                    }else{
                        // Non-substitution slots receive player2Name as is, which may be null.
                        view.homeTimeLine1.setPlayerData(
                            it.playerImage, it.playerName,
                            it.time, it.eventType, it.playerId, it.player2Name
                        )
                    }
                } else {
                    if(it.eventType == MatchEventType.SubstituteIn){
                        view.awaySubTimeLine1.setPlayerData(
                            it.playerImage, it.playerName,
                            it.time, it.eventType, it.player2Name ?: "",
                            it.player2Image ?: "", it.awayTeamName,
                            it.playerId, it.player2Id
                        )
                    }else{
                        view.awayTimeLine1.setPlayerData(
                            it.playerImage, it.playerName,
                            it.time, it.eventType, it.playerId, it.player2Name
                        )
                    }
                }
                // Listeners go on all four slots, hidden ones included, so whichever slot a later
                // bind shows already has the callback.
                view.homeTimeLine1.setImageClickListener(playerImageCLick)
                view.homeSubTimeLine1.setImageClickListener(playerImageCLick)
                view.awayTimeLine1.setImageClickListener(playerImageCLick)
                view.awaySubTimeLine1.setImageClickListener(playerImageCLick)
            }
        }
    }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_match_timeline, parent, false)
        return ViewHolder(view)
    }

    // A null list yields zero rows.
    override fun getItemCount() = eventList?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(eventList!![position], holder.adapterPosition)
    }

    // Only Goal depends on the side: home goals get the blue ball and away goals the yellow one,
    // while both substitution types share one icon. The when has no else, so a new MatchEventType
    // value needs its own branch here.
    fun getImageForType(matchEventType: MatchEventType, isHome: Boolean) =
        when (matchEventType) {
            MatchEventType.YellowCard -> R.drawable.yellow_card
            MatchEventType.Yellow2Card -> R.drawable.yellow_red
            MatchEventType.RedCard -> R.drawable.red_card
            MatchEventType.Goal -> if (isHome) R.drawable.ic_ball_blue else R.drawable.ic_ball_yellow
            MatchEventType.Penalty -> R.drawable.ic_ball_white
            MatchEventType.OwnGoal -> R.drawable.red_own_goal
            MatchEventType.SubstituteIn, MatchEventType.SubstituteOut -> R.drawable.substitute_timeline
            MatchEventType.Var -> R.drawable.ic_var
        }

    // Swaps the list reference and redraws every row, with no per-item diff.
    fun replaceData(data: List<PlMatchEventModel>) {
        eventList = data
        notifyDataSetChanged()
    }
}
