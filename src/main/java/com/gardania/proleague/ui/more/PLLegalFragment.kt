/*
 * Lists the "legal" group of pages through the shared More controller and opens every page in a
 * web view. After the view model is ready, it sends GetLegalPages, and processState routes
 * Loading, Failure and Pages to the loading, error and list steps. setPages keeps the response's
 * base URL in pagesBaseUrl, and loadPage joins that URL with the clicked page's slug. It uses the
 * same flow as PLCorporateFragment, except that this screen has no native page.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.pages.PLPagesAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.legal.PLLegalPageResponse
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.ui.more.mvi.PLMoreController
import com.gardania.proleague.ui.more.mvi.PLMoreIntent
import com.gardania.proleague.ui.more.mvi.PLMoreState
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.network.common.PLAPIConstants

class PLLegalFragment : PLPLBaseViewModelFragment<PLMoreIntent, PLMoreState, PLMoreController>(PLMoreController::class.java) {

    /**
     * Stays null until a success response with non-null data arrives; loadPage reads it when it
     * builds each URL.
     */
    private var pagesBaseUrl: String? = null

    override fun getLayoutId() = R.layout.fragment_pl_legal

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(getActivityContext().resources.getString(R.string.legal))
        requireView().findViewById<RecyclerView>(R.id.legalLst).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.legalLst)
                .addItemDecoration(SimpleDividerItemDecoration(getActivityContext(), R.color.divider_gray, true))
    }

    override fun onViewModelReady() {
        invokeIntent(PLMoreIntent.GetLegalPages("legal"))
    }

    /**
     * Both the Failure and the Pages branches end the loading started by Loading.
     */
    override fun processState(state: PLMoreState) {
        if (state is PLMoreState.Loading) {
            requestDidStart()
        } else if (state is PLMoreState.Failure) {
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLMoreState.Pages) {
            requestDidFinish()
            setPages(state.response)
        }
    }

    @OnClick(R.id.backBtn)
    fun back() {
        (getActivityContext() as? Activity)?.let {
            it.onBackPressed()
        } ?: kotlin.run {
            getActivityContext().finish()
        }
    }

    private fun setPages(response: PLLegalPageResponse) {
        // A non-success status or null data leaves the list empty, with no error shown from here.
        if (response.statusCode == PLAPIConstants.SUCCESS_CODE) {
            response.data?.let {
                pagesBaseUrl = it.url
                // A null pages list becomes an empty list, and the trailing lambda sends each row
                // click to loadPage.
                val adapter = PLPagesAdapter(
                        getActivityContext(),
                        it.pages ?: arrayListOf()
                ) { selectedPage -> loadPage(selectedPage) }
                requireView().findViewById<RecyclerView>(R.id.legalLst).adapter = adapter
            }
        }
    }

    private fun loadPage(page: PLLegalPageResponse.PLPage) {
        // The URL is "base/slug", so base "B" with slug "privacy" gives "B/privacy". A missing
        // title becomes an empty string.
        startActivity(PLWebViewActivity.getIntent(getActivityContext(), "$pagesBaseUrl/${page.slug}", page.pageTitle
                ?: ""))
    }
}
