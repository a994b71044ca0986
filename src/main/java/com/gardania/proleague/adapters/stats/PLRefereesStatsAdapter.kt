/*
 * Supplies a RecyclerView with rows inflated from the referee stats layout. The rows are bound
 * through a ViewHolder whose bind step sets no views. A single optional no-argument callback can
 * be installed or replaced through setOnItemClickListener.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R

class PLRefereesStatsAdapter(val context: Context,
                             private val data: ArrayList<Any>,
                             private var onItemClick: (() -> Unit)? = null) :
        RecyclerView.Adapter<PLRefereesStatsAdapter.ViewHolder>() {

    private val selectedPositions= ArrayList<Int>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLRefereesStatsAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_referees_stats_items, parent, false))
    }

    override fun onBindViewHolder(holder: PLRefereesStatsAdapter.ViewHolder, position: Int) {
        null.let { holder.bind(it,holder.adapterPosition) }
    }

    /**
     * click listener for recyclerview
     */
    fun setOnItemClickListener(onItemClick: (() -> Unit)) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(`data`: Any?, adapterPosition: Int) {
        }

    }

    override fun getItemCount(): Int {
        // The row count is fixed at ten and does not follow the size of the data list passed in.
        return 10
    }
}
