/*
 * Lists page titles in a RecyclerView and hands a tapped page to an optional callback. With
 * isFromLegal false, rows also get an icon picked from the page slug. The count is zero for a null
 * list, so the non-null assertion in binding is never reached without a list.
 */
package com.gardania.proleague.adapters.pages

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.legal.PLLegalPageResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansSemiBoldTextView

/**
 * isFromLegal defaults to true, so callers must pass false to get slug icons. onItemClick is fixed
 * at construction and may be null, in which case a tap only refreshes the list.
 */
class PLPagesAdapter(
    val context: Context, private val pageList: List<PLLegalPageResponse.PLPage>?,
    private var isFromLegal: Boolean = true,
    private val onItemClick: ((PLLegalPageResponse.PLPage) -> Unit)? = null
) :
    RecyclerView.Adapter<PLPagesAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.adapter_page_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pageList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(pageList!![holder.adapterPosition], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(page: PLLegalPageResponse.PLPage, adapterPosition: Int) {
            PLUtils.setValueToView(itemView.findViewById<PLNotoSansSemiBoldTextView>(R.id.pageItem), page.pageTitle)
            itemView.setOnClickListener {
                // The callback runs before notifyDataSetChanged, which then rebinds every visible
                // row.
                onItemClick?.invoke(page)
                notifyDataSetChanged()

            }
            // Non-legal pages get an icon chosen by their slug
            if (!isFromLegal) {
                // Only three slugs map to icons. Any other slug, or a null one, matches no branch
                // and sets no image.
                when (page.slug) {
                    "career-opportunities" -> {
                        itemView.findViewById<ImageView>(R.id.imageIcon)
                            .setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_career_opportunities))
                    }
                    "about-uae-pro-league" -> {
                        itemView.findViewById<ImageView>(R.id.imageIcon)
                            .setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_info))
                    }
                    "corporate-social-responsibility" -> {
                        itemView.findViewById<ImageView>(R.id.imageIcon)
                            .setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_corporate_socia_responsibility))
                    }

                }

            }

        }
    }
}
