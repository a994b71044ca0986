/*
 * Shows a list of seasons as rows of the shared country list item layout, with a radio image
 * marking the season passed in as seasons. RecyclerView takes the row count from getItemCount,
 * inflates rows in onCreateViewHolder and fills each one through ViewHolder.bind. bind hides the
 * flag and country name views, shows the season name, and checks the radio when the ids match. A
 * tap only reports the season to onItemClick: the selected season is a read-only constructor
 * value, so the check mark does not move by itself.
 */
package com.gardania.proleague.adapters.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import kotlinx.android.synthetic.main.country_list_item.view.*

/**
 * Feedback Season Adapter Class.
 */
class PLFeedbackSeasonAdapter(val context: Context,
                              private val categoryList: List<PLAppSeasonsResponse.Seasons>?,
                              private val seasons: PLAppSeasonsResponse.Seasons?,
                              private val onItemClick: ((seasons: PLAppSeasonsResponse.Seasons) -> Unit)? = null) : RecyclerView.Adapter<PLFeedbackSeasonAdapter.ViewHolder>() {

    //region Override Functions
    /**
     * OnCreateViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_list_item, parent, false))
    }

    /**
     * getItemCount.
     */
    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never called and the !! there does
        // not throw.
        return categoryList?.size ?: 0
    }

    /**
     * onBindViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categoryList!![holder.adapterPosition], holder.adapterPosition)
    }
    //endregion

    /**
     * View Holder Class.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(seasons: PLAppSeasonsResponse.Seasons, adapterPosition: Int) {
            itemView.flagImage.gone()
            itemView.countryName.gone()
            PLUtils.setValueToView(itemView.countryDialCode, seasons.name)

            // Uses Kotlin == on the ids. With no selected season the left side is null, so a row
            // is checked only if its own id is also null.
            if (this@PLFeedbackSeasonAdapter.seasons?.id == seasons.id)
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            else
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)

            // Each bind replaces the listener on the recycled row view, so a tap reports the
            // season bound most recently rather than one from an earlier position.
            itemView.setOnClickListener {
                onItemClick?.invoke(seasons)
            }
        }

    }

}
