/*
 * Renders rows of the head-to-head comparison layout. The count is fixed at five, so the size of
 * notificationList has no effect, and binding fills no views. The click callback can be supplied
 * in the constructor or replaced later through setOnItemClickListener.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R

class PLStatsHeadToHeadComparisonAdapter(
    val context: Context,
    private val notificationList: ArrayList<Any>,
    private var onItemClick: (() -> Unit)? = null
) : RecyclerView.Adapter<PLStatsHeadToHeadComparisonAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    /**
     * setting up views from xml
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.adapter_head_to_head_compare_items, parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 5
    }

    /**
     * views binding here with data
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes a null item and the holder's current adapterPosition to bind.
        holder.bind(null, holder.adapterPosition)
    }

    /**
     * Replaces the stored callback after construction; passing null removes it.
     */
    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: Any?, adapterPosition: Int) {
        }
    }

}
