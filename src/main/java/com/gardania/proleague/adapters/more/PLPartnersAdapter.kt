/*
 * Shows partner logos in a RecyclerView, one row per string in the partners list, each inflated
 * from adapter_partners. Each bind passes the string and the context to the load extension on the
 * row's teamLogo image.
 */
package com.gardania.proleague.adapters.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.load

class PLPartnersAdapter(
    val context: Context, private val partners: List<String>?
) : RecyclerView.Adapter<PLPartnersAdapter.ViewHolder>() {

    private var onItemClick: (() -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(partner: String, adapterPosition: Int) {
            // The safe call skips loading when the row has no teamLogo view.
            itemView.findViewById<ImageView>(R.id.teamLogo)?.load(context, partner)
            itemView.setOnClickListener {


            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_partners, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null partners list yields zero rows.
     */
    override fun getItemCount() = partners?.size ?: 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(partners!![holder.adapterPosition], holder.adapterPosition)
    }

    fun setOnItemClickListener(onItemClick: () -> Unit) {
        this.onItemClick = onItemClick
    }
}
