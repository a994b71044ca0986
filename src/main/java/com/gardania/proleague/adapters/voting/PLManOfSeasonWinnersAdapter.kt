/*
 * Shows one row per Category with the category name and the winner's photo, full name, flag and
 * country. The whole row is clickable. The list is fixed at construction and defaults to empty.
 * PLManOfYearSeasonAdapter uses this adapter as the nested list inside each poll row.
 */
package com.gardania.proleague.adapters.voting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofseason.Category
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_winner_items.view.*

class PLManOfSeasonWinnersAdapter(private val category: List<Category> = emptyList()) :
    RecyclerView.Adapter<PLManOfSeasonWinnersAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()
    // Read when the tap happens, so a listener set after binding still gets taps; when it is null,
    // taps do nothing.
    private var onItemClick: ((winner: Category) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_winner_items, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return category.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(category[position])
    }

    fun setOnItemClickListener(onItemClick: ((winner: Category) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(category: Category) {
            // If the winner or its smallImage is missing, the placeholder is set directly so a
            // recycled row does not keep the previous winner's photo.
            category.winner?.smallImage?.let {
                itemView.profilePic.load(it, R.drawable.account_setting_icon_new)
            } ?: run {
                itemView.profilePic.setImageResource(R.drawable.account_setting_icon_new)
            }

            itemView.position.text = category.name
            // A null personType does not match, so the arrow is shown. Both branches set
            // visibility, so recycled rows never keep a stale state.
            if (category.personType?.contains("coach") == true) {
                itemView.arrow.gone()
            } else {
                itemView.arrow.visible()
            }
            itemView.name.text = category.winner?.fullName
            itemView.flagImage.load(category.winner?.flag)
            itemView.countryName.text = category.winner?.countryName
            // The category captured here is the one this holder was last bound to, because each
            // bind replaces the listener.
            itemView.setOnClickListener {
                onItemClick?.invoke(category)
            }
        }
    }
}
