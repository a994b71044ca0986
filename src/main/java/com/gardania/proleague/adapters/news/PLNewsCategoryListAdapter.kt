/*
 * Shows a vertical list of news categories, where each row holds a header and a horizontal pager
 * of that category's news. onBindViewHolder passes each category to ViewHolder.bind. bind fills
 * the header, calls setCategoryPager to install a new PLCorporateViewPager and sets the row click.
 * News taps inside a pager come back through a lambda to gotoDetailScreen, which starts
 * PLContainerActivity. Row taps send the whole category to onItemClick.
 */
package com.gardania.proleague.adapters.news

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.network.response.news.PLNewsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.PLUtils
import kotlinx.android.synthetic.main.category_news_item.view.*
import com.gardania.proleague.app.PLConstants

class PLNewsCategoryListAdapter(
    val context: Context,
    private val categoryList: List<PLNewsResponse.Category>? = null,
    private val url: PLNewsResponse.Url?,
    private val isFromClubNews: Boolean = false,
    private val onItemClick: ((PLNewsResponse.Category) -> Unit)? = null
) : RecyclerView.Adapter<PLNewsCategoryListAdapter.ViewHolder>() {

    /**
     * Index of the last tapped row. It is -1 until a row click sets it.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val convertView = LayoutInflater.from(context)
            .inflate(R.layout.category_news_item, parent, false)
        return ViewHolder(convertView)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder, which forces the list to be non-null,
        // is never reached in that case.
        return categoryList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categoryList!![holder.adapterPosition], holder.adapterPosition)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(category: PLNewsResponse.Category, adapterPosition: Int) {
            PLUtils.setValueToView(itemView.categoryName, category.header)
            setCategoryPager(itemView, category, url, isFromClubNews)
            // The listener keeps the position and category from this bind, and the next bind of
            // the holder replaces it.
            itemView.setOnClickListener {
                this@PLNewsCategoryListAdapter.selectedPosition = adapterPosition
                this@PLNewsCategoryListAdapter.onItemClick?.invoke(category)
            }
        }
    }

    private fun gotoDetailScreen(news: PLNews, isFromThumb: Boolean) {
        val i = Intent(context, PLContainerActivity::class.java)
        i.putExtra("FRAGMENT_NAME", "")
        i.putExtra(
            "FRAGMENT_ID",
            PLConstants.FRAGMENT_NEWS_DETAILS
        )
        i.putExtra("NEWS", news)
        i.putExtra("isFromHighlight", false)
        // The thumb flag is added only for video news, so for other items this extra is absent.
        if (news.isVideo()) {
            i.putExtra("IS_VIDEO_THUMB", isFromThumb)
        }
        context.startActivity(i)
    }

    private fun setCategoryPager(
        itemView: View,
        item: PLNewsResponse.Category,
        url: PLNewsResponse.Url?,
        isFromClubNews: Boolean = false
    ) {
        // A new pager adapter is built on every bind, so no pages carry over from the category the
        // row showed before. Its callback receives the tapped news and whether the thumb was the
        // tap target.
        itemView.categoryPager.adapter =
            PLCorporateViewPager(
                context,
                item.news,
                url,
                isFromClubNews
            ) { news: PLNews, isFromThumb: Boolean ->
                gotoDetailScreen(news, isFromThumb)
            }
        itemView.categoryPager.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // This runs after the adapter is set, so the indicator is attached to a pager that already
        // holds this category's news.
        itemView.categoryPagerIndicator.attachToPager(itemView.categoryPager)
        // With clipping off, pages draw into the start and end padding set below, so the next page
        // shows in the wider end gap.
        itemView.categoryPager.clipToPadding = false
        itemView.categoryPager.setPaddingRelative(PLUtils.getDimen(context, R.dimen.margin_medium),
            0,
            PLUtils.getDimen(context, R.dimen.margin_extra_large_x), 0)
        itemView.categoryPager.pageMargin = PLUtils.getDimen(context, R.dimen.margin_medium_x)
    }
}
