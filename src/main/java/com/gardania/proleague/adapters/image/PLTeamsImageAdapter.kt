/*
 * Lists team images with single selection. The chosen index is kept in selectedPositions, and each
 * bind shows the check only on that index. A tap on the row or on its check box moves the
 * selection and reports the team. Both the old and the new row are notified so RecyclerView
 * rebinds them and the check moves.
 */
package com.gardania.proleague.adapters.image

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.team_image.view.*

class PLTeamsImageAdapter(val context: Context, private val teams: List<PLTeam>?, private val onItemClick: ((PLTeam) -> Unit)? = null) :
    RecyclerView.Adapter<PLTeamsImageAdapter.ViewHolder>() {
    private var selectedPositions = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var item = LayoutInflater.from(context).inflate(R.layout.team_image, parent, false)
        return ViewHolder(item)
    }

    override fun getItemCount(): Int {
        return teams?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(teams!![holder.adapterPosition], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(team: PLTeam, adapterPosition: Int) {
            // The starting value of -1 matches no row, so no check shows until the first tap.
            if (selectedPositions == adapterPosition) {
                itemView.selectedCheck.visible()
                itemView.selectedCheck.isChecked = true
            } else {
                itemView.selectedCheck.invisible()
                itemView.selectedCheck.isChecked = true
            }
            itemView.teamImage.load(context, team.image)
            itemView.setOnClickListener {
                // Example: with team 0 selected, tapping team 2 notifies row 0, sets the index to
                // 2, calls the callback, then notifies row 2. The rebinds hide the check on 0 and
                // show it on 2.
                notifyItemChanged(selectedPositions)
                selectedPositions = adapterPosition
                onItemClick?.invoke(team)
                notifyItemChanged(selectedPositions)
            }
            // The check box gets the same handler as the row, so tapping either one selects the
            // team.
            itemView.selectedCheck.setOnClickListener {
                notifyItemChanged(selectedPositions)
                selectedPositions = adapterPosition
                onItemClick?.invoke(team)
                notifyItemChanged(selectedPositions)
            }

        }
    }
}
