/*
 * Shows a list of stats categories for the user to pick from and hands each pick back to the
 * caller. initViews sets up the list's layout manager and dividers, and connects the search field
 * to the country adapter's filter. setCategory fills the list and wires each pick to the caller's
 * callback. It then closes the panel of the owning overall player or club stats screen.
 */
package com.gardania.proleague.ui.stats

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.country.PLCountryAdapter
import com.gardania.proleague.adapters.stats.PLOverAllStatsCategoryAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.views.PLNotoSansMediumEditText
import com.gardania.proleague.views.PLNotoSansRegularTextView

class PLOverAllStatsCategoryFragment : PLBaseFragment() {

    /**
     * Search filtering runs only while this adapter is set; while it is null, each keystroke does
     * nothing.
     */
    private var countryCodeAdapter: PLCountryAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_pl_feedback_category

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.categoryList).apply {
            setVerticalManager(this)
        }
        requireView().findViewById<RecyclerView>(R.id.categoryList)
            .addItemDecoration(
                SimpleDividerItemDecoration(
                    activityContext,
                    R.color.list_divider
                )
            )
        requireView().findViewById<PLNotoSansMediumEditText>(R.id.searchCountry).run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    countryCodeAdapter?.filter(editable.toString())
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Nothing to do before text changes
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Nothing to do while text is changing
                }
            })
        }
    }

    /**
     * A pick collapses the sheet of the overall player or club fragment given. The category list
     * must be an ArrayList at runtime, or the cast throws.
     */
    fun setCategory(
        category: List<String>,
        selectedCategory: String?,
        fragment: PLBaseFragment,
        onItemClick: ((text: String) -> Unit)? = null
    ) {
        // requireView throws IllegalStateException if setCategory is called before the fragment's
        // view exists.
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.title)
            .setText(getString(R.string.category))
        requireView().findViewById<RecyclerView>(R.id.categoryList)
            ?.apply {
                adapter = PLOverAllStatsCategoryAdapter(
                    activityContext,
                    category as ArrayList<String>,
                    selectedCategory,
                    onItemClick = { item ->
                        onItemClick?.invoke(item)
                        (fragment as? PLOverAllPlayerStatsFragment)?.collapsePanel() ?: (fragment as? PLOverAllClubStatsFragment)?.collapsePanel()
                    }

                )
            }
    }

}
