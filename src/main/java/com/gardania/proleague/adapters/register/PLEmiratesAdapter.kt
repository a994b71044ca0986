/*
 * Backs a spinner with a caller-supplied emirate list instead of ArrayAdapter's own storage:
 * getItem and getCount read that list, and a null list gives zero rows. Both the closed view and
 * the dropdown rows show the emirate name in black text. Only dropdown rows run the optional click
 * callback.
 */
package com.gardania.proleague.adapters.register

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.utils.PLUtils

class PLEmiratesAdapter(
    context: Context,
    private val emirates: List<PLBasicDataResponse.Emirate>?,
    private val onItemClick: ((PLBasicDataResponse.Emirate?) -> Unit)? = null
) : ArrayAdapter<PLBasicDataResponse.Emirate>(
    context,
    android.R.layout.simple_spinner_item
) {

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): PLBasicDataResponse.Emirate? {
        // Reads the supplied list, because the superclass's internal list is never filled.
        return emirates?.get(position)
    }

    override fun getCount(): Int {
        return emirates?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast holds because simple_spinner_item's root view is a TextView.
        val view = super.getView(position, convertView, parent) as TextView
        view.setTextColor(Color.BLACK)
        PLUtils.setValueToView(view, getItem(position)?.name)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row may be a recycled convertView, so colour, text and listener are set again on
        // every call.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.setTextColor(Color.BLACK)
        PLUtils.setValueToView(view, getItem(position)?.name)
        // The listener captures this call's position, so a recycled row reports the emirate it now
        // shows.
        view.setOnClickListener {
            onItemClick?.invoke(getItem(position))
        }
        return view
    }

}
