/*
 * Lists club merchandise. Each row loads an image whose address joins url.team.merchants and the
 * item's image with a slash, and shows the item's title. A tap on the whole row or on the buy view
 * passes that Merchant to onItemClick, and taps do nothing while it is null.
 */
package com.gardania.proleague.adapters.clubsprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.github.siyamed.shapeimageview.RoundedImageView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.network.response.club.PLClubDetailsResponse.Merchant
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView

class PlMerchandiseListAdapter(
    private val merchantList: List<Merchant>,
    private val url: PLClubDetailsResponse.Url,
    private var onItemClick: ((Merchant) -> Unit)? = null,
) :
    RecyclerView.Adapter<PlMerchandiseListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_club_merchandise, parent, false)
        return ViewHolder(view)

    }

    override fun getItemCount(): Int {
        return merchantList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(merchantList[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(data: Merchant) {
            itemView.findViewById<RoundedImageView>(R.id.merchandiseLogo).load(itemView.context,
                "${url.team.merchants}/${data.image}")
            // The safe calls skip a layout that lacks merchentiseTitile or buy instead of
            // throwing, while merchandiseLogo must exist.
            itemView.findViewById<PLNotoSansBoldTextView>(R.id.merchentiseTitile)?.text = data.title
            itemView.findViewById<PLBukraMediumTextView>(R.id.buy)?.setOnClickListener { onItemClick?.invoke(data)}
            itemView.setOnClickListener { onItemClick?.invoke(data) }
        }
    }
}
