/*
 * Lists a club's matches in a RecyclerView, one row per PLMatch, in one of two modes fixed at
 * construction: upcoming matches show the kick-off time and a ticket label, past matches show the
 * score and a highlight label. onCreateViewHolder inflates a row, onBindViewHolder passes the
 * match at that position to the inner ViewHolder, and bind fills the row and sends taps on the
 * button and on the row to the two optional callbacks. pickingNumbers is a standalone calculation
 * on an integer array and touches no adapter state.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_club_matches.view.*

class PLClubMatchesAdapter(
    val context: Context,
    private val matchList: List<PLMatch>,
    private val upcomingMatches: Boolean,
    private var buyTicketClick: ((PLMatch) -> Unit)? = null,
    private var onItemClick: ((PLMatch) -> Unit)? = null
) : RecyclerView.Adapter<PLClubMatchesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLClubMatchesAdapter.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_club_matches, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = matchList.size

    override fun onBindViewHolder(holder: PLClubMatchesAdapter.ViewHolder, position: Int) {
        holder.bind(matchList[position], holder.adapterPosition)
    }

    // Sorts a copy of the array and returns the longest run length it finds; currentStreak holds
    // the current run's base value and streakStart its first index, and a value equal to the base
    // or base plus one extends the run. Because the base starts at 0, leading 1s join the first
    // run. Example: 1,1,2,2,4,4,5,5,5 starts runs at index 0, 2 and 4, and the last one covers
    // 4,4,5,5,5, so the result is 5.
    fun pickingNumbers(a: Array<Int>): Int {
        var longestStreak = 0
        var currentStreak = 0
        var streakStart = 0

        for ((index, e) in a.sortedBy { it }.withIndex()) {
            // A zero resets both the base and the start to 0 and leaves longestStreak unchanged.
            if (e == 0) {
                currentStreak = e
                streakStart = currentStreak
            } else {
                // a value outside the current run starts a new one at this index
                val start = if (currentStreak != e && currentStreak + 1 != e) {
                    currentStreak = e
                    index
                } else {
                    streakStart
                }
                longestStreak = maxOf(longestStreak, index - start + 1)
                streakStart = start
            }
        }

        return longestStreak
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLMatch, adapterPosition: Int) {

            val matchDateTime = data.matchDateTime
            // Upcoming rows reformat the yyyy-MM-dd HH:mm:ss string to its time of day only; when
            // matchDateTime is null the time text is not set.
            if (upcomingMatches) {
                itemView.buyTickets.setText(R.string.buy_tickets)
                if (matchDateTime != null) itemView.scoreOrTime.text = "${PLUtils.getDate(matchDateTime.toString(), "yyyy-MM-dd HH:mm:ss", "HH:mm")}"
            } else {
                itemView.buyTickets.setText(R.string.highlight)
                // In Arabic the away count is written first, so a home score of 2 and an away
                // score of 1 read 1:2.
                if (PLPreferenceUtil.isArabic(context))
                    itemView.scoreOrTime.text = "${data.awayTeamGoalCount}:${data.homeTeamGoalCount}"
                else itemView.scoreOrTime.text = "${data.homeTeamGoalCount}:${data.awayTeamGoalCount}"
            }
            itemView.matchDateTime.text =  PLUtils.getDate(matchDateTime.toString(), "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy")

            itemView.firstTeamLogo.load(context, data.homeTeam?.image)
            itemView.secondTeamLogo.load(context,data.awayTeam?.image ?: "")

            // Listeners are set again on every bind, so a recycled row invokes the callbacks with
            // the match it now shows.
            itemView.buyTickets.setOnClickListener {
                buyTicketClick?.invoke(data)
            }

            itemView.setOnClickListener {
                onItemClick?.invoke(data)
            }

            // The button is shown when either link is non-blank, whichever mode the adapter is in.
            itemView.buyTickets.visible(!data.highlightsLink.isNullOrBlank() || !data.buyTicketLink.isNullOrBlank())

        }
    }
}
