/*
 * Shows one of several feedback pickers in a single reusable list: category, subcategory, country,
 * season, competition or match. Each setter replaces the list's adapter and title, so the last
 * setter called decides what is shown. Every setter wraps the caller's click callback: the
 * callback runs first, then the given fragment is cast to PLFeedbackFragment and its panel is
 * collapsed. Setters call requireView(), so they must run only after the view has been created.
 */
package com.gardania.proleague.ui.feedback

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.gardania.proleague.R
import com.gardania.proleague.adapters.country.PLCountryAdapter
import com.gardania.proleague.adapters.feedback.PLFeedbackCategoryAdapter
import com.gardania.proleague.adapters.feedback.PLFeedbackCompettionAdapter
import com.gardania.proleague.adapters.feedback.PLFeedbackMatchAdapter
import com.gardania.proleague.adapters.feedback.PLFeedbackSeasonAdapter
import com.gardania.proleague.adapters.feedback.PLFeedbackSubCategoryAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.response.feedback.PLFeedbackCategoryResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackSubCategoryResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import kotlinx.android.synthetic.main.fragment_pl_feedback_category.view.*

class PLFeedbackCategoryFragment : PLBaseFragment() {
    // Holds the last adapter built by setCountryList, so the search box can reach it; it stays
    // null until a country list is shown, and no other setter clears it.
    private var countryCodeAdapter: PLCountryAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_feedback_category
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Layout manager and divider are set once here; the setters below only swap the adapter,
        // so every picker shares this vertical, divided layout.
        requireView().categoryList.setVerticalManager()
        requireView().categoryList.addItemDecoration(
            SimpleDividerItemDecoration(
                activityContext,
                R.color.list_divider
            )
        )
        // Only afterTextChanged does work, passing the whole current text; the other two callbacks
        // are required by TextWatcher and left empty.
        requireView().searchCountry.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The safe call makes typing a no-op until setCountryList has run; after that,
                // only the country adapter is ever filtered.
                countryCodeAdapter?.filter(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    fun setSubCategory(
        subcategory: List<PLFeedbackSubCategoryResponse.Subcategory>,
        selectedCSubCategory: PLFeedbackSubCategoryResponse.Subcategory?,
        fragment: PLBaseFragment,
        onItemClick: ((PLFeedbackSubCategoryResponse.Subcategory) -> Unit)? = null
    ) {
        requireView().title.text = getString(R.string.sub_category)
        // The list is cast to ArrayList, so the caller must pass a list that is an ArrayList at
        // runtime, or this throws ClassCastException.
        requireView().categoryList?.adapter = PLFeedbackSubCategoryAdapter(
            activityContext,
            subcategory as ArrayList<PLFeedbackSubCategoryResponse.Subcategory>, selectedCSubCategory
        )
        {
            // The item is forced non-null before the callback runs; the panel collapses only after
            // the callback returns, and the cast throws if the fragment is not a
            // PLFeedbackFragment.
            onItemClick?.invoke(it!!)
            (fragment as PLFeedbackFragment).collapsePanel()
        }
    }

    fun setCategory(
        category: List<PLFeedbackCategoryResponse.Category>,
        selectedCategory: PLFeedbackCategoryResponse.Category?,
        fragment: PLBaseFragment,
        onItemClick: ((PLFeedbackCategoryResponse.Category) -> Unit)? = null
    ) {
        requireView().title.text = getString(R.string.category)
        requireView().categoryList?.adapter = PLFeedbackCategoryAdapter(
            activityContext,
            category as ArrayList<PLFeedbackCategoryResponse.Category>,selectedCategory
        ) {
            onItemClick?.invoke(it!!)
            (fragment as PLFeedbackFragment).collapsePanel()
        }
    }


    fun setCountryList(
        country: List<PLCountry>,
        showDialCode: Boolean, fragment: PLBaseFragment, titleString: String,
        selectedCountry: PLCountry?,
        onItemClick: ((PLCountry) -> Unit)? = null
    ) {
        PLUtils.setValueToView(requireView().title, titleString)
        // The adapter is stored before it is attached, so later search text filters this same
        // instance.
        countryCodeAdapter =
            PLCountryAdapter(activityContext, country as ArrayList<PLCountry>, showDialCode,selectedCountry)
            {
                onItemClick?.invoke(it!!)
                (fragment as PLFeedbackFragment).collapsePanel()
            }
        requireView().categoryList?.adapter = countryCodeAdapter
    }

    fun setSeasons(
        fragment: PLBaseFragment, titleString: String,
        selectedSeason: PLAppSeasonsResponse.Seasons?,
        onItemClick: ((PLAppSeasonsResponse.Seasons) -> Unit)? = null
    ) {
        PLUtils.setValueToView(requireView().title, titleString)
        requireView().categoryList?.adapter =
            PLFeedbackSeasonAdapter(
                activityContext,
                PLApplication.seasons?.data?.seasons ?: emptyList(),
                selectedSeason
            ) {
                onItemClick?.invoke(it!!)
                (fragment as PLFeedbackFragment).collapsePanel()
            }
    }

    fun setCompetition(
        fragment: PLBaseFragment, titleString: String,
        competitions: List<PLAppSeasonsResponse.Competition>,
        selectedCompetition: PLAppSeasonsResponse.Competition?,
        onItemClick: ((PLAppSeasonsResponse.Competition) -> Unit)? = null
    ) {
        PLUtils.setValueToView(requireView().title, titleString)
        requireView().categoryList?.adapter =
            PLFeedbackCompettionAdapter(
                activityContext,
                competitions, selectedCompetition
            ) {
                // Unlike the other pickers, the item is passed without a non-null assertion.
                onItemClick?.invoke(it)
                (fragment as PLFeedbackFragment).collapsePanel()
            }
    }

    fun setMatches(
        fragment: PLBaseFragment, titleString: String,
        matches: List<PLMatch>,
        selectedMatch: PLMatch?, onItemClick: ((PLMatch) -> Unit)? = null
    ) {
        PLUtils.setValueToView(requireView().title, titleString)
        requireView().categoryList?.adapter =
            PLFeedbackMatchAdapter(
                activityContext,
                matches, selectedMatch
            ) {
                onItemClick?.invoke(it)
                (fragment as PLFeedbackFragment).collapsePanel()
            }
    }


}
