/*
 * Shows a fixed help-and-support menu with a header, a version label and two rows that open the
 * FAQ or Contact Us screens inside PLContainerActivity. It is typed on the home controller, but it
 * sends no intents and ignores every state, so nothing is loaded from the network. Navigation uses
 * the same FRAGMENT_NAME and FRAGMENT_ID extras pair that PLCorporateFragment uses for its about
 * screen.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.app.PLConstants

class PLHelpSupportFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {

    override fun getLayoutId() = R.layout.fragment_pl_help_and_support


    override fun initViews(view: View, savedInstanceState: Bundle?) {

        setHeader(getActivityContext().resources.getString(R.string.help_support))
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.builVersion).text =
            "1.0.101"
    }

    /**
     * No intent is sent, because this screen shows only static content.
     */
    override fun onViewModelReady() {}

    override fun processState(state: PLHomeState) {}

    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Calls onBackPressed when the context casts to Activity; otherwise it calls finish on the
     * context.
     */
    @OnClick(R.id.backBtn)
    fun back() {
        (getActivityContext() as? Activity)?.let {
            it.onBackPressed()
        } ?: kotlin.run {
            getActivityContext().finish()
        }
    }

    @OnClick(R.id.faqLyt)
    fun faq() {
        // FRAGMENT_NAME carries the localized FAQ title, and FRAGMENT_ID carries the FAQ screen
        // constant for the container activity.
        val containerIntent = Intent(getActivityContext(), PLContainerActivity::class.java)
        containerIntent.putExtra("FRAGMENT_NAME", getString(R.string.faqs))
        containerIntent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FAQ)
        startActivity(containerIntent)
    }

    @OnClick(R.id.contactUsLyt)
    fun contactUs() {
        // Sends the same pair of extras as faq(), with the contact-us title and id.
        val containerIntent = Intent(getActivityContext(), PLContainerActivity::class.java)
        containerIntent.putExtra("FRAGMENT_NAME", getString(R.string.contact_us))
        containerIntent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CONTACT_US)
        startActivity(containerIntent)
    }
}
