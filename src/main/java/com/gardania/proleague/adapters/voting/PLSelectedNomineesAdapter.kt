/*
 * Draws count empty vote slots, each a PlVoteView whose hint is the ordinal of its 1-based
 * position. The adapter holds no nominee data. It only reports which slot was tapped. A tap gives
 * the callback a slot number counted from the end, together with the tapped PlVoteView, so the
 * caller can fill that view itself.
 */
package com.gardania.proleague.adapters.voting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.getOrdinal
import com.gardania.proleague.views.PlVoteView

class PLSelectedNomineesAdapter(val context: Context, val count: Int) :
    RecyclerView.Adapter<PLSelectedNomineesAdapter.ViewHolder>() {

    private var onItemClick: ((Int, PlVoteView) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.adapter_selected_nominees, parent, false)
        return ViewHolder(view)
    }

    /**
     * The slot count comes only from the constructor argument and does not change afterwards.
     */
    override fun getItemCount(): Int = count

    override fun onBindViewHolder(holder: PLSelectedNomineesAdapter.ViewHolder, position: Int) {
        if (PLPreferenceUtil.getLanguageCode(context) == "en") {
            // position is 0-based, so the first slot asks for the ordinal of 1. A null result
            // leaves the view's current hint in place.
            val ordinal = getOrdinal(position + 1,context)
            ordinal?.let { holder.itemView.findViewById<PlVoteView>(R.id.choiceLayout).setHint(it) }
        } else {
            val ordinal = getOrdinal(position + 1,context)
            ordinal?.let { holder.itemView.findViewById<PlVoteView>(R.id.choiceLayout).setHint(it) }
        }

        // The listener is on the PlVoteView itself, so the view given to the click handler is that
        // same PlVoteView, and the cast below holds.
        holder.itemView.findViewById<PlVoteView>(R.id.choiceLayout).setOnClickListener {
            // The reported number is count minus position. With count 3, position 0 reports 3 and
            // position 2 reports 1.
            onItemClick?.let { it1 ->
                val integer = count - position
                it1.invoke(
                    integer,
                    it as PlVoteView
                )
            }
        }
    }

    /**
     * Holds no view references. onBindViewHolder looks up the slot view on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Read at tap time, so setting or replacing it after binding still takes effect.
     */
    fun setOnItemClickListener(callback: ((Int, PlVoteView) -> Unit)?) {
        this.onItemClick = callback
    }


}
