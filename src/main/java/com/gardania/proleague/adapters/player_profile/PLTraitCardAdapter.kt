/*
 * Supplies a RecyclerView with rows inflated from the trait card layout, always reporting a count
 * of five rows. Binding only attaches a click listener to each row, and a caller may store a
 * callback through the setter.
 */
package com.gardania.proleague.adapters.player_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R

class PLTraitCardAdapter(
    val context: Context, private val partners: List<String>?
) : RecyclerView.Adapter<PLTraitCardAdapter.ViewHolder>() {
    private var onItemClick: (() -> Unit)? = null

    /**
     * Inflates with the constructor's context, and attachToRoot false so RecyclerView adds the row
     * to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_trait_card, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 5
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * Replaces any previously stored callback; passing null clears it.
     */
    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            itemView.setOnClickListener {
            }
        }
    }
}
