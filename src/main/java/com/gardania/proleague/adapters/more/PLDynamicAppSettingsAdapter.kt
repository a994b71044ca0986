/*
 * Shows a list of named on/off settings, and each row draws a selected or normal toggle background
 * from its isActive flag. A tap flips the flag on the shared model object and asks the adapter to
 * rebind that row. It then hands the whole list to onItemClick, so the caller sees every setting's
 * current state.
 */
package com.gardania.proleague.adapters.more

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLDynamicSettings
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLDynamicAppSettingsAdapter(
        val context: Context,
        var dynmaicSettings: List<PLDynamicSettings>?,
        private var onItemClick: ((List<PLDynamicSettings>) -> Unit)? = null
) : RecyclerView.Adapter<PLDynamicAppSettingsAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        fun bind(data: PLDynamicSettings, adapterPosition: Int) {
            itemView.setOnClickListener {
                // A null isActive counts as off, so the first tap sets it to true.
                data.isActive = !(data.isActive ?: false)
                // Rebinding is what swaps the toggle drawable; the flag change alone would not
                // redraw it.
                notifyItemChanged(adapterPosition)
                onItemClick?.invoke(dynmaicSettings!!)
            }
            itemView.findViewById<PLNotoSansRegularTextView>(R.id.tvTitle)?.text = data.name
            // Only true counts as active; false and null both get the normal toggle.
            if (data.isActive==true)
                itemView.findViewById<ImageView>(R.id.imgState).background =  PLUtils.getDrawable(context, R.drawable.noti_toggle_selected)
            else
                itemView.findViewById<ImageView>(R.id.imgState).background =  PLUtils.getDrawable(context, R.drawable.noti_toggle_normal)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_dynamic_settings, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = dynmaicSettings?.size ?: 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dynmaicSettings!![holder.adapterPosition], holder.adapterPosition)
    }
}
