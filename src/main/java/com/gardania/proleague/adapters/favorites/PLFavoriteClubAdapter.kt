/*
 * Shows a user's favorite clubs in a RecyclerView, with an optional trailing add cell after the
 * list. getItemCount and getItemViewType share one layout rule: positions below the list size are
 * club rows, and when needAdd is true the position equal to the size is the add cell.
 * onBindViewHolder uses that rule to pick the holder, and each row reads the showDelete flag and
 * the callback fields. Callers register the add and delete callbacks through the setters, and
 * setEdit turns on delete mode for every row.
 */
package com.gardania.proleague.adapters.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.network.response.favorite.PLMyFavoritesResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.adapter_favorites_list.view.*

class PLFavoriteClubAdapter(
    val context: Context,
    private val teams: List<PLMyFavoritesResponse.Favorites>?,
    private val needAdd: Boolean = true,
    private val favoriteType: PLConstants.FavoriteType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemClick: (() -> Unit)? = null
    // View-type codes shared by getItemViewType and onCreateViewHolder; any type other than ITEM
    // inflates the add layout.
    private val ADD = 1
    private val ITEM = 2
    private val selectedPositions = ArrayList<Int>()
    private var deleteItemClick: ((PLMyFavoritesResponse.Favorites) -> Unit)? = null
    // Read only inside ItemViewHolder.bind, so a change shows up only after rows rebind, which
    // setEdit triggers.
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

    // With a null list every position is ADD, and getItemCount then allows at most one position.
    // For example, 3 clubs with needAdd gives ITEM for positions 0 to 2 and ADD for position 3.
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

    // The extra slot holds the add cell and must match getItemViewType, or a bind would index past
    // the list.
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
        // The type is worked out again from the position, so the cast matches the holder that
        // onCreateViewHolder built for this position.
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
        fun bind(team: PLMyFavoritesResponse.Favorites?, adapterPosition: Int, favoriteType: PLConstants.FavoriteType) {
            itemView.teamName.tag = adapterPosition
            if (showDelete) {
                itemView.btnDelete.visible()
            } else {
                itemView.btnDelete.gone()
            }
            team?.let {
                PLUtils.setValueToView(itemView.teamName, team.name)
                itemView.teamLogo.load(context, team.image)
            }
            // The callback field is read when the button is clicked, and it gets the club at the
            // position captured when the row was bound.
            itemView.btnDelete?.setOnClickListener {
                deleteItemClick?.invoke(teams!![adapterPosition])
            }
        }
    }

    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // The callback is looked up when the cell is clicked, so a later
            // setOnItemAddClickListener call still takes effect, and a null callback makes the
            // click do nothing.
            itemView.setOnClickListener { onItemClick?.invoke() }
        }
    }

    fun setOnItemAddClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setOnItemDeleteClickListener(deleteItemClick: ((PLMyFavoritesResponse.Favorites) -> Unit)?) {
        this.deleteItemClick = deleteItemClick
    }

    // notifyDataSetChanged rebinds every row, so the delete buttons all appear or hide together.
    fun setEdit(showDelete: Boolean) {
        this.showDelete = showDelete
        notifyDataSetChanged()
    }

}
