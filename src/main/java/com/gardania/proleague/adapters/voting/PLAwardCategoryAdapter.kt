/*
 * Shows award categories as rows. Each row has the category name and a nested vertical list of
 * nominee slots. The data arrives through setCategoryList, which replaces the whole list and
 * redraws every row; until then the adapter reports no rows. Taps in a nested
 * PLSelectedNomineesAdapter are passed on, with the owning category, the slot position and the
 * PlVoteView, to the one listener stored by setOnItemClickListener. That listener is read when the
 * tap happens, so it can be set or swapped after rows are bound.
 */
package com.gardania.proleague.adapters.voting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofseason.Category
import com.gardania.proleague.utils.getDimen
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.views.PlVoteView
import kotlinx.android.synthetic.main.adapter_award_category.view.*

class PLAwardCategoryAdapter(val context: Context) :
    RecyclerView.Adapter<PLAwardCategoryAdapter.ViewHolder>() {
    // Null until setCategoryList runs, so getItemCount gives 0 and no row is bound before data
    // exists.
    private var categoriesList: List<Category>? = null
    // Only one listener is kept; setting a new one replaces the old, and passing null stops
    // forwarding.
    private var onItemClick: ((Category, position: Int, voteCountView: PlVoteView) -> Unit)? =
        null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_award_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categoriesList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categoriesList?.get(position))
    }

    fun setOnItemClickListener(onItemClick: ((Category, position: Int, voteCountView: PlVoteView) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setCategoryList(categories: List<Category>) {
        // There is no diffing: every visible row is rebound, and each gets a new nested adapter.
        this.categoriesList = categories; notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(category: Category?) {
            category?.let {
                itemView.category.text = it.name
                // A new LinearLayoutManager is attached on every bind, including rebinds of
                // recycled holders.
                itemView.rvSelectedNominees.layoutManager = LinearLayoutManager(context)
                // The count check stops a recycled holder from stacking another margin decoration
                // each time it is rebound.
                if (itemView.rvSelectedNominees.itemDecorationCount == 0) itemView.rvSelectedNominees.setVerticalItemDecoration(
                    context.getDimen(R.dimen.margin_normal),
                    0
                )
                // Without an option count no nominees adapter is attached
                itemView.rvSelectedNominees.adapter = category.optionCount?.let {
                    PLSelectedNomineesAdapter(context, it).apply {
                        // The nested adapter reports only a slot position and vote view, so the
                        // category captured here tells the outer listener which category was
                        // tapped.
                        setOnItemClickListener { position, voteCountView ->
                            onItemClick?.invoke(
                                category,
                                position,
                                voteCountView
                            )
                        }
                    }
                }
            }
        }
    }
}
