/*
 * Lists earlier polls from a list fixed at construction. Each row has the poll name as header and
 * a nested PLManOfSeasonWinnersAdapter of its categories. A tap on a category in a nested list
 * goes to the one listener kept here.
 */
package com.gardania.proleague.adapters.voting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofseason.Category
import com.gardania.proleague.network.response.manofseason.PrevPoll
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.fragment_winner_by_month.view.*

class PLManOfYearSeasonAdapter(val context: Context, val prevPoll: List<PrevPoll>) :
    RecyclerView.Adapter<PLManOfYearSeasonAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()
    // Stays null until setOnItemClickListener is called; category taps are then dropped.
    private var onItemClick: ((category: Category) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_winner_by_month, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return prevPoll.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(prevPoll[position])
    }

    fun setOnItemClickListener(onItemClick: ((category: Category) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(prevPoll: PrevPoll) {
            PLUtils.setValueToView(itemView.monthYear, prevPoll.name)
            itemView.winnerList.setVerticalManager()
            // The count check keeps recycled holders from adding another divider on every rebind.
            if (itemView.winnerList.itemDecorationCount == 0) itemView.winnerList.addItemDecoration(
                SimpleDividerItemDecoration(
                    context,
                    R.color.list_divider
                )
            )
            // With null categories, the nested list is left without an adapter.
            if (prevPoll.categories == null) itemView.winnerList.adapter = null
            prevPoll.categories?.let {
                itemView.winnerList?.apply {
                    // Each bind builds a new nested adapter from that poll's categories, replacing
                    // whatever a recycled holder showed before.
                    adapter = PLManOfSeasonWinnersAdapter(it).apply {
                        setOnItemClickListener {
                            // The label makes this call use the outer adapter's listener. Inside
                            // apply, the nested adapter is the receiver, and it has a field of the
                            // same name.
                            this@PLManOfYearSeasonAdapter.onItemClick?.invoke(it)
                        }
                    }
                }
            }
        }

    }
}
