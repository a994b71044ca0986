/*
 * Shows a club's all-time stat leaders, with one row per stat giving the stat name, the player's
 * picture, nickname and value. Picture paths are built from the optional url response, with a
 * default icon as the fallback. Clicks go to a callback that can be given in the constructor or
 * swapped later through setOnItemClickListener. The callback is read when a click happens, so a
 * swap also affects rows already on screen.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLAllTimePlayerStatsAdapter(
    val context: Context,
    private val playerStats:List<PLClubDetailsResponse.PlayerStats>,
    private val url: PLClubDetailsResponse.Url?,
    private var onItemClick: ((PLClubDetailsResponse.PlayerStats) -> Unit )? = null
) :
    RecyclerView.Adapter<PLAllTimePlayerStatsAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(listItem: PLClubDetailsResponse.PlayerStats, adapterPosition: Int) {
            itemView.findViewById<PLNotoSansBoldTextView>(R.id.statName).text = listItem.name

            // When there is no player for the stat, the run branch blanks the picture and text so
            // a recycled row shows nothing from an earlier stat.
            listItem.clubStatsPlayers?.let {
              if (it.smallImage != null){
                  // The base path gets a trailing slash only when it exists. For example, base
                  // "img" with file "p1.png" gives "img/p1.png", and with no base it gives just
                  // "p1.png".
                  itemView.findViewById<ImageView>(R.id.playerImage).load("${url?.players?.smallImage?.let { "$it/" } ?: ""}${it.smallImage ?: ""}", R.drawable.account_setting_icon_new)
              }
                else{
                  // A player with no small image gets the default icon, which also replaces any
                  // picture left on a recycled row.
                  itemView.findViewById<ImageView>(R.id.playerImage).setImageResource(R.drawable.account_setting_icon_new)
              }
               itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerName).text =it.nickName
               itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.statsValue).text =it.value
            } ?: run {
                itemView.findViewById<ImageView>(R.id.playerImage).setImageResource(R.drawable.account_setting_icon_new)
                itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerName).text = ""
                itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.statsValue).text = ""
            }
            itemView.setOnClickListener {
                onItemClick?.invoke(listItem)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated with the context passed to the constructor, not the parent's
        // context.
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.adapter_all_time_player_stats, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return playerStats.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = playerStats[position]
        holder.bind(data, holder.adapterPosition)
        // This replaces the listener that bind just set. Both call the callback with the same
        // stat.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(data)
        }
    }
    /**
     * Passing null turns off clicks for all rows, because each listener reads the field at the
     * moment of the click.
     */
    fun setOnItemClickListener(onItemClick: ((PLClubDetailsResponse.PlayerStats) -> Unit)?) {
        this.onItemClick = onItemClick
    }
}
