/*
 * Lists matches as a single-choice list in the country row layout. Each row shows a formatted
 * match date, or a to-be-confirmed label, above the home and away team names. The match given at
 * construction is drawn checked by id, and tapping a row passes its match to onItemClick.
 */
package com.gardania.proleague.adapters.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.country_list_item.view.*

class PLFeedbackMatchAdapter(val context: Context, private val categoryList: List<PLMatch>?, private val plMatch: PLMatch?, private val onItemClick: ((PLMatch) -> Unit)? = null) :
    RecyclerView.Adapter<PLFeedbackMatchAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list yields no rows, so the !! in onBindViewHolder is reached only when a list
        // exists.
        return categoryList?.size ?: 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categoryList?.get(holder.adapterPosition)!!, holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(match: PLMatch, adapterPosition: Int) {
            itemView.flagImage.gone()
            itemView.countryName.gone()
            // A zero matchDateTimeTbc means the time is fixed. The stored text, in yyyy-MM-dd
            // HH:mm:ss form, is reformatted as the full weekday, two-digit day, full month name
            // and four-digit year. Any other value shows the tbc string instead.
            val matchDate = if(match.matchDateTimeTbc == 0){
                PLUtils.getDate(match.matchDateTime, "yyyy-MM-dd HH:mm:ss", "EEEE dd MMMM yyyy")
            }else{
                context.getString(R.string.tbc)
            }
            // The date and the teams go on separate lines, with the home team first and the two
            // names joined by a hyphen.
            PLUtils.setValueToView(itemView.countryDialCode, "$matchDate\n${match.homeTeam?.name}-${match.awayTeam?.name}")

            // Exact id equality against the match given at construction decides the radio image.
            // Tapping a row does not move this mark.
            if (plMatch?.id == match.id) {
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            } else {
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)
            }

            itemView.setOnClickListener{
                onItemClick?.invoke(match)
            }
        }
    }

}
