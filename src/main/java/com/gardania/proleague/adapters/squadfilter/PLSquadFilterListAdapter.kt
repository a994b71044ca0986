/*
 * Shows a list of PlayerStatus entries as selectable text rows: the selected row is drawn bold at
 * a larger text size, and every other row is normal at the small size. The selection is a row
 * index held in the adapter and shared by all view holders. A tap sends the entry to the optional
 * callback, stores the new index, then rebinds every row so only one row stays highlighted.
 */
package com.gardania.proleague.adapters.squadfilter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlayerStatus
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils

class PLSquadFilterListAdapter(
    val context: Context,
    val playerStatusList: ArrayList<PlayerStatus>?,
    val playerStatusName: String?,
    private val onItemClick: ((playerStatus: PlayerStatus) -> Unit)? = null
) : RecyclerView.Adapter<PLSquadFilterListAdapter.ViewHolder>() {

    /**
     * Starts at index 1, so the second row is highlighted before any tap; null means no row is
     * highlighted.
     */
    private var selectedPosition: Int? = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_squad_filter_list_items, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null list gives zero rows, so bind and the non-null assertion in onBindViewHolder are
     * never reached in that case.
     */
    override fun getItemCount() = playerStatusList?.size ?: 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val playerStatus = playerStatusList?.get(holder.adapterPosition)
        holder.bind(playerStatus!!, holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(playerStatus: PlayerStatus, adapterPosition: Int) {
            PLUtils.setValueToView(itemView.findViewById<AppCompatTextView>(R.id.title), playerStatus.cname)

            // Shown first because a recycled row may have been the last position, where the
            // divider was hidden.
            itemView.findViewById<View>(R.id.listDivider)
                .visible()
            if (playerStatusList != null && adapterPosition == playerStatusList.size - 1) {
                itemView.findViewById<View>(R.id.listDivider)
                    .gone()
            }

            if (playerStatusName == playerStatus.cname) {
                itemView.findViewById<AppCompatTextView>(R.id.title).setTypeface(
                    itemView.findViewById<AppCompatTextView>(R.id.title).getTypeface(),
                    Typeface.BOLD
                )
            }
            // This runs after the name check, so its style is the one the row ends up with;
            // setTypeface keeps the current font family and changes only the style.
            if (selectedPosition == null || adapterPosition != selectedPosition) {
                itemView.findViewById<AppCompatTextView>(R.id.title).setTypeface(
                    itemView.findViewById<AppCompatTextView>(R.id.title).getTypeface(),
                    Typeface.NORMAL
                )
                itemView.findViewById<AppCompatTextView>(R.id.title).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_small))
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.title).setTypeface(
                    itemView.findViewById<AppCompatTextView>(R.id.title).getTypeface(),
                    Typeface.BOLD
                )
                itemView.findViewById<AppCompatTextView>(R.id.title).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_small_x))
            }

            // Rebinding the whole list is what removes the old highlight; the index stored is the
            // one captured when this row was bound.
            itemView.setOnClickListener {
                onItemClick?.let { callback -> callback(playerStatus) }
                selectedPosition = adapterPosition
                notifyDataSetChanged()
            }
        }
    }
}
