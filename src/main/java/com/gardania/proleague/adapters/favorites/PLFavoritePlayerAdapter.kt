/*
 * Shows a user's favorite players in a RecyclerView, with an optional trailing add cell, in the
 * same way as the club list. The size and view-type methods agree that indices below the list size
 * are player rows and that the index equal to the size is the add cell when needAdd is set. Player
 * rows show the nickname and a small image, and fall back to an account icon. Add and delete
 * callbacks are stored through setters and read at click time, and setEdit shows or hides every
 * delete button by rebinding all rows.
 */
package com.gardania.proleague.adapters.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.network.response.player.PlPlayersResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.adapter_favorites_list.view.*

class PLFavoritePlayerAdapter(
    val context: Context,
    private val teams: List<PlPlayersResponse.Player>?,
    private val needAdd: Boolean = true,
    private val favoriteType: PLConstants.FavoriteType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemClick: (() -> Unit)? = null
    // Codes returned by getItemViewType; onCreateViewHolder checks only for ITEM and builds the
    // add holder for anything else.
    private val ADD = 1
    private val ITEM = 2
    private val selectedPositions = ArrayList<Int>()
    private var deleteItemClick: ((PlPlayersResponse.Player) -> Unit)? = null
    // Controls delete-button visibility in each bound row; it changes only through setEdit, which
    // also rebinds.
    private var showDelete = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM) {
            val itemView = inflater.inflate(R.layout.adapter_favorites_list, parent, false)
            ItemViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.adapter_favorites_list_add, parent, false)
            AddViewHolder(itemView)
        }
    }

    // A null list maps every index to ADD, and without needAdd every index is ITEM. For example, 2
    // players with needAdd gives ITEM for indices 0 and 1 and ADD for index 2.
    override fun getItemViewType(position: Int): Int {
        return teams?.let {
            if (needAdd)
                if (position >= teams.size) {
                    ADD
                } else {
                    ITEM
                }
            else
                ITEM
        } ?: run {
            ADD
        }
    }

    // A null list still leaves room for the add cell when needAdd is true, so the user can add a
    // first player.
    override fun getItemCount(): Int {
        return teams?.let {
            if (needAdd)
                teams.size + 1
            else
                teams.size
        } ?: run {
            if (needAdd) 1 else 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder type comes from the same rule that decided which holder to create, so the
        // cast matches the holder.
        if (getItemViewType(position) == ITEM) {
            teams?.let {
                (holder as ItemViewHolder).bind(
                    teams[position],
                    holder.adapterPosition,
                    favoriteType
                )
            }
        } else {
            (holder as AddViewHolder).bind()
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            player: PlPlayersResponse.Player?,
            adapterPosition: Int,
            favoriteType: PLConstants.FavoriteType
        ) {
            itemView.teamName.tag = adapterPosition
            if (showDelete) {
                itemView.btnDelete.visible()
            } else {
                itemView.btnDelete.gone()
            }
            player?.let {
                PLUtils.setValueToView(itemView.teamName, player.nickName)
                // A missing small image sets the account icon directly, which also replaces any
                // picture left in a recycled row; otherwise the icon is the placeholder for load.
                if (player.smallImage != null)
                    itemView.teamLogo.load(context, player.smallImage, R.drawable.account_setting_icon_new)
                else
                    itemView.teamLogo.setImageResource( R.drawable.account_setting_icon_new)
            }
            // The callback is read at click time and gets the player at the position stored when
            // this row was last bound.
            itemView.btnDelete?.setOnClickListener {
                deleteItemClick?.invoke(teams!![adapterPosition])
            }
        }
    }

    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // The click runs the current add callback, if one is set, and otherwise does nothing.
            itemView.setOnClickListener { onItemClick?.invoke() }
        }
    }

    fun setOnItemAddClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setOnItemDeleteClickListener(deleteItemClick: ((PlPlayersResponse.Player) -> Unit)?) {
        this.deleteItemClick = deleteItemClick
    }

    // Rebinding every row is what makes the delete buttons on screen follow the new flag.
    fun setEdit(showDelete: Boolean) {
        this.showDelete = showDelete
        notifyDataSetChanged()
    }

}
