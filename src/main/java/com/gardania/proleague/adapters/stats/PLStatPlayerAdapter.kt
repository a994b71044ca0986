/*
 * Lists players in a RecyclerView with tap-to-select highlighting. It keeps two lists: players,
 * which is what is displayed and may be filtered, and playerALl, a full copy used to rebuild the
 * display. Selection is stored as adapter positions in selectedPositions. When isMultipleSelection
 * is false, selection is limited to one row. A tap toggles selection through selectBackground,
 * passes the bound player to onItemClick, and redraws the row. setClubImage must be called before
 * the first non-null player is bound.
 */
package com.gardania.proleague.adapters.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.list_item_player.view.*
import java.util.Locale

class PLStatPlayerAdapter(val context: Context,
                          private var players: List<PlPlayersResponse.Player>?,
                          private val isMultipleSelection: Boolean = false,
                          private var url : PlPlayersResponse.Url? = null,
                          private val onItemClick: ((`data`: PlPlayersResponse.Player) -> Unit)? = null) :
        RecyclerView.Adapter<PLStatPlayerAdapter.ViewHolder>() {

    /**
     * Holds the complete unfiltered list; only the constructor and replaceData fill it, and filter
     * rebuilds the displayed list from it.
     */
    private val playerALl: ArrayList<PlPlayersResponse.Player>

    /**
     * This is lateinit and is read by every bind with a non-null player, so it must be set through
     * setClubImage first or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var clubImage : String

    /**
     * Holds positions, not player ids, so it is cleared whenever the displayed list changes;
     * otherwise the highlight would land on whatever player moved into that position.
     */
    private val selectedPositions= ArrayList<Int>()

    init {
        playerALl = arrayListOf()
        players?.let { playerALl.addAll(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PLStatPlayerAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_player, parent, false))
    }

    override fun onBindViewHolder(holder: PLStatPlayerAdapter.ViewHolder, position: Int) {
        // getOrNull yields null for an out-of-range position; bind then skips filling the views
        // but still installs the click listener.
        players?.getOrNull(position).let {
            holder.bind(it,holder.adapterPosition)
        }

        //selectBackground
        if (selectedPositions.contains(holder.adapterPosition)){
            holder.itemView.background=PLUtils.getDrawable(context,R.drawable.bg_selected)
        }
        else {
            holder.itemView.background=PLUtils.getDrawable(context,R.drawable.edit_text_bg)
        }
    }
    /**
     * With single selection, if [2] is selected and row 5 is tapped, row 2 is redrawn, the list is
     * cleared and 5 is added, giving [5]. Tapping 5 again also ends as [5], because the clear runs
     * before the toggle. With multiple selection, tapping 5 while [2, 5] are selected gives [2].
     */
    private fun selectBackground(adapterPos : Int){
        if (!isMultipleSelection && selectedPositions.isNotEmpty()) {
            // Redraws the previously selected row so it goes back to the unselected background.
            notifyItemChanged(selectedPositions.first())
        }
        if (!isMultipleSelection) {
            selectedPositions.clear()
        }

        if (selectedPositions.contains(adapterPos)){
            selectedPositions.remove(adapterPos)
        }
        else{
            selectedPositions.add(adapterPos)
        }
    }
    override fun getItemCount(): Int {
        return if (players!=null) players?.size!! else 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(`data`: PlPlayersResponse.Player?, adapterPosition: Int) {
            `data`?.let {
                // Writes the adapter's url onto the player object itself, so the player passed to
                // onItemClick carries it.
                it.url = url
                itemView.index.text = (adapterPosition+1).toString()
                it.smallImage?.let {
                    // Builds the path from the base and the file name, so a base of img and a file
                    // of a.png give img/a.png.
                    itemView.playerImage.load(itemView.context, it.let { url?.smallImage?.plus("/") + it })
                } ?: run {
                    itemView.playerImage.setImageResource(R.drawable.account_setting_icon_new)
                }
                itemView.teamLogo.load(itemView.context, clubImage)
                itemView.playerName.text = it.nickName
                // An English locale keeps the uppercasing the same on every device; under a
                // Turkish locale, for example, the letter i would uppercase to a dotted capital.
                itemView.position.text = it.position.uppercase(Locale.ENGLISH)
            }

            // The listener captures the position passed to bind, then updates the selection, fires
            // the callback, and redraws that row so onBindViewHolder applies the new background.
            itemView.setOnClickListener { item ->

                selectBackground(adapterPosition)
                data.let {
                    it?.let { onItemClick?.invoke(it) }
                }
                notifyItemChanged(adapterPosition)
            }
        }
    }

    fun replaceData(players: List<PlPlayersResponse.Player>) {
        selectedPositions.clear()
        this.players = players
        playerALl.clear()
        playerALl.addAll(players)
        notifyDataSetChanged()
    }

    /**
     * This only stores the url; rows already on screen pick it up on their next bind.
     */
    fun setUrl(url : PlPlayersResponse.Url){
        this.url = url
    }

    fun setClubImage(clubImage: String) {
        this.clubImage = clubImage
    }

    /**
     * Filters the currently displayed list, so exclusions from earlier calls still apply;
     * playerALl is not changed.
     */
    fun applyFilter(alreadySelected : List<String>) {
        selectedPositions.clear()
        players= players?.filter {
            !alreadySelected.contains(it.id)
        }
        notifyDataSetChanged()

    }

    /**
     * Rebuilds the displayed list from the full copy, so only the ids given in this call are
     * excluded.
     */
    fun filter(alreadySelected : List<String>) {
        selectedPositions.clear()
        players= playerALl.filter {
            !alreadySelected.contains(it.id)
        }
        notifyDataSetChanged()
    }
}
