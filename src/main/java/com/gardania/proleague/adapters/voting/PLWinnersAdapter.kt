/*
 * Binds a list of competition winners, fixed when the adapter is built, to rows inflated from
 * adapter_winner_items. onBindViewHolder passes the winner at each position to ViewHolder.bind,
 * which fills the row and attaches its tap handler. ViewHolder is an inner class, so every row
 * reads the adapter's onItemClick when it is tapped, not when it is bound. A listener set after
 * the rows are bound still receives their taps.
 */
package com.gardania.proleague.adapters.voting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofmonth.CompetitionWinner
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_winner_items.view.*

/** Man-of-the-month winners, one row per winner: picture, position, name, flag and country. */
class PLWinnersAdapter(private val winners: List<CompetitionWinner> = emptyList()) :
    RecyclerView.Adapter<PLWinnersAdapter.ViewHolder>() {

    // Stays null until setOnItemClickListener is called; while it is null, taps on rows do
    // nothing.
    private var onItemClick: ((winner: CompetitionWinner) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout params in the XML apply.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_winner_items, parent, false)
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

        fun bind(winner: CompetitionWinner) {
            // A null smallImage sets the placeholder directly, so a recycled row never keeps the
            // previous winner's picture.
            winner.smallImage?.let {
                itemView.profilePic.load(it, R.drawable.account_setting_icon_new)
            } ?: run {
                itemView.profilePic.setImageResource(R.drawable.account_setting_icon_new)
            }
            itemView.position.text = winner.position
            // Coach rows open nothing, so they show no arrow.
            if (winner.position.contains("coach", true)) {
                // Both branches are needed because holders are reused: a row that last showed a
                // coach would otherwise keep its arrow hidden.
                itemView.arrow.gone()
            } else {
                itemView.arrow.visible()
            }
            itemView.name.text = winner.name
            itemView.flagImage.load(winner.flag)
            itemView.countryName.text = winner.countryName
            // A new listener is set on each bind, so the tap reports the winner this row currently
            // shows.
            itemView.setOnClickListener {
                onItemClick?.invoke(winner)
            }
        }
    }
}
