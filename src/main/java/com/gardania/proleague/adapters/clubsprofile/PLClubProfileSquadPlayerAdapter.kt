/*
 * Binds a list of player rows for a club squad and switches each row between a match-details form
 * and a full profile form. The list reference and an optional click callback live in the adapter.
 * Each bind looks its views up again and sets every visibility and text it handles, so recycled
 * rows from the other form are reset. Image paths are built by joining the optional base paths in
 * `url` with the file names on each player. `replaceData` swaps the whole list and redraws every
 * row.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.player.PlayerData
import com.gardania.proleague.network.response.player.Url
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansBoldTextView
import com.gardania.proleague.views.PLNotoSansMediumTextView

class PLClubProfileSquadPlayerAdapter(val context: Context, players: List<PlayerData>, private val url: Url? = null, private val isFromMatchDetails: Boolean = false, private var onItemClick: ((PlayerData) -> Unit)? = null) :
    RecyclerView.Adapter<PLClubProfileSquadPlayerAdapter.ViewHolder>() {
    /**
     * Current rows; replaced by reference in `replaceData`, never edited in place.
     */
    private var players: List<PlayerData>
    private val selectedPositions = ArrayList<Int>()

    init {
        this.players = players
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_club_profile_squad_player, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return players.size
    }

    /**
     * The click handler captures `position` as it was at bind time, so it reports the player at
     * that index in the list held then.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(players[position], holder.adapterPosition)

        holder.itemView.setOnClickListener {
            onItemClick?.invoke(players[position])
        }
    }

    fun setOnItemClickListener(onItemClick: ((PlayerData) -> Unit)?) {
        this.onItemClick = onItemClick
    }


    /**
     * Takes the new list as is and calls `notifyDataSetChanged`, so every visible row rebinds with
     * no item animations.
     */
    fun replaceData(players: ArrayList<PlayerData>){
        this.players = players
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both branches set the visibility of all three toggled views, because a recycled row may
         * still show the other form.
         */
        fun bind(data: PlayerData, adapterPosition: Int) {

            if (isFromMatchDetails) {
                itemView.findViewById<LinearLayout>(R.id.playerAdditionalInfo).gone()
                itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerAge).gone()
                itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerPosition).visible()

            } else {
                itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerPosition).gone()
                itemView.findViewById<LinearLayout>(R.id.playerAdditionalInfo).visible()
                itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerAge).visible()
            }
            // The text falls back to "" and the view is hidden when the category is null or blank,
            // so no empty gap is left.
            itemView.findViewById<PLNotoSansMediumTextView>(R.id.category).text = data.personCategory?:""

            itemView.findViewById<PLNotoSansMediumTextView>(R.id.category).visible(!(data.personCategory.isNullOrBlank()))

            // Match details show the nickname; the squad list shows the full player name.
            itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerName).text = if (isFromMatchDetails) data.nickName else data.playerName
            itemView.findViewById<PLNotoSansBoldTextView>(R.id.playingPosition).text = data.jerseyNo
            itemView.findViewById<PLNotoSansMediumTextView>(R.id.countryName).text = data.countyName?:""
            itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerAge).text = itemView.context.getString(R.string.age)+":"+data.age

            // The three stat counters show "-" when the value is missing.
            itemView.findViewById<PLNotoSansBoldTextView>(R.id.appearances).text = data.appearances?: "-"
            itemView.findViewById<PLNotoSansBoldTextView>(R.id.gamesPayed).text = data.gamesPlayed?: "-"
            itemView.findViewById<PLNotoSansBoldTextView>(R.id.timePlayed).text = data.timePlayed?: "-"

            // With `url.smallImage` "a" and `smallImage` "b.png" the loaded path is "a/b.png".
            // With no base path the raw name is used. When the player has no image the placeholder
            // is set explicitly, so a recycled row never keeps another player's photo.
            data.smallImage?.let {
                itemView.findViewById<AppCompatImageView>(R.id.image)
                    .load(
                        (if (url != null && url.smallImage != null) "${url.smallImage}/" else "") + it,
                        R.drawable.account_setting_icon_new
                    )
            } ?: itemView.findViewById<AppCompatImageView>(R.id.image).setImageResource(R.drawable.account_setting_icon_new)

            // The flag path is joined the same way, as "base/" plus the file name, or the bare
            // name when `url.flag` is null.
            data.flag?.let { itemView.findViewById<AppCompatImageView>(R.id.flagImage).load((url?.flag?.let { base -> "$base/" } ?: "") + it) }

            data.position?.let {  itemView.findViewById<PLNotoSansMediumTextView>(R.id.playerPosition).text = it}
        }
    }
}
