/*
 * Shows a list of players in which rows can be picked, one at a time or several. It keeps a full
 * copy of the players in playerALl, and it derives the visible players list from that copy or from
 * itself in setIsTeam1, filter and applyFilter. selectedPositions records the highlighted rows by
 * adapter position. Clicking a row updates that selection, passes the player to onItemClick and
 * rebinds the row, so that onBindViewHolder can choose its background.
 */
package com.gardania.proleague.adapters.match_live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlayerData
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.loadPlayer
import kotlinx.android.synthetic.main.list_item_player.view.*

class PLFilterPlayerAdapter(val context: Context, private var players: List<PlayerData>?,
                            private val isMultipleSelection: Boolean = false, private var url: Url? = null,
                            private val onItemClick: ((PlayerData) -> Unit)? = null
) : RecyclerView.Adapter<PLFilterPlayerAdapter.ViewHolder>() {
    // Unfiltered copy of every player, filled at construction and by replaceData; setIsTeam1 and
    // filter always start from it.
    private val playerALl: ArrayList<PlayerData> = arrayListOf()
    private var isTeam: Boolean? = false
    // Holds positions, not player ids, so any call that changes the visible list clears it. In
    // single-selection mode it holds at most one entry.
    private val selectedPositions by lazy { ArrayList<Int>() }
    init {
        players?.let { playerALl.addAll(it) }
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(player: PlayerData?, adapterPosition: Int) {
            player?.let {p->
                itemView.index.text = (adapterPosition + 1).toString()
                if (p.smallImage != null) {
                    // With url.smallImage "base" and p.smallImage "a.png" this loads "base/a.png".
                    // If url or its smallImage is null, only p.smallImage is used.
                    itemView.playerImage.loadPlayer(itemView.context, "${url?.smallImage?.plus("/") ?: ""}${p.smallImage}")
                } else {
                    itemView.playerImage.setImageResource(R.drawable.account_setting_icon_white)
                }
                itemView.teamLogo.load(itemView.context, p.clubImage)
                itemView.playerName.text = "${p.nickName} (${p.jerseyNo})"
                itemView.position.text = p.position
            }
            // The listener is set even when player is null; in that case only the selection
            // changes.
            itemView.setOnClickListener {
                selectBackground(adapterPosition)
                player?.run { onItemClick?.invoke(this) }
                notifyItemChanged(adapterPosition)
            }
        }
    }

    // In single mode, a click on row 5 while row 2 is selected refreshes row 2 and leaves [5].
    // Clicking row 5 again keeps [5], because the clear runs before the toggle. In multiple mode
    // each click adds or removes the position.
    private fun selectBackground(position: Int) {
        if (!isMultipleSelection && selectedPositions.isNotEmpty()) notifyItemChanged(selectedPositions.first())
        if (!isMultipleSelection) selectedPositions.clear()
        if (selectedPositions.contains((position))) selectedPositions.remove(position)
        else selectedPositions.add((position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_player, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = players?.size ?: 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull gives null past the end, and bind then skips every data field.
        holder.bind(players?.getOrNull(position), holder.adapterPosition)
        if (selectedPositions.contains((holder.adapterPosition))) holder.itemView.background = PLUtils.getDrawable(context, R.drawable.bg_selected)
        else holder.itemView.background = PLUtils.getDrawable(context, R.drawable.edit_text_bg)
    }

    fun replaceData(players: List<PlayerData>) {
        selectedPositions.clear()
        this.players = players
        playerALl.apply {
            clear()
            addAll(players)
        }
        notifyDataSetChanged()
    }

    fun setUrl(url: Url) {
        this.url = url
    }

    fun setIsTeam1(team1: Boolean) {
        isTeam = team1
        // Rebuilds from the full copy each time, so switching teams never compounds earlier
        // filters.
        players = if (isTeam == true) playerALl.filter {
            it.isTeam1
        }
        else playerALl.filter { !it.isTeam1 }
        notifyDataSetChanged()
    }

    fun applyFilter(alreadySelected: List<String>) {
        selectedPositions.clear()
        // Narrows the list that is already visible, so a team split made earlier stays in place
        // and repeated calls stack.
        players = players?.filter { !alreadySelected.contains(it.id) }
        notifyDataSetChanged()
    }

    fun filter(alreadySelected: List<String>) {
        selectedPositions.clear()
        // Starts again from the full copy, which discards any team split made by setIsTeam1.
        players = playerALl.filter { !alreadySelected.contains(it.id) }
        notifyDataSetChanged()
    }
}
