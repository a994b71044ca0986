/*
 * Fills a RecyclerView with ten rows from the compare-result layout, and each row hosts its own
 * vertical nested list. On every bind the row gets a click listener, a vertical layout manager, a
 * small-margin item decoration added once, and a fresh PLPlayerComparedItemsAdapter. Row clicks go
 * to the callback set through setOnItemClickListener.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.adapter_compare_player_result.view.*

class PLStatComparePlayerResultAdapter(val context: Context,
                                       val monthList: ArrayList<String>) :
        RecyclerView.Adapter<PLStatComparePlayerResultAdapter.ViewHolder>() {

    private val selectedPositions= ArrayList<Int>()
    private var onItemClick: ((`data`: Any) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLStatComparePlayerResultAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_compare_player_result, parent, false))
    }

    override fun onBindViewHolder(holder: PLStatComparePlayerResultAdapter.ViewHolder, position: Int) {
        null.let { holder.bind(it) }
    }
    fun setOnItemClickListener(onItemClick: (`data`: Any) -> Unit) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(month: String?) {
            // The click callback receives a new bare Any() object rather than any row-specific
            // data.
            itemView.setOnClickListener { onItemClick?.invoke(Any()) }

            //comparedItemsList
            itemView.comparedItemsList.setVerticalManager()
            // Rows are recycled, so without this count check each rebind would add another
            // decoration and the spacing between nested items would keep growing.
            if (itemView.comparedItemsList.itemDecorationCount == 0) itemView.comparedItemsList.setVerticalItemDecoration(PLUtils.getDimen(context, R.dimen.margin_small), 0)
            // A new nested adapter is created every time the row is bound, so the nested list
            // starts from scratch on each bind.
            itemView.comparedItemsList?.adapter = PLPlayerComparedItemsAdapter(context)
        }
    }
    override fun getItemCount(): Int {
        return 10
    }
}
