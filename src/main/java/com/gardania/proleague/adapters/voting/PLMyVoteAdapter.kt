/*
 * Shows competition winners in the same adapter_my_vote_adapter rows as the season nominee list,
 * but uses the winner's name field for the text. Each bind sets the photo, name and a progress
 * bar, and attaches a tap handler. A tap hands the winner to the callback from
 * setOnItemClickListener, or does nothing while none is set.
 */
package com.gardania.proleague.adapters.voting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofmonth.CompetitionWinner
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLMyVoteAdapter(private val winner: List<CompetitionWinner> = emptyList()) :
    RecyclerView.Adapter<PLMyVoteAdapter.ViewHolder>() {
    private var onItemClick: ((CompetitionWinner) -> Unit)? = null

    private val selectedPositions = arrayListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_my_vote_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = winner.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(winner[position])
    }

    fun setOnItemClickListener(callback: ((CompetitionWinner) -> Unit)?) {
        this.onItemClick = callback
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(winner: CompetitionWinner) {
            with(itemView) {
                // A missing smallImage falls back to the placeholder icon, which also overwrites
                // any photo left from a recycled row.
                winner.smallImage?.let {
                    findViewById<AppCompatImageView>(R.id.profilePic).load(it, R.drawable.account_setting_icon_new)
                } ?: run {
                    findViewById<AppCompatImageView>(R.id.profilePic).setImageResource(R.drawable.account_setting_icon_new)
                }

                findViewById<PLNotoSansSemiBoldTextView>(R.id.name).text=winner.name
                // With the default maximum of 100 this fills the bar for every winner, since no
                // vote count is read.
                findViewById<ProgressBar>(R.id.progress).progress=100
                // Rebound each time so a recycled holder reports its current winner.
                itemView.setOnClickListener {
                    onItemClick?.invoke(winner)
                }
            }

        }

    }

}
