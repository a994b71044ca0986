/*
 * Lists feedback categories as a single-choice list, reusing the country row layout with the flag
 * and country name hidden and the category name shown in the dial-code text. The row whose id
 * matches the category passed in at construction gets a checked radio image. Tapping any row hands
 * that category to onItemClick, and the drawn selection stays unchanged.
 */
package com.gardania.proleague.adapters.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.feedback.PLFeedbackCategoryResponse.Category
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.country_list_item.view.*

class PLFeedbackCategoryAdapter(val context: Context, private val categoryList: ArrayList<Category>?, private val selectedCategory: Category?, private val onItemClick: ((Category) -> Unit)? = null) :
    RecyclerView.Adapter<PLFeedbackCategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound and the !! in onBindViewHolder is only
        // reached with a list.
        return categoryList?.size ?: 0
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categoryList?.get(holder.adapterPosition)!!, holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(category: Category, adapterPosition: Int) {
            itemView.flagImage.gone()
            itemView.countryName.gone()
            PLUtils.setValueToView(itemView.countryDialCode, category.categoryName)

            // Ids are compared ignoring case. When no category was selected, Kotlin's nullable
            // equals makes a row match only if its own id is null.
            if (selectedCategory?.id.equals(category.id, ignoreCase = true)) {
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            } else {
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)
            }

            itemView.setOnClickListener{
                onItemClick?.invoke(category)
            }
        }
    }

}
