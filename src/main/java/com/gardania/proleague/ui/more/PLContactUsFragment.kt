/*
 * Contact screen that requests contact entries from the shared More controller once the view model
 * is ready and lists them vertically. Loading and Failure states drive the base class's progress
 * and error handling, and a successful GetContactUs response builds an adapter. Each contact row
 * is wired to phone, email and WhatsApp actions through PLUtils. A feedback row starts the
 * container activity with extras naming the feedback fragment.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gardania.proleague.R
import com.gardania.proleague.adapters.contact.PLContactUsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.network.response.contact.PLContactsResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.more.mvi.PLMoreController
import com.gardania.proleague.ui.more.mvi.PLMoreIntent
import com.gardania.proleague.ui.more.mvi.PLMoreState
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

class PLContactUsFragment : PLPLBaseViewModelFragment<PLMoreIntent, PLMoreState, PLMoreController>(
    PLMoreController::class.java
) {

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        setHeader(activityContext.resources.getString(R.string.contact_us))
        // The list's layout manager and spacing are set before data arrives. The safe calls skip
        // setup if the view lookup yields null.
        requireView().findViewById<RecyclerView>(R.id.contactList)?.setVerticalManager()
        requireView().findViewById<RecyclerView>(R.id.contactList)?.setVerticalItemDecoration(
            PLUtils.getDimen(activityContext, R.dimen.margin_medium),
            0
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_contact_us
    }

    @OnClick(R.id.imageBack)
    fun back() {
        val activity = activityContext
        if (activity is Activity)
            activity.onBackPressed()
        else
            activityContext.finish()
    }


    override fun onResume() {
        super.onResume()
        if (isAdded) {
            isVisible
        }
    }

    override fun onViewModelReady() {
        invokeIntent(PLMoreIntent.GetContactUs)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This follows the same state handling as the about screen, so state types this screen does
     * not use are ignored.
     */
    override fun processState(state: PLMoreState) {
        when (state) {
            is PLMoreState.Loading -> requestDidStart()
            is PLMoreState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLMoreState.GetContactUs -> {
                requestDidFinish()
                setContactData(state.contactsResponse)
            }
        }
    }

    private fun setContactData(contactsResponse: PLContactsResponse) {
        when (contactsResponse.statusCode) {
            // Anything other than the success code, or a null data list, leaves the list without
            // an adapter.
            PLAPIConstants.SUCCESS_CODE -> {
                contactsResponse.data?.let { contactArray ->
                    val adapter = PLContactUsAdapter(
                        activityContext,
                        contactArray as ArrayList<PLContactsResponse.ContactsData>
                    )
                    requireView().findViewById<RecyclerView>(R.id.contactList)?.adapter = adapter
                    // Each listener receives the tapped contact and passes its number straight to
                    // the matching PLUtils action.
                    adapter.callPhoneListener { contact ->
                        PLUtils.call(
                            activityContext,
                            contact.contactNumber
                        )
                    }
                    adapter.emailListener { contact ->
                        PLUtils.sendMail(
                            activityContext,
                            contact.email ?: ""
                        )
                    }
                    adapter.whatsappListener { contact ->
                        PLUtils.sendWhatsApp(
                            activityContext,
                            contact.whatsappNumber
                        )
                    }
                }
            }
        }
    }

    @OnClick(R.id.feedbackLayout)
    fun feedback() {
        // Opens a new container activity while this fragment stays underneath it. The extras carry
        // the feedback fragment name, its title and the FRAGMENT_FEEDBACK id.
        val newIntent = Intent(activityContext, PLContainerActivity::class.java)
        newIntent.putExtra("FRAGMENT_NAME", getString(R.string.feedback))
        newIntent.putExtra("FEEDBACK_TITLE", getString(R.string.send_us_a_message))
        newIntent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FEEDBACK)
        startActivity(newIntent)
    }
}
