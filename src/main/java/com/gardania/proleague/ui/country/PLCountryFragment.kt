/*
 * Shows a picker that lists either countries, with a search box, or emirates in the same layout.
 * initViews gives both lists a vertical layout with dividers and attaches one search watcher.
 * setCountryList or setEmiratesList then chooses which list is visible, sets the title and
 * installs a new adapter. That adapter replaces the previous one and handles item clicks by
 * calling the caller's callback and then collapsing the host fragment's panel. The watcher filters
 * whichever list is visible, so the most recent setter decides which adapter receives the search
 * text.
 */
package com.gardania.proleague.ui.country

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.gardania.proleague.R
import com.gardania.proleague.adapters.country.PLCountryAdapter
import com.gardania.proleague.adapters.country.PLEmiratesAdapter
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.ui.profile.PLProfileFragment
import com.gardania.proleague.ui.register.PLCompleteRegisterFragment
import com.gardania.proleague.ui.register.PLRegisterFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import kotlinx.android.synthetic.main.layout_country.view.*

class PLCountryFragment : PLBaseFragment() {
    private var countryCodeAdapter: PLCountryAdapter? = null
    private var emiratesAdapter: PLEmiratesAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_country
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Both lists get the same vertical manager and divider colour, so switching modes only
        // changes visibility and adapters.
        requireView().countryList.setVerticalManager()
        requireView().countryList.addItemDecoration(
            SimpleDividerItemDecoration(
                getActivityContext(),
                R.color.list_divider
            )
        )
        requireView().emiratesList.setVerticalManager()
        requireView().emiratesList.addItemDecoration(
            SimpleDividerItemDecoration(
                getActivityContext(),
                R.color.list_divider
            )
        )
        // Only afterTextChanged does any work, and the watcher stays attached for as long as the
        // view exists.
        this.requireView().searchCountry.addTextChangedListener(object : TextWatcher {

            // Filters whichever list is currently shown
            override fun afterTextChanged(s: Editable?) {
                // When the emirates list is not visible, the country adapter is used; before
                // setCountryList has run it is null, so typing filters nothing.
                if (requireView().emiratesList?.visibility == View.VISIBLE) {
                    emiratesAdapter?.filter(s.toString())
                } else {
                    countryCodeAdapter?.filter(s.toString())
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
    }

    fun clearSearchField(){
        // setText fires the watcher, so the visible adapter is filtered again with an empty
        // string.
        requireView().searchCountry.setText("")
    }

    fun setCountryList(
        country: List<PLCountry>,
        showDialCode: Boolean,
        fragment: PLBaseFragment,
        titleString: String,
        selectedCountry: PLCountry?,
        onItemClick: ((PLCountry) -> Unit)? = null
    ) {
        PLUtils.setValueToView(requireView().title, titleString)
        // Country mode hides the emirates list and shows both the country list and the search box.
        requireView().emiratesList?.gone()
        requireView().countryList?.visible()
        requireView().searchCountry?.visible()
        countryCodeAdapter = PLCountryAdapter(
            getActivityContext(),
            country as ArrayList<PLCountry>,
            showDialCode,
            selectedCountry,
            {
                // The caller's callback runs before the panel collapses. A host that is not one of
                // the three types below gets the callback but no collapse.
                onItemClick?.invoke(it)
                when (fragment) {
                    is PLRegisterFragment -> {
                        fragment.collapsePanel()
                    }
                    is PLCompleteRegisterFragment -> {
                        fragment.collapsePanel()
                    }
                    is PLProfileFragment -> {
                        fragment.collapsePanel()
                    }
                }
            })
        requireView().countryList?.adapter = countryCodeAdapter
    }

    fun setEmiratesList(
        emirates: List<PLBasicDataResponse.Emirate>,
        fragment: PLBaseFragment,
        titleString: String,
        selectedEmirates: PLBasicDataResponse.Emirate?,
        onItemClick: ((PLBasicDataResponse.Emirate) -> Unit)? = null
    ) {
        requireView().emiratesList?.visible()
        requireView().countryList?.gone()
        // The search box is hidden in emirates mode, although the watcher would filter the
        // emirates adapter if text changed.
        requireView().searchCountry?.gone()
        PLUtils.setValueToView(requireView().title, titleString)
        emiratesAdapter = PLEmiratesAdapter(
            getActivityContext(),
            emirates as ArrayList<PLBasicDataResponse.Emirate>,
            selectedEmirates,
            {
                onItemClick?.invoke(it)
                // Only the two fragment types listed here collapse after an emirate click;
                // PLRegisterFragment is not among them.
                when (fragment) {
                    is PLCompleteRegisterFragment -> {
                        fragment.collapsePanel()
                    }
                    is PLProfileFragment -> {
                        fragment.collapsePanel()
                    }
                }
            }
        )
        // A new adapter is set on every call, so the highlighted selection comes from
        // selectedEmirates as passed in.
        requireView().emiratesList?.adapter = emiratesAdapter
    }
}
