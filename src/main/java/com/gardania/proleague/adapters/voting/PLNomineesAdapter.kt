/*
 * Renders nominees to pick from, each with photo, name, optional flag, country and club logo, and
 * dims the ones already marked selected. The click callback is fixed at construction. Each tap on
 * an unselected row calls the callback, then asks the adapter to rebind every row from the same
 * nominee list. Any change the callback makes to the selected flags of those objects therefore
 * shows after the tap. Selected rows ignore taps, so the same nominee is never reported twice
 * while it stays selected. The context passed in, not the parent's, inflates the rows.
 */
package com.gardania.proleague.adapters.voting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.invisible
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLNomineesAdapter(
    val context: Context,
    private val nominees: List<PLNomineesResponse.Nominee>,
    private val onItemClick: ((PLNomineesResponse.Nominee) -> Unit)? = null
) : RecyclerView.Adapter<PLNomineesAdapter.ViewHolder>() {

    private val selectedPositions = arrayListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.adapter_nominee_items, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = nominees.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(nominees[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(nominee: PLNomineesResponse.Nominee) {
            with(itemView) {
                // Selected rows go to half opacity and show the selected label. Other rows use
                // full opacity, and invisible rather than gone keeps the label's space, so row
                // heights stay the same.
                if (nominee.selected) {
                    findViewById<LinearLayout>(R.id.nomineeItemContainer).alpha = 0.5f
                    findViewById<PLNotoSansMediumTextView>(R.id.selected).visible()
                } else {
                    findViewById<LinearLayout>(R.id.nomineeItemContainer).alpha = 1f
                    findViewById<PLNotoSansMediumTextView>(R.id.selected).invisible()
                }

                nominee.smallImage?.let {
                    findViewById<ImageView>(R.id.profilePic).load(it, R.drawable.account_setting_icon_new)
                } ?: run {
                    findViewById<ImageView>(R.id.profilePic).setImageResource(R.drawable.account_setting_icon_new)
                }
                // The short name wins. fullName is used only when name is null.
                nominee.name?.let {
                    findViewById<PLNotoSansSemiBoldTextView>(R.id.title).text = it
                } ?: run {
                    findViewById<PLNotoSansSemiBoldTextView>(R.id.title).text = nominee.fullName
                }
                // With no flag URL, the flag view is removed from the layout instead of showing an
                // empty image.
                nominee.flag?.let {
                    findViewById<ImageView>(R.id.flagImage).load(it)
                } ?: run {
                    findViewById<ImageView>(R.id.flagImage).gone()
                }

                // A null country name hides the label rather than leaving stale or empty text.
                nominee.countryName?.let {
                    findViewById<PLNotoSansMediumTextView>(R.id.countryName).text = it
                } ?: run {
                    findViewById<PLNotoSansMediumTextView>(R.id.countryName).gone()
                }

                 // The club logo is loaded and shown only when a URL is present. Nothing here
                 // hides it when the URL is null.
                 nominee.clubImage?.let {
                     findViewById<ImageView>(R.id.teamLogo).load(it)
                     findViewById<ImageView>(R.id.teamLogo).visible()
                 }
            }

            // Attached outside the with block but still to the row view, and replaced on each bind
            // so it closes over the nominee now shown.
            itemView.setOnClickListener {
                // Only invoke if not selected
                if (!nominee.selected) {
                    onItemClick?.invoke(nominee)
                    // Rebinds every row rather than one, because picking a nominee can change the
                    // selected look of any row in the list.
                    notifyDataSetChanged()
                }
            }
            }

    }

}
