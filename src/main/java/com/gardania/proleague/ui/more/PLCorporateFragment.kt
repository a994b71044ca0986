/*
 * Fetches the "corporate" group of pages through the shared More controller and lists them,
 * opening one page as a native screen and the rest in a web view. Once the view model is ready, it
 * sends a GetLegalPages intent, and processState routes each emitted state to the loading, error
 * or list step. setPages stores the response's base URL in pagesBaseUrl, which loadPage later
 * joins with a page slug. Clicks can only come from rows the adapter shows, so a successful load
 * always happens before loadPage runs.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.pages.PLPagesAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.legal.PLLegalPageResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.ui.more.mvi.PLMoreController
import com.gardania.proleague.ui.more.mvi.PLMoreIntent
import com.gardania.proleague.ui.more.mvi.PLMoreState
import com.gardania.proleague.utils.SimpleDividerItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLCorporateFragment : PLPLBaseViewModelFragment<PLMoreIntent, PLMoreState, PLMoreController>(PLMoreController::class.java) {

    /**
     * Base URL from the last successful pages response; it stays null until setPages receives a
     * success status with non-null data.
     */
    private var pagesBaseUrl: String? = null

    override fun getLayoutId() = R.layout.fragment_pl_corporate

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(getActivityContext().resources.getString(R.string.corporate))
        requireView().findViewById<RecyclerView>(R.id.corporateList).setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.corporateList)
                .addItemDecoration(SimpleDividerItemDecoration(getActivityContext(), R.color.divider_gray, true))
    }

    override fun onViewModelReady() {
        // The "corporate" argument picks the page group; PLLegalFragment sends "legal" through the
        // same intent.
        invokeIntent(PLMoreIntent.GetLegalPages("corporate"))
    }

    override fun processState(state: PLMoreState) {
        if (state is PLMoreState.Loading) {
            requestDidStart()
        } else if (state is PLMoreState.Failure) {
            // requestDidFinish runs in both the failure and success branches, so the loading
            // started on Loading is always closed.
            manageError(state.errorData)
            requestDidFinish()
        } else if (state is PLMoreState.Pages) {
            requestDidFinish()
            setPages(state.response)
        }
    }

    /**
     * Calls onBackPressed when the context casts to Activity; otherwise it falls back to calling
     * finish on the context.
     */
    @OnClick(R.id.backBtn)
    fun back() {
        (getActivityContext() as? Activity)?.let {
            it.onBackPressed()
        } ?: kotlin.run {
            getActivityContext().finish()
        }
    }

    private fun setPages(response: PLLegalPageResponse) {
        // A non-success status or null data leaves the list without an adapter, so nothing is
        // shown and no error is raised here.
        if (response.statusCode == PLAPIConstants.SUCCESS_CODE) {
            response.data?.let {
                pagesBaseUrl = it.url
                // A null pages list becomes an empty one, and each row click is sent back to
                // loadPage.
                requireView().findViewById<RecyclerView>(R.id.corporateList).adapter = PLPagesAdapter(
                        getActivityContext(),
                        it.pages ?: ArrayList(),
                        false,
                        this::loadPage
                )
            }
        }
    }

    private fun loadPage(page: PLLegalPageResponse.PLPage) {
        // The "about" page is shown natively; all other pages open in the web view
        if ("about-uae-pro-league".equals(page.slug, true)) {
            // Opens the container activity with a display name and the about-screen id as extras,
            // instead of a URL.
            val containerIntent = Intent(getActivityContext(), PLContainerActivity::class.java)
            containerIntent.putExtra("FRAGMENT_NAME", getString(R.string.about_uae_pro_league))
            containerIntent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_ABOUT)
            startActivity(containerIntent)
        } else {
            // The URL is the base plus "/" plus the slug: base "B" and slug "terms" give
            // "B/terms". A null title is passed as an empty string.
            startActivity(PLWebViewActivity.getIntent(getActivityContext(), "$pagesBaseUrl/${page.slug}", page.pageTitle
                    ?: ""))
        }
    }
}
