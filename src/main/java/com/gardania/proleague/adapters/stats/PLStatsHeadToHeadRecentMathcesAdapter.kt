/*
 * Shows recent head-to-head PLMatch records as rows in a RecyclerView. onCreateViewHolder inflates
 * each row, onBindViewHolder passes the match at that position to ViewHolder.bind and sets a row
 * click that calls onItemClick, and the highlights label calls onBuyTicketClick. A row uses the
 * played layout with goals, or the upcoming layout with kickoff time or a tbc label, based on the
 * match's matchPlayed flag or the adapter-wide isAllPlayed flag. replaceData swaps the list and
 * setOnItemClickListener swaps the row callback after construction.
 */
package com.gardania.proleague.adapters.stats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.PLUtils.setValueToView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

/**
 * isAllPlayed puts every row in the played layout whatever each match's own flag says, and a null
 * callback makes its tap do nothing.
 */
class PLStatsHeadToHeadRecentMathcesAdapter(
    private var matchList: List<PLMatch>,
    private var onItemClick: ((PLMatch) -> Unit)? = null,
    private var onBuyTicketClick: ((PLMatch) -> Unit)? = null,
    private val isAllPlayed : Boolean = false,
) :
    RecyclerView.Adapter<PLStatsHeadToHeadRecentMathcesAdapter.ViewHolder>() {
    private val selectedPositions: ArrayList<Int> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_head_to_head_recent_matches_list,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return matchList.size
    }

    /**
     * The click listener is set again on every bind, so a recycled view does not keep a listener
     * tied to an earlier match.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(matchList[position])
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens rather than captured at bind time, since
            // the row may have moved since binding; NO_POSITION, returned while a row is being
            // removed or a layout is pending, is skipped so the list is never indexed with -1.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClick?.invoke(matchList[pos])
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(match: PLMatch) {
            itemView?.apply {
                findViewById<PLNotoSansRegularTextView>(R.id.stadiumName).setText((match.stadium?.stadiumName?:"") + ", " + match.stadium?.city?.name)
                findViewById<ImageView>(R.id.imageFirst).load(context, match.homeTeam?.image?:"")
                findViewById<PLNotoSansMediumTextView>(R.id.club1).setText(match.homeTeam?.name?:"")
                findViewById<ImageView>(R.id.imageSecond).load(context, match.awayTeam?.image)
                findViewById<PLNotoSansMediumTextView>(R.id.club2).setText(match.awayTeam?.name?:"")
                findViewById<PLNotoSansBoldTextView>(R.id.goal1).setText("${match.homeTeamGoalCount}")
                findViewById<PLNotoSansBoldTextView>(R.id.goal2).setText("${match.awayTeamGoalCount}")
                // The kickoff time is written to dateTime here, and the upcoming branch below may
                // overwrite it with the tbc text, so this call must stay before that branch.
                PLUtils.getDate(match.matchDateTime.toString(), "yyyy-MM-dd HH:mm:ss", "HH:mm").also { itemView.findViewById<PLNotoSansBoldTextView>(R.id.dateTime).setText(it) }
                // Inside this apply, this is the long formatted date string, which both branches
                // reuse.
                PLUtils.getDate(match.matchDateTime.toString(), "yyyy-MM-dd HH:mm:ss", "EEEE dd MMMM yyyy").apply {
                    findViewById<PLNotoSansMediumTextView>(R.id.date).setValueToView(this)
                    // For example, matchPlayed 0 with isAllPlayed false and matchDateTimeTbc 1
                    // takes the else branch and its tbc case, so goals and time are hidden and
                    // both date and dateTime show the tbc string.
                    if (match.matchPlayed == 1 || isAllPlayed) {
                        findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).setValueToView(R.string.highlight)
                        findViewById<PLNotoSansMediumTextView>(R.id.time).visible()
                        findViewById<PLNotoSansBoldTextView>(R.id.dateTime).gone()
                        findViewById<RelativeLayout>(R.id.llGoals).visible()
                    } else {
                        findViewById<RelativeLayout>(R.id.llGoals).gone()
                        findViewById<PLNotoSansMediumTextView>(R.id.time).gone()
                        findViewById<PLNotoSansBoldTextView>(R.id.dateTime).visible()
                        findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).setValueToView(R.string.buy_tickets)
                        if(match.matchDateTimeTbc == 1){
                            // This replaces the date written just above the if, so the tbc text
                            // takes the place of the formatted date.
                            findViewById<PLNotoSansMediumTextView>(R.id.date).setValueToView(context.getString(R.string.tbc))
                            itemView.findViewById<PLNotoSansBoldTextView>(R.id.dateTime).setText(R.string.tbc)
                        }
                        else{
                            findViewById<PLNotoSansMediumTextView>(R.id.date).setValueToView(this)
                        }
                    }
                }
                // The same onBuyTicketClick callback fires whether the label reads highlight or
                // buy tickets, which leaves telling played from upcoming matches to the caller.
                findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights)?.setOnClickListener {
                    onBuyTicketClick?.invoke(match)
                }
                // Whether the label shows depends on either link being non-blank, not on which
                // label text was chosen above.
                findViewById<PLNotoSansSemiBoldTextView>(R.id.highlights).visible(match.highlightsLink.isNullOrBlank().not() || match.buyTicketLink.isNullOrBlank().not())
                findViewById<PLNotoSansRegularTextView>(R.id.stadiumName).visible(match.stadium?.stadiumName != null)
            }
        }
    }

    fun setOnItemClickListener(onItemClick: (PLMatch) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * The whole list is replaced, and notifyDataSetChanged makes every visible row rebind, with no
     * per-item change animation.
     */
    fun replaceData(matchList: List<PLMatch>) {
        this.matchList = matchList
        notifyDataSetChanged()
    }
}
