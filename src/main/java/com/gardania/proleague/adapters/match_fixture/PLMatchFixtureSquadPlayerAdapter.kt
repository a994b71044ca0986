/*
 * Supplies a fixed set of four squad-player rows, all inflated from one layout. The only per-row
 * work is showing or hiding the playing-position and age views. The isFromOfficials flag, set once
 * at construction, makes that choice the same way for every row.
 */
package com.gardania.proleague.adapters.match_fixture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.adapter_match_fixture_squad_player.view.*

import java.util.ArrayList

class PLMatchFixtureSquadPlayerAdapter(
    private val context: Context,
    private val notificationList : ArrayList<Any>,
    private val isFromOfficials : Boolean = false,
    private var onItemClick: (() -> Unit?)? = null) :
    RecyclerView.Adapter<PLMatchFixtureSquadPlayerAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()
    fun getContext(): Context{
        return context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view : View = LayoutInflater.from(context)
            .inflate(R.layout.adapter_match_fixture_squad_player,parent, false)


        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count is a constant four, so the size of notificationList never changes how many
        // rows appear.
        return 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // No item data is passed, so each row is configured only by the adapter-level flag.
        holder.bind(null, holder.adapterPosition)
    }


    inner class ViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView){
        /**
         * Each branch sets both views explicitly, so the result does not depend on the layout's
         * own visibility defaults.
         */
        fun bind(data: Any?, adapterPosition: Int){
            if(isFromOfficials){
                itemView.playingPosition.gone()
                itemView.age.gone()
            }
            else {
                itemView.playingPosition.visible()
                itemView.age.visible()
            }
        }
    }

    /**
     * Replaces the stored callback, and passing null clears it.
     */
    fun setOnItemClickListener(onItemClick: (() -> Unit?)?) {
        this.onItemClick = onItemClick
    }
}
