/*
 * Lists emirates in a RecyclerView for picking one. It reuses the country row layout, hides the
 * name and flag views, and shows the emirate name in the dial code view. The constructor list is
 * copied into searchedData, the pool that filter searches, and emiratesListData, the list the rows
 * show. filter rebuilds emiratesListData and refreshes the list, and a tap passes the emirate to
 * onItemClick without rebinding any row.
 */
package com.gardania.proleague.adapters.country

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import kotlinx.android.synthetic.main.country_list_item.view.*
import java.util.Locale

class PLEmiratesAdapter(
    private val context: Context,
    private val emiratesList: ArrayList<PLBasicDataResponse.Emirate>,
    private val selectedEmirates: PLBasicDataResponse.Emirate?,
    private val onItemClick: ((PLBasicDataResponse.Emirate) -> Unit)? = null
) : RecyclerView.Adapter<PLEmiratesAdapter.ViewHolder>() {

    private var searchedData: ArrayList<PLBasicDataResponse.Emirate>? = ArrayList()
    private var emiratesListData: ArrayList<PLBasicDataResponse.Emirate>? = ArrayList()

    init {
        searchedData!!.addAll(emiratesList)

        emiratesListData!!.addAll(emiratesList)
    }

    fun getContext(): Context {
        return context
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(emirate: PLBasicDataResponse.Emirate, adapterPosition: Int) {
            // The check follows selectedEmirates by id, and selectedEmirates is fixed at
            // construction, so a tap does not move it.
            if (selectedEmirates?.id == emirate.id)
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            else
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)

            itemView.countryName.gone()
            itemView.flagImage.gone()

            PLUtils.setValueToView(itemView.countryDialCode, emirate.name)

            itemView.setOnClickListener {
                onItemClick?.invoke(emirate)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows read emiratesListData, so after a filter the positions refer to the filtered
        // entries, not to emiratesList.
        holder.bind(emiratesListData!![holder.adapterPosition], holder.adapterPosition)
    }

    override fun getItemCount(): Int = emiratesListData?.size ?: 0


    fun filter(charText: String) {
        // An empty query restores all of emiratesList. Otherwise, entries from searchedData whose
        // name contains the query, ignoring case, are kept in their original order, so "dub" keeps
        // "Dubai".
        var text = charText.lowercase(Locale.getDefault())
        emiratesListData?.clear()
        if (text.isEmpty())
            emiratesListData?.addAll(emiratesList)
        else {
            searchedData!!.forEach {
                if (it.name!!.lowercase(
                        Locale.getDefault()
                    ).contains(text, true)
                ) {
                    emiratesListData?.add(it)
                }
            }
        }
        notifyDataSetChanged()
    }
}
