/*
 * Lists playoff matches in a RecyclerView, each row showing both teams' crests, names and goals, a
 * formatted date, qualification markers and a round label. replaceData swaps the list and redraws
 * every row. A click callback can be set through the constructor or setOnItemClickListener, and it
 * receives the match at the clicked row's current position.
 */
package com.gardania.proleague.adapters.standings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visibleInVisible
import kotlinx.android.synthetic.main.adapter_standing_play_offs_item.view.*

class PLStandingPlayoffsAdapter(private var matchList: List<PLMatch>, private var onItemClick:((PLMatch)->Unit)? = null): RecyclerView.Adapter<PLStandingPlayoffsAdapter.ViewHolderMatch>(){

    private val selectedPositions = ArrayList<Int>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderMatch {
        return ViewHolderMatch(LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_standing_play_offs_item, parent, false))
    }

    override fun getItemCount(): Int = matchList.size

    override fun onBindViewHolder(holderMatch: ViewHolderMatch, position: Int) {
        holderMatch.bind(matchList[position])
        // The listener reads adapterPosition at click time instead of capturing position, so a row
        // that moved after binding still reports its current match; NO_POSITION is ignored.
        holderMatch.itemView.setOnClickListener{
            val pos = holderMatch.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(matchList[pos])
        }
    }

    fun setOnItemClickListener(onItemClick:((PLMatch)->Unit)){
        this.onItemClick = onItemClick
    }

    fun replaceData(matchList: List<PLMatch>) {
        this.matchList = matchList
        notifyDataSetChanged()
    }

    inner class ViewHolderMatch(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bind(match: PLMatch) {
            with(itemView){
                imageFirst.load(context, match.homeTeam?.image ?: "")
                club1.setText(match.homeTeam?.name ?: "")
                imageSecond.load(context, match.awayTeam?.image)
                club2.setText(match.awayTeam?.name ?: "")
                goal1.setText(match.homeTeamGoalCount.toString())
                goal2.setText(match.awayTeamGoalCount.toString())
                // Parses the string form of matchDateTime with pattern yyyy-MM-dd hh:mm:ss and
                // re-formats it as weekday, day, month name and year; for example, 2021-03-14
                // 08:00:00 becomes Sunday 14 March 2021.
                dateTime.setText(PLUtils.getDate(match.matchDateTime.toString(),"yyyy-MM-dd hh:mm:ss", "EEEE dd MMMM yyyy"))


                // Each marker's visibility follows whether qualifiedTeamId equals that side's team
                // id.
                ivQualifiedHome.visibleInVisible(match.qualifiedTeamId == match.homeTeamId)
                ivQualifiedAway.visibleInVisible(match.qualifiedTeamId == match.awayTeamId)
                // A missing playOffCount falls back to 4, which takes the else branch, as does any
                // value other than 2 or 3.
                val legCount = when(match.playOffCount ?: 4 ){
                    2 -> context.getString(R.string.a)
                    3 -> context.getString(R.string.f)
                    else -> context.getString(R.string.h)
                }
                // matchType "1" and any unknown or missing type get the same label; for example,
                // po 3 with playOffCount 2 gives "PO 3 - " followed by the a string.
                when(match.matchType ?: ""){
                    "1" -> status.setText("PO ${match.po ?: ""} - $legCount")
                    "2" -> status.setText(context.getString(R.string.quater_final))
                    "3" -> status.setText(context.getString(R.string.semi_final))
                    "4" -> status.setText(context.getString(R.string.final_type))
                    else -> status.setText("PO ${match.po ?: ""} - $legCount")
                }
            }
        }
    }
}
