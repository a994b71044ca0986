/*
 * Compound filter panel that inflates a filter layout, takes its title from an XML attribute and
 * lets callers link its list to a bottom sheet behavior. Child views are fetched lazily by id once
 * init has inflated the layout.
 */
package com.gardania.proleague.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.setupWithBottomSheet

class PlFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val title: TextView by lazy { findViewById(R.id.title) }
    val selectAll: TextView by lazy { findViewById(R.id.selectAll) }
    val filterList: RecyclerView by lazy { findViewById(R.id.filterList) }
    val clearFilter: TextView by lazy { findViewById(R.id.clearFilter) }
    val applyFilter: TextView by lazy { findViewById(R.id.applyFilter) }


    init {
        View.inflate(context, R.layout.layout_filter_view, this)
        // Reading the title here relies on the layout inflated just above, since the lazy title
        // lookup needs that child.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FilterView,
            0, 0
        ).apply {

            val titleStatus = getString(0) ?: ""
            // A blank or missing attribute leaves the layout's own title text.
            if (titleStatus.isNotBlank()) title.text = titleStatus
        }

    }

    /**
     * The behavior may be null and is handed unchanged to setupWithBottomSheet on the filter list.
     */
    fun attachWithBottomSheet(plUserLockBottomSheetBehavior: PLUserLockBottomSheetBehavior<View>?) {
        filterList.setupWithBottomSheet(plUserLockBottomSheetBehavior)
    }


}
