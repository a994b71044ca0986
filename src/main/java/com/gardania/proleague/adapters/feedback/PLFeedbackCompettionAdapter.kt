/*
 * Lists competitions as a single-choice list in the country row layout, showing only each
 * competition's name in the dial-code text. The competition passed in at construction marks its
 * row checked by id. A tap on any row passes that competition to onItemClick without redrawing the
 * selection.
 */
package com.gardania.proleague.adapters.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse.Competition
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.country_list_item.view.*

class PLFeedbackCompettionAdapter(val context: Context, private val categoryList: List<Competition>?, private val competition: Competition?, private val onItemClick: ((Competition) -> Unit)? = null) :
    RecyclerView.Adapter<PLFeedbackCompettionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so the !! in onBindViewHolder only runs on a non-null list.
        return categoryList?.size ?: 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categoryList?.get(holder.adapterPosition)!!, holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(competition: Competition, adapterPosition: Int) {
            itemView.flagImage.gone()
            itemView.countryName.gone()
            PLUtils.setValueToView(itemView.countryDialCode, competition.name)

            // The qualified name reaches the adapter's field, because the bind parameter of the
            // same name hides it. Ids are compared exactly with ==, unlike the case-insensitive
            // match in the category adapter.
            if (this@PLFeedbackCompettionAdapter.competition?.id == competition.id) {
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            } else {
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)
            }

            itemView.setOnClickListener{
                onItemClick?.invoke(competition)
            }
        }
    }

}
