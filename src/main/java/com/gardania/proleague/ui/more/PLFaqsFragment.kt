/*
 * Loads FAQ entries with the GetFAQ intent and shows them in a list that the search field filters
 * as the user types. initViews sets up the list and connects the text watcher to faqAdapter.
 * faqAdapter only exists after a successful response, so text typed before that filters nothing.
 * processState starts loading on Loading, and on Failure or GetFAQ it ends loading before it
 * handles the error or builds the adapter. setFaqAdapter also registers a listener that switches
 * between the list and a "no result" label. The back action also hides the keyboard.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.faq.PLFaqsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.faq.PLFAQResponse
import com.gardania.proleague.ui.more.mvi.PLMoreController
import com.gardania.proleague.ui.more.mvi.PLMoreIntent
import com.gardania.proleague.ui.more.mvi.PLMoreState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansMediumEditText
import com.gardania.proleague.network.common.PLAPIConstants

class PLFaqsFragment :
    PLPLBaseViewModelFragment<PLMoreIntent, PLMoreState, PLMoreController>(PLMoreController::class.java) {

    /**
     * Set only by setFaqAdapter on a success response with a non-null faq list; the search watcher
     * reaches the adapter through this field.
     */
    private var faqAdapter: PLFaqsAdapter? = null

    override fun getLayoutId() = R.layout.fragment_pl_faqs

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(getActivityContext().getString(R.string.faqs))
        requireView().findViewById<RecyclerView>(R.id.faqList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.faqList)
            .setVerticalItemDecoration(PLUtils.getDimen(getActivityContext(), R.dimen.margin_medium), 0)
        requireView().findViewById<PLNotoSansMediumEditText>(R.id.faqListSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Runs after each edit and passes the whole current text, not just the changed
                    // range, so every keystroke filters from the full query.
                    faqAdapter?.filter("$s")
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

            })
    }

    override fun onViewModelReady() {
        invokeIntent(PLMoreIntent.GetFAQ)
    }

    /**
     * Failure and GetFAQ both end the loading started by Loading before they handle their result.
     */
    override fun processState(state: PLMoreState) {
        if (state is PLMoreState.Loading) {
            requestDidStart()
        } else if (state is PLMoreState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLMoreState.GetFAQ) {
            requestDidFinish()
            setFaqAdapter(state.faqResponse)
        }
    }

    /**
     * Uses the same back logic as the other More screens. It then dismisses the keyboard, which
     * the search field may have opened.
     */
    @OnClick(R.id.backBtn)
    fun back() {
        (getActivityContext() as? Activity)?.let {
            it.onBackPressed()
        } ?: kotlin.run {
            getActivityContext().finish()
        }

        hideKeyboard()
    }

    private fun setFaqAdapter(faqResponse: PLFAQResponse) {
        // A non-success status or a null faq list leaves no adapter, so the search field has no
        // effect.
        if (faqResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            faqResponse.data?.faq?.let {
                faqAdapter = PLFaqsAdapter(getActivityContext(), it as ArrayList<PLFAQResponse.Faq>)
                // The adapter is attached before the listeners are set.
                requireView().findViewById<RecyclerView>(R.id.faqList).apply {
                    adapter = faqAdapter
                }
                faqAdapter?.setOnItemClickListener {

                }

                // Swap the list for the "no result" label when the filter leaves nothing
                faqAdapter?.setOnNoDataListener {
                    if (it) {
                        requireView().findViewById<PLBukraRegularTextView>(R.id.noResultFound)
                            .visible()
                        requireView().findViewById<RecyclerView>(R.id.faqList).gone()
                    } else {
                        // A false report shows the list again and hides the label, so each call
                        // sets both views and none of them depends on the one before.
                        requireView().findViewById<PLBukraRegularTextView>(R.id.noResultFound)
                            .gone()
                        requireView().findViewById<RecyclerView>(R.id.faqList).visible()
                    }
                }
            }
        }
    }
}
