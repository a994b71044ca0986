/*
 * Lists nominees in the shared adapter_my_vote_adapter row layout, each with a small photo, a full
 * name and a progress bar. PLMySeasonVoteAdapter uses it as the nested list inside each category
 * row. That adapter never calls setOnItemClickListener, so taps do nothing in that use. The
 * nominee list is fixed at construction and the adapter has no way to swap it.
 */
package com.gardania.proleague.adapters.voting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.manofmonth.PLNomineesResponse
import com.gardania.proleague.utils.load
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

class PLMySeasonVoteItemAdapter(private val nominees: List<PLNomineesResponse.Nominee> = emptyList()) :
    RecyclerView.Adapter<PLMySeasonVoteItemAdapter.ViewHolder>() {
    private var onItemClick: ((PLNomineesResponse.Nominee) -> Unit)? = null

    private val selectedPositions = arrayListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.adapter_my_vote_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = nominees.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(nominees[position])
    }

    fun setOnItemClickListener(callback: ((PLNomineesResponse.Nominee) -> Unit)?) {
        this.onItemClick = callback
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(nominees: PLNomineesResponse.Nominee) {
            with(itemView) {
                // Without a smallImage the placeholder is set directly, so a recycled row never
                // keeps the previous nominee's photo.
                nominees.smallImage?.let {
                    findViewById<AppCompatImageView>(R.id.profilePic).load(it, R.drawable.account_setting_icon_new)
                } ?: run {
                    findViewById<AppCompatImageView>(R.id.profilePic).setImageResource(R.drawable.account_setting_icon_new)
                }

                findViewById<PLNotoSansSemiBoldTextView>(R.id.name).text=nominees.fullName
                // 100 is the default ProgressBar maximum, so unless the layout changes that
                // maximum, every row shows a full bar whatever the nominee.
                findViewById<ProgressBar>(R.id.progress).progress=100
                // Replaced on every bind so the tap reports the nominee now bound to this holder.
                itemView.setOnClickListener {
                    onItemClick?.invoke(nominees)
                }
            }

        }

    }

}
