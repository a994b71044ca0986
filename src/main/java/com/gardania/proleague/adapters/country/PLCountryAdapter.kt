/*
 * Lists countries in a RecyclerView for picking one. Each row shows a radio image, a flag, and
 * either the name with a dial code or the name alone, depending on showDialCode. The constructor
 * list is copied into two working lists: searchedData is the pool that filter searches, and
 * countryListData holds the entries the rows show, so getItemCount and onBindViewHolder both read
 * countryListData. filter rebuilds countryListData from the query and refreshes the whole list,
 * and a tap passes the country to onItemClick and also refreshes the list.
 */
package com.gardania.proleague.adapters.country

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.country_list_item.view.*
import java.util.Locale

class PLCountryAdapter(
    private val context: Context,
    private val countryList: ArrayList<PLCountry>,
    private val showDialCode: Boolean = true,
    private val selectedCountry: PLCountry?,
    private val onItemClick: ((PLCountry) -> Unit)? = null
) : RecyclerView.Adapter<PLCountryAdapter.ViewHolder>() {

    /**
     * Both lists are filled from countryList in init and start with the same entries. filter only
     * reads searchedData and only writes countryListData.
     */
    private var searchedData: ArrayList<PLCountry>? = ArrayList()
    private var countryListData: ArrayList<PLCountry>? = ArrayList()

    init {
        searchedData!!.addAll(countryList)

        countryListData!!.addAll(countryList)
        notifyDataSetChanged()
    }

    fun getContext(): Context {
        return context
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(country: PLCountry, adapterPosition: Int) {
            // The radio is checked by comparing ids with selectedCountry, which is fixed at
            // construction, so a tap does not move the check. If selectedCountry is null, only
            // rows whose id is also null are checked.
            if (selectedCountry?.id == country.id)
                itemView.selectRadio.setImageResource(R.drawable.radio_checked)
            else
                itemView.selectRadio.setImageResource(R.drawable.radio_unchecked)

            itemView.flagImage.load(context, country.flag)

            if (showDialCode) {
                itemView.countryName.visible()
                itemView.countryDialCode.visible()
                PLUtils.setValueToView(
                    itemView.countryName, country.name
                )
                // Exactly one leading "+" is shown, for example "971" becomes "+971" and "+971"
                // stays as is. A null dial code leaves the view empty.
                PLUtils.setValueToView(itemView.countryDialCode, "")
                country.dialCode?.let { dialCode ->
                    if (dialCode.contains("+"))
                        PLUtils.setValueToView(
                            itemView.countryDialCode, dialCode
                        )
                    else PLUtils.setValueToView(
                        itemView.countryDialCode, "+$dialCode"
                    )
                }
            } else {
                // Without dial codes, the country name goes into the dial code view and the name
                // view is hidden through gone().
                itemView.countryName.gone()
                itemView.countryDialCode.visible()
                PLUtils.setValueToView(
                    itemView.countryDialCode, country.name
                )
            }

            // After onItemClick runs, every row is rebound through notifyDataSetChanged.
            itemView.setOnClickListener {
                onItemClick?.invoke(country)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(countryListData!![holder.adapterPosition], holder.adapterPosition)
    }

    override fun getItemCount(): Int = countryListData?.size ?: 0


    fun filter(charText: String) {
        // An empty query restores every entry from countryList. Otherwise an entry from
        // searchedData is kept, in its original order, when its dial code or its name contains the
        // query, with both sides lowercased in the default locale. For example, "97" keeps an
        // entry with dial code "+971", and "kin" keeps "United Kingdom". A null dial code only
        // fails the dial code test, so the name can still match.
        val text = charText.lowercase(Locale.getDefault())
        countryListData?.clear()
        if (text.isEmpty())
            countryListData?.addAll(countryList)
        else {
            searchedData?.filter {
                it.dialCode?.lowercase(Locale.getDefault())
                    ?.contains(charText.lowercase(Locale.getDefault())) == true || it.name!!.lowercase(
                    Locale.getDefault()
                )
                    .contains(charText.lowercase(Locale.getDefault()))
            }?.forEach { filterItem ->
                countryListData?.add(filterItem)
            }
        }
        notifyDataSetChanged()
    }
}
