/*
 * Shows FAQ categories as a RecyclerView list in which each category header expands to reveal its
 * questions, and each question expands to reveal its answer. The adapter keeps two lists: faqs is
 * what is displayed, and searchedData is a full copy taken at construction. filter rebuilds faqs
 * from searchedData, reports through onNoData whether any category matched, and then rebinds every
 * row. Each bind rebuilds the category's question rows and wires the click handlers for both
 * levels of expansion.
 */
package com.gardania.proleague.adapters.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.network.response.faq.PLFAQResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import java.util.Locale

/**
 * faqs is the caller's own ArrayList, and filter clears and refills it in place, so any other
 * reference to that list sees the filtered contents.
 */
class PLFaqsAdapter(val context: Context, private val faqs: ArrayList<PLFAQResponse.Faq>) :
    RecyclerView.Adapter<PLFaqsAdapter.ViewHolder>() {
    private var onItemClick: (() -> Unit)? = null
    private var onNoData: ((Boolean) -> Unit)? = null
    /**
     * Unfiltered source that every filter pass reads from; it is never modified after init.
     */
    private val searchedData = ArrayList<PLFAQResponse.Faq>()

    init {
        // The copy must exist before filter first clears faqs, or there would be nothing to
        // restore when the query is emptied.
        searchedData.addAll(faqs)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_faqs_items, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // Counts the filtered list, so rows disappear as soon as filter shrinks faqs.
        return faqs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(faqs[holder.adapterPosition], holder.adapterPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(faq: PLFAQResponse.Faq, adapterPosition: Int) {
            PLUtils.setValueToView(itemView.findViewById<PLBukraMediumTextView>(R.id.faqTitle), faq.categoryName)
            val faqList = itemView.findViewById<LinearLayout>(R.id.faqList)

            // Question rows are inflated anew on each bind, so a recycled row shows only its own category
            faqList.removeAllViews()
            // A null question list leaves only the category header, with an empty faqList.
            faq.faq?.forEachIndexed { i, it ->
                val questionView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_faq_question_item, null)
                PLUtils.setValueToView(
                    questionView.findViewById<PLBukraMediumTextView>(R.id.faqQuestion),
                    it.faqQuestion
                )
                PLUtils.setValueToView(questionView.findViewById<PLNotoSansRegularTextView>(R.id.description), it.faqAnswer)
                faqList.addView(questionView, i)
                // The tag holds the row index inside faqList
                questionView.findViewById<RelativeLayout>(R.id.faqQuestionLayout)?.tag = i
                questionView.findViewById<RelativeLayout>(R.id.faqQuestionLayout)
                    ?.setOnClickListener {
                        val tag = it.tag as Int
                        // Because the rows were added at index i after removeAllViews,
                        // getChildAt(tag) resolves to this same questionView.
                        val view = faqList?.getChildAt(tag)
                        // A visible answer means the row is open, so this branch closes it and
                        // shows the down arrow; otherwise the answer expands and the arrow points
                        // up.
                        if (view?.findViewById<PLNotoSansRegularTextView>(R.id.description)?.visibility == View.VISIBLE) {
                            visible(questionView.findViewById<View>(R.id.itemView))
                            gone(questionView.findViewById<View>(R.id.expandView))
                            PLUtils.collapse(view?.findViewById<PLNotoSansRegularTextView>(R.id.description) as View)
                            questionView.findViewById<ImageView>(R.id.icArrowQuestion)
                                .setImageDrawable(
                                    PLUtils.getDrawable(context, R.drawable.ic_arrow_down)
                                )
                        } else {
                            gone(questionView.findViewById<View>(R.id.itemView))
                            visible(questionView.findViewById<View>(R.id.expandView))
                            PLUtils.expand(view?.findViewById<PLNotoSansRegularTextView>(R.id.description) as View)
                            questionView.findViewById<ImageView>(R.id.icArrowQuestion)
                                .setImageDrawable(
                                    PLUtils.getDrawable(context, R.drawable.ic_arrow_up)
                                )
                        }

                    }
            }
            // Whenever the adapter started with data, every bind collapses the category and shows
            // the down arrow, so a recycled or rebound header does not keep its earlier open
            // state.
            if (!searchedData.isNullOrEmpty()) {
                gone(itemView.findViewById(R.id.viewDivider))
                PLUtils.collapse(itemView.findViewById<LinearLayout>(R.id.faqList))
                itemView.findViewById<ImageView>(R.id.icArrow)
                    .setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_arrow_down))
            }

            // The header toggles the whole question list, using the list's current visibility as
            // the open/closed state.
            itemView.findViewById<LinearLayout>(R.id.itemContainer)?.setOnClickListener {
                if (itemView.findViewById<LinearLayout>(R.id.faqList).visibility == View.VISIBLE) {
                    gone(itemView.findViewById(R.id.viewDivider))
                    PLUtils.collapse(itemView.findViewById<LinearLayout>(R.id.faqList))
                    itemView.findViewById<ImageView>(R.id.icArrow)
                        .setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_arrow_down))
                } else {
                    visible(itemView.findViewById(R.id.viewDivider))
                    PLUtils.expand(itemView.findViewById<LinearLayout>(R.id.faqList))
                    itemView.findViewById<ImageView>(R.id.icArrow)
                        .setImageDrawable(PLUtils.getDrawable(context, R.drawable.ic_arrow_up))
                }
            }

        }
    }

    fun setOnItemClickListener(onItemClick: (() -> Unit)?) {
        this.onItemClick = onItemClick
    }

    /**
     * The callback receives true when filter leaves no category and false otherwise, and it fires
     * after every filter call.
     */
    fun setOnNoDataListener(onNoData: ((Boolean) -> Unit)?) {
        this.onNoData = onNoData
    }

    // Filters the list by category name
    fun filter(charText: String) {
        // Both the query and each category name are lowercased with the default locale, so the
        // match is case-insensitive; for example, "rul" matches "Rules" as a substring.
        val text = charText.lowercase(Locale.getDefault())
        faqs.clear()
        // An empty query restores every category from searchedData.
        if (text.isEmpty()) {
            faqs.addAll(searchedData)
        } else {
            for (wp in searchedData) {
                // If any category has a null categoryName, the !! throws a NullPointerException
                // during a non-empty search.
                if (wp.categoryName!!.lowercase(Locale.getDefault()).contains(charText.lowercase(Locale.getDefault()))
                ) {
                    faqs.add(wp)
                }
            }
        }
        if (faqs.isEmpty())
            onNoData?.invoke(true)
        else
            onNoData?.invoke(false)
        // Rebinding every row also runs the collapse step in bind, so any category the user had
        // expanded closes after each search.
        notifyDataSetChanged()
    }
}
