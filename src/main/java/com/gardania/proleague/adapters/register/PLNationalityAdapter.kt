/*
 * Backs a spinner with a caller-supplied country list instead of ArrayAdapter's own storage:
 * getItem and getCount read that list, and a null list gives zero rows. Each row shows the country
 * name in black. Tapping a dropdown row passes that row's country to the optional callback.
 */
package com.gardania.proleague.adapters.register

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.utils.PLUtils

class PLNationalityAdapter(
    context: Context,
    private val countries: List<PLCountry>?,
    private val onItemClick: ((PLCountry?) -> Unit)? = null
) : ArrayAdapter<PLCountry>(
    context,
    android.R.layout.simple_spinner_item
) {

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): PLCountry? {
        // Reads the supplied list, because the superclass's internal list stays empty.
        return countries?.get(position)
    }

    override fun getCount(): Int {
        return countries?.size ?: 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast to TextView depends on simple_spinner_item's root being a TextView.
        val view = super.getView(position, convertView, parent) as TextView
        view.setTextColor(Color.BLACK)
        PLUtils.setValueToView(view, getItem(position)?.name)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView may arrive here, so text, colour and listener are all reset.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.setTextColor(Color.BLACK)
        PLUtils.setValueToView(view, getItem(position)?.name)
        // The position is captured for each row, so the callback gets the country the row shows
        // now.
        view.setOnClickListener {
            onItemClick?.invoke(getItem(position))
        }
        return view
    }

}
