/*
 * Shows feedback subcategories as rows of the shared country list item layout. Each row hides the
 * flag and country name views, shows the subcategory name in the dial code view, and sets a radio
 * image from a comparison with the subcategory given at construction. Because that selection is a
 * read-only value, tapping a row only passes the subcategory to onItemClick and leaves the radio
 * images unchanged.
 */
package com.gardania.proleague.adapters.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.feedback.PLFeedbackSubCategoryResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import kotlinx.android.synthetic.main.country_list_item.view.*

/**
 * Feedback SubCategory Adapter Class.
 */
class PLFeedbackSubCategoryAdapter(val context: Context,
                                   private val subCategoryList: ArrayList<PLFeedbackSubCategoryResponse.Subcategory>?,
                                   private val selectedSubCategory: PLFeedbackSubCategoryResponse.Subcategory?,
                                   private val onItemClick: ((subCategory: PLFeedbackSubCategoryResponse.Subcategory) -> Unit)? = null) : RecyclerView.Adapter<PLFeedbackSubCategoryAdapter.ViewHolder>() {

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
        // A null list yields zero rows, so the !! in onBindViewHolder is never reached.
        return subCategoryList?.size ?: 0
    }

    /**
     * onBindViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(subCategoryList!![holder.adapterPosition], holder.adapterPosition)
    }
    //endregion

    /**
     * View Holder Class.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(subCategory: PLFeedbackSubCategoryResponse.Subcategory, adapterPosition: Int) {
            itemView.flagImage.gone()
            itemView.countryName.gone()
            PLUtils.setValueToView(itemView.countryDialCode, subCategory.subcategoryName)

            // The ids are compared as strings, ignoring case, so a selected id of "ab12" checks
            // the row whose id is "AB12". With nothing selected, the null-receiver equals is true
            // only for a row whose id is also null.
            if (selectedSubCategory?.id.equals(subCategory.id, ignoreCase = true))
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            else
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)

            // The listener is set again on every bind, so a recycled row always reports the
            // subcategory it currently shows.
            itemView.setOnClickListener {
                onItemClick?.invoke(subCategory)
            }
        }


    }

}
