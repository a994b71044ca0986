/*
 * Shows club merchandise as rows with an image and a title, each built from a Merchant plus a
 * shared Url whose team merchants path prefixes every image. bind does nothing for a null item.
 * Otherwise it loads the image, sets the title, and sends taps on either the buy button or the
 * whole row to the same optional onItemClick callback.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.utils.load
import kotlinx.android.synthetic.main.adapter_club_merchandise.view.*

class PLClubMerchandiseAdapter(
    val context: Context,
    private val data: List<PLClubDetailsResponse.Merchant>,
    private val url: PLClubDetailsResponse.Url,
    private var onItemClick: ((PLClubDetailsResponse.Merchant) -> Unit)? = null
) : RecyclerView.Adapter<PLClubMerchandiseAdapter.ViewHolder>() {

    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_club_merchandise, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: PLClubDetailsResponse.Merchant?, adapterPosition: Int) {
            data?.let {
                // When url.team and its merchants value are both non-null, the path is merchants,
                // a slash, then the item image; otherwise it is the image alone. For example, a
                // merchants value of base and an image of a.png give base/a.png.
                itemView.merchandiseLogo.load(context, ("${url.team?.merchants
                    .takeIf { url.team != null && it != null }?.run { "$this/" } ?: ""}${data.image}"))
                itemView?.merchentiseTitile?.text = data.title
                // Both listeners are reattached on each bind, so a recycled row reports the
                // merchant it currently shows.
                itemView?.buy?.setOnClickListener{
                    onItemClick?.invoke(data)
                }
                itemView?.setOnClickListener{
                    onItemClick?.invoke(data)
                }
            }
        }
    }
}
