/*
 * Supplies a RecyclerView with four rows, each inflated from adapter_media_officer. Binding sets
 * nothing, so every row shows the layout as inflated.
 */
package com.gardania.proleague.adapters.match_live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R

class PLMediaOfficerAdapter:RecyclerView.Adapter<PLMediaOfficerAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.adapter_media_officer, parent, false))
    }

    /**
     * The count is fixed and does not come from any data.
     */
    override fun getItemCount(): Int {
        return 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    }
}
