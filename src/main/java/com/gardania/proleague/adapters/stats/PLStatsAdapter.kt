/*
 * Shows stats categories as tappable tiles, each with an icon and a title, and highlights one tile
 * as the selection. The selection is held in selectedId, which is read by bind and written by both
 * the click listener and setSelection. Every change to it calls notifyDataSetChanged, so all
 * visible tiles are rebound and repainted. A tap reports the tapped category's id to onItemClick
 * and then stores that id as the new selection.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLStatsCategory
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLStatsAdapter(
    val context: Context,
    private val statsCategory: ArrayList<PLStatsCategory>?,
    private var onItemClick: ((Int?) -> Unit)? = null
) : RecyclerView.Adapter<PLStatsAdapter.ViewHolder>() {

    /**
     * Starts at -1, which never equals position + 1 for any valid position, so no tile is
     * highlighted until a tap or setSelection; null also means no selection.
     */
    private var selectedId: Int? = -1

    /**
     * setting up views from xml
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.adapter_stats_items, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null category list gives zero rows, so onBindViewHolder is never reached with a null
        // list.
        return statsCategory?.size ?: 0
    }

    /**
     * views binding here with data
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the item through holder.adapterPosition rather than the position parameter, and
        // passes that same index on to bind.
        val data = statsCategory!![holder.adapterPosition]
        holder.bind(data, holder.adapterPosition)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLStatsCategory, adapterPosition: Int) {
            // The selection is compared against a one-based position: with selectedId 3, only the
            // tile at adapter position 2 gets the selected background. Holders are recycled, so
            // this branch must reset the background and text colour, or a reused holder would keep
            // the old highlight.
            if (selectedId == null || selectedId != adapterPosition + 1) {
                itemView.findViewById<LinearLayout>(R.id.rootLayout)
                    .setBackground(
                        PLUtils.getDrawable(
                            context,
                            R.drawable.stats_tiles_transperent_background
                        )
                    )
                itemView.findViewById<PLNotoSansRegularTextView>(R.id.statesCategory)
                    .setTextColor(
                        PLUtils.getColor(
                            context,
                            R.color.text_color
                        )
                    )
            } else {
                itemView.findViewById<LinearLayout>(R.id.rootLayout)
                    .setBackground(
                        PLUtils.getDrawable(
                            context,
                            R.drawable.bg_selected_stats_tile
                        )
                    )
                // The selected tile gets white text only when the stored mode equals "light".
                if (PLPreferenceUtil.getMode(context).equals("light"))
                    itemView.findViewById<PLNotoSansRegularTextView>(R.id.statesCategory)
                        .setTextColor(
                            PLUtils.getColor(
                                context,
                                R.color.white
                            )
                        )
            }
            itemView.findViewById<ImageView>(R.id.itemLogo).setImageDrawable(data.drawable)
            PLUtils.setValueToView(itemView.findViewById(R.id.statesCategory), data.title)
            // The callback runs before selectedId changes, so the listener is called while the
            // adapter still holds the previous selection.
            itemView.setOnClickListener {
                onItemClick?.invoke(data.id)
                selectedId = data.id
                // A full refresh repaints both the previously selected tile and the newly selected
                // one.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Takes the same one-based value that bind compares against; passing null clears the
     * highlight.
     */
    fun setSelection(selectedPosition: Int?) {
        this.selectedId = selectedPosition
        notifyDataSetChanged()
    }
}
