/*
 * Compound vertical view that inflates a titled list layout and sets its title, more-button
 * visibility and more-button text from XML attributes. Child views are looked up lazily by id, so
 * they resolve only after init has inflated the layout into this view.
 */
package com.gardania.proleague.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.utils.visible

class PlComparedList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    val title: TextView by lazy { findViewById(R.id.title) }
    val status1: TextView by lazy { findViewById(R.id.status1) }
    val status2: RecyclerView by lazy { findViewById(R.id.status2) }
    val moreBtn: TextView by lazy { findViewById(R.id.moreBtn) }
    val applyFilter: TextView by lazy { findViewById(R.id.applyFilter) }


    init {
        orientation = VERTICAL
        // Inflation must come before any lazy child property is read, or the findViewById lookups
        // would find nothing and the non-null view properties would throw.
        View.inflate(context, R.layout.adapter_compared_items, this)

        val array: TypedArray? = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PlComparedList,
            0, 0
        )

        // Styleable indices: 0 = more button visibility, 1 = more button text, 2 = title
        val titleStatus = array?.getString(2) ?: ""
        // A blank or missing title keeps whatever text the inflated layout already has.
        if (titleStatus.isNotBlank()) title.text = titleStatus

        // Visibility falls back to false when the attribute or the whole array is absent.
        setMoreVisibility(array?.getBoolean(0, false) ?: false)

        moreBtn.text = array?.getString(1) ?: "More"


        // Recycling comes after all three reads because a released TypedArray can no longer be
        // read.
        array?.recycle()
    }

    fun setMoreVisibility(isVisible: Boolean) {
        moreBtn.visible(isVisible)
    }

}
