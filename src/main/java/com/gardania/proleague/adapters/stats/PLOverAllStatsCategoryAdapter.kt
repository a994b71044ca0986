/*
 * Shows category strings as radio-style rows and marks the one equal to selectedCategory. The list
 * and the selection are fixed at construction. A click only passes the category to onItemClick and
 * does not move the check, so showing another selection needs a new adapter.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import kotlinx.android.synthetic.main.country_list_item.view.*

class PLOverAllStatsCategoryAdapter(
    val context: Context,
    private val categoryList: ArrayList<String>?,
    private val selectedCategory: String?,
    private val onItemClick: ((category: String) -> Unit?)? = null
) : RecyclerView.Adapter<PLOverAllStatsCategoryAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The match ignores case, so a selectedCategory of "Goals" checks a row labelled "goals".
         * A null selectedCategory checks no row.
         */
        fun bind(category: String, adapterPosition: Int) {
            // The row reuses the country list layout. It hides the flag and name and puts the
            // category text in the dial-code field.
            itemView.flagImage.gone()
            itemView.countryName.gone()
            PLUtils.setValueToView(itemView.countryDialCode, category)
            if (selectedCategory.equals(category, true)) {
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            } else {
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)
            }
            itemView.setOnClickListener {
                onItemClick?.invoke(category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.country_list_item, parent, false)
        return ViewHolder(view)
    }

    // A null list counts as zero rows, so onBindViewHolder is never called for it.
    override fun getItemCount(): Int {
        return categoryList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categoryList!![holder.adapterPosition], holder.adapterPosition)
    }
}
