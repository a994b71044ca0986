/*
 * Shows a fixed list of four comparison rows, where the fourth row is a "more" button instead of a
 * result row. Every row, including the button, reports taps through the single listener set by
 * setOnItemClickListener, which receives a placeholder object rather than row data.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLPlayerComparedItemsAdapter(
    val context: Context
) : RecyclerView.Adapter<PLPlayerComparedItemsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()
    private var onItemClick: ((Any) -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_compared_items,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set all three views because holders are recycled; a holder that once
        // showed the button must have its result row restored.
        if (position == 3) {
            holder.itemView.findViewById<RelativeLayout>(R.id.compareResultContainer).gone()
            holder.itemView.findViewById<View>(R.id.divider).gone()
            holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).visible()
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.compareResultContainer).visible()
            holder.itemView.findViewById<View>(R.id.divider).visible()
            holder.itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.moreBtn).gone()
        }
        holder.bind()
    }

    fun setOnItemClickListener(onItemClick: ((Any) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    /**
     * The count is fixed at 4, so position 3 is always the last row.
     */
    override fun getItemCount(): Int = 4

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            itemView.setOnClickListener {
                // Any() carries no data, so the listener cannot tell which row was tapped.
                onItemClick?.invoke(Any())
            }
        }
    }
}
