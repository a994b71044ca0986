/*
 * Shows one row per stadium amenity, loading each amenity's icon into the row image through the
 * load extension. A null amenities list counts as zero items. In that case onBindViewHolder is
 * never called, so its non-null assertion is not reached.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLStadiumDetailsResponse
import com.gardania.proleague.utils.load

class PLStadiumAmenitiesAdapter(
    val context: Context,
    private val amenities: List<PLStadiumDetailsResponse.Amenity>?,
) :
    RecyclerView.Adapter<PLStadiumAmenitiesAdapter.ViewHolder>() {

    /**
     * Not read by any method shown here.
     */
    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_stadium_amenities,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows rather than failing.
        return amenities?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item is looked up by the holder's adapter position.
        holder.bind(amenities!![holder.adapterPosition], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(amenity: PLStadiumDetailsResponse.Amenity?, adapterPosition: Int) {
            // A null entry leaves the image view untouched.
            if (amenity != null) {
                // Loads from the amenity's icon field using the adapter's own context.
                itemView.findViewById<AppCompatImageView>(R.id.amenityIcon).load(context, amenity.icon)
            }
        }
    }
}
