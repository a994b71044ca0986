/*
 * Lists monthly winner groups from a list fixed at construction. Each row has a formatted date
 * header and a nested PLWinnersAdapter of competition winners. Months whose competitionWinner list
 * is null or empty collapse with gone(). A tap on a winner in any nested list goes to the one
 * listener kept here, which is read when the tap happens.
 */
package com.gardania.proleague.adapters.voting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofmonth.CompetitionWinner
import com.gardania.proleague.network.response.manofmonth.PLWinnerListResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.fragment_winner_by_month.view.*

class PLManOfMonthSeasonAdapter(val context: Context, val winners: List<PLWinnerListResponse.Winner>) :
    RecyclerView.Adapter<PLManOfMonthSeasonAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()
    // Stays null until setOnItemClickListener is called; taps on winners are then ignored.
    private var onItemClick: ((winner: CompetitionWinner) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_winner_by_month, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return winners.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(winners[position])
    }

    fun setOnItemClickListener(onItemClick: ((winner: CompetitionWinner) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(month: PLWinnerListResponse.Winner) {
            PLUtils.setValueToView(itemView.monthYear, month.getFormattedDataTime())
            // Holders are recycled, so a row hidden for an empty month earlier must be made
            // visible again before the new month is checked.
            itemView.visibility = View.VISIBLE
            itemView.winnerList.setVerticalManager()
            // Without this check, each rebind of a recycled holder would add one more divider
            // decoration.
            if (itemView.winnerList.itemDecorationCount == 0) itemView.winnerList.addItemDecoration(
                SimpleDividerItemDecoration(
                    context,
                    R.color.list_divider
                )
            )
            month.competitionWinner?.let {
                // Only one winner per position is shown
                val data = it.distinctBy { it.position }
                // For example, a month whose winners list is empty ends here with an empty list
                // and takes the gone() branch instead of showing an empty table.
                if (data.isNotEmpty()) {
                    itemView.winnerList?.let {
                       val winnerData = data
                            .distinctBy { item -> item.position }
                        it.adapter =
                            PLWinnersAdapter(winnerData as List<CompetitionWinner>).apply {
                                // In this lambda, it is the CompetitionWinner tapped in the nested
                                // list, not the month.
                                setOnItemClickListener {
                                    onItemClick?.invoke(it)
                                }
                            }
                    }
                } else {
                    itemView.gone()
                }
            } ?: run {
                // A month with no competitionWinner list at all is hidden the same way as an empty
                // one.
                itemView.gone()
            }
        }

    }
}
