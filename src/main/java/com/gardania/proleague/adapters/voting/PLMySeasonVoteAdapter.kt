/*
 * Shows one row per season category, with the category name and a nested vertical list of that
 * category's nominees drawn by a PLMySeasonVoteItemAdapter. Each bind builds a fresh nested
 * adapter from the category's nominees and reuses the row's inner RecyclerView. A tap on a row
 * passes its category to the callback from setOnItemClickListener. The callback is read when the
 * tap happens, so it can be set before or after rows are bound.
 */
package com.gardania.proleague.adapters.voting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofseason.Category
import com.gardania.proleague.utils.getDimen
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.views.PLBukraRegularTextView

class PLMySeasonVoteAdapter(private val category: List<Category> = emptyList()) :
    RecyclerView.Adapter<PLMySeasonVoteAdapter.ViewHolder>() {
    /**
     * Null means taps on rows do nothing.
     */
    private var onItemClick: ((Category) -> Unit)? = null

    private val selectedPositions = arrayListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_my_season_vote, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = category.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(category[position])
    }

    fun setOnItemClickListener(callback: ((Category) -> Unit)?) {
        this.onItemClick = callback
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(category: Category) {
            with(itemView) {
                findViewById<PLBukraRegularTextView>(R.id.categoryTitle).text = category.name
                // When nominees is null the inner adapter is set to null, which clears whatever
                // list a recycled row was showing before.
                findViewById<RecyclerView>(R.id.rvMyVotes).apply {
                    setVerticalManager()
                    // The inner RecyclerView is kept when the holder is recycled, so without this
                    // check every bind would add another decoration and the spacing would grow.
                    if (itemDecorationCount == 0) setVerticalItemDecoration(
                        context.getDimen(R.dimen.margin_normal),
                        0
                    )
                }.adapter = category.nominees?.let { PLMySeasonVoteItemAdapter(it) }
                // Set again on each bind so a recycled holder reports the category it now shows,
                // not the one it first showed.
                itemView.setOnClickListener {
                    onItemClick?.invoke(category)
                }
            }

        }

    }

}
