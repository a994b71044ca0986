/*
 * Collects the remaining registration details (gender, nationality, emirate of residence and date
 * of birth) and sends them through the register controller. When the view model is ready it
 * requests basic settings, and processState stores them in PLApplication.basicSettingsData; the
 * nationality and emirate pickers read their lists from there, so they do nothing until that
 * response has arrived. Both pickers share one child PLCountryFragment shown as a bottom sheet,
 * and their callbacks write the choice into selectedCountry or selectedEmirates. A successful
 * CompleteRegister or a SkipLevel reply leads to goNext, which either opens home and calls
 * finishAffinity or returns RESULT_OK to the caller. The window's soft-input mode is set to
 * adjust-resize while the fragment is visible and restored when it is hidden.
 */
package com.gardania.proleague.ui.register

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.core.app.ActivityCompat

import butterknife.OnClick

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.request.register.PLSkipLevelRequest
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse
import com.gardania.proleague.ui.country.PLCountryFragment
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.register.mvi.PLRegisterController
import com.gardania.proleague.ui.register.mvi.PLRegisterIntent
import com.gardania.proleague.ui.register.mvi.PLRegisterState
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils

import kotlinx.android.synthetic.main.fragment_pl_complete_register.*

import java.util.Calendar
import com.gardania.proleague.network.common.PLAPIConstants

class PLCompleteRegisterFragment :
    PLPLBaseViewModelFragment<PLRegisterIntent, PLRegisterState, PLRegisterController>(
        PLRegisterController::class.java
    ) {

    override fun getLayoutId(): Int = R.layout.fragment_pl_complete_register
    /**
     * This child fragment is reused as the bottom sheet for both the country list and the emirate
     * list. It is null if the layout holds no fragment with id fragmentCountry.
     */
    private var fragmentCountry: PLCountryFragment? = null
    /**
     * Stays null when fragmentCountry is missing; then the picker clicks cannot expand the sheet,
     * and collapsePanel always finishes the activity.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var gender: String? = null
    /**
     * Read from the IS_FROM_INITIAL argument, with true as the default; goNext uses it to choose
     * between launching home and returning a result.
     */
    private var isFromInitial = true
    /**
     * Holds the last picked date; the picker opens on it, so on the first open it shows the
     * current date.
     */
    private var cal = Calendar.getInstance()
    private var selectedCountry: PLCountry? = null
    private var selectedEmirates: PLBasicDataResponse.Emirate? = null
    /**
     * Captured in onCreate, before onResume changes it, so onHiddenChanged can put back the
     * activity's own mode.
     */
    private var originalMode: Int?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originalMode = lifecycleActivity?.window?.attributes?.softInputMode
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            isFromInitial = it.getBoolean("IS_FROM_INITIAL", true)
        }
        fragmentCountry =
            childFragmentManager.findFragmentById(R.id.fragmentCountry) as PLCountryFragment?
        configureBackdrop()

    }

    private fun configureBackdrop() {
        if (fragmentCountry != null) {
            // The child's view must already exist, and BottomSheetBehavior.from throws if that
            // view's layout params do not carry a BottomSheetBehavior.
            val mBottomSheetBehavior = BottomSheetBehavior.from(fragmentCountry!!.view!!)
            if (mBottomSheetBehavior != null) {
                // Starts hidden, so the sheet appears only when a picker click expands it.
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                this.mBottomSheetBehavior = mBottomSheetBehavior
                this.mBottomSheetBehavior?.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // The keyboard is dismissed each time the sheet begins an animated move,
                        // whether it is opening or closing.
                        if (newState == BottomSheetBehavior.STATE_SETTLING) {
                            hideKeyboard()
                        }

                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {

                    }
                })
            }
        }
    }

    @OnClick(R.id.male)
    fun setMale() {
        // gender holds the literal sent in the request; the two buttons swap backgrounds and text
        // colours so the chosen one is highlighted.
        gender = "male"
        male.background = PLUtils.getDrawable(
            activityContext,
            R.drawable.gender_selected
        )
        feMale.background = PLUtils.getDrawable(
            activityContext,
            R.drawable.gender_unselected
        )
        feMale.setTextColor(
            PLUtils.getColor(
                activityContext,
                R.color.text_color
            )
        )
        male.setTextColor(
            PLUtils.getColor(
                activityContext,
                R.color.white
            )
        )
    }

    @OnClick(R.id.feMale)
    fun setFeMale() {
        gender = "female"
        male.background = PLUtils.getDrawable(
            activityContext,
            R.drawable.gender_unselected

        )
        feMale.background = PLUtils.getDrawable(
            activityContext,
            R.drawable.gender_selected
        )
        male.setTextColor(
            PLUtils.getColor(
                activityContext,
                R.color.text_color
            )
        )
        feMale.setTextColor(
            PLUtils.getColor(
                activityContext,
                R.color.white
            )
        )
    }

    @OnClick(R.id.nationality, R.id.natinolaityValue, R.id.nationalityInformation)
    fun nationality() {
        // Nothing happens until the BasicSetUp reply has filled basicSettingsData, or when that
        // data has no country list.
        PLApplication.basicSettingsData?.let {
            it.country?.let { country ->
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                fragmentCountry?.clearSearchField()
                // The current selection is passed along with the list, and the trailing lambda
                // receives the picked country and shows its name in the nationality view.
                fragmentCountry?.setCountryList(
                    country,
                    false,
                    this,
                    activityContext.resources.getString(R.string.country_code),
                    selectedCountry
                ) {
                    selectedCountry = it
                    PLUtils.setValueToView(
                        nationality,
                        selectedCountry?.name
                    )
                }
            }
        }
    }

    @OnClick(R.id.emirates, R.id.emiratesValue)
    fun showEmirates() {
        // Follows the same flow as nationality, but uses the emirates list, the emirate title and
        // setEmiratesList.
        PLApplication.basicSettingsData?.let {
            it.emirates?.let { emiratesList ->
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                fragmentCountry?.clearSearchField()
                fragmentCountry?.setEmiratesList(
                    emiratesList,
                    this,
                    activityContext.resources.getString(R.string.emirate_of_residence),
                    selectedEmirates
                ) {
                    selectedEmirates = it
                    PLUtils.setValueToView(
                        emirates,
                        selectedEmirates?.name
                    )
                }
            }
        }
    }


    override fun onViewModelReady() {
        // Basic settings are fetched as soon as the view model exists, because both pickers depend
        // on them.
        invokeIntent(PLRegisterIntent.BasicSetUp)
    }

    override fun processState(state: PLRegisterState) {
        when (state) {
            is PLRegisterState.Loading -> {
                requestDidStart()
            }
            is PLRegisterState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLRegisterState.BasicSetUp -> {
                // Stored globally, where the pickers read it; a later response replaces it.
                PLApplication.basicSettingsData = state.basicDataResponse.data
                requestDidFinish()
            }
            is PLRegisterState.CompleteRegister -> {
                requestDidFinish()
                setCompleteRegisterData(state.registerResponse)
            }


            is PLRegisterState.SkipLevel -> {
                requestDidFinish()
                // Skipping ends this step the same way as a completed registration.
                goNext()
            }

        }
    }

    @OnClick(R.id.skip)
    fun skipLevel() {
        invokeIntent(PLRegisterIntent.SkipLevel(PLSkipLevelRequest().apply {
            level = 2
        }))

    }

    private fun setCompleteRegisterData(registerResponse: PLUserDataResponse) {
        // Only SUCCESS_CODE moves on; any other status shows the server message as a toast.
        when (registerResponse.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {
                setUserData(registerResponse)
            }
            else -> showToast(registerResponse.message)
        }
    }

    private fun setUserData(registerResponse: PLUserDataResponse) {
        when (registerResponse.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {
                // If a successful response has null data, nothing is saved and the screen stays
                // open.
                registerResponse.data?.let {
                    // Every returned field is persisted before goNext, so it is stored before this
                    // screen leaves.
                    PLPreferenceUtil.saveCompletedLevel(activityContext, it.completedLevel)
                    PLPreferenceUtil.saveVerificationToken(
                        activityContext,
                        it.verificationToken
                    )
                    PLPreferenceUtil.saveUseName(activityContext, it.name)
                    PLPreferenceUtil.saveUserEmail(activityContext, it.email)
                    PLPreferenceUtil.saveMobile(activityContext, it.mobile)
                    PLPreferenceUtil.saveMobileCode(activityContext, it.mobileCode)
                    PLPreferenceUtil.saveUserId(activityContext, it.id)
                    goNext()
                }
            }
            else -> showToast(registerResponse.message)
        }
    }


    private fun goNext() {

        // In the initial flow, home is opened and finishAffinity closes this activity and those
        // below it in the same affinity, so Back does not return to registration. Otherwise the
        // caller gets RESULT_OK and this activity closes.
        if (isFromInitial) {
            Intent(
                activityContext,
                PLHomeActivity::class.java
            ).also {
                startActivity(it)
                ActivityCompat.finishAffinity(activityContext)
            }
        } else {
            // The result must be set before closing so the caller receives it.
            activityContext.setResult(Activity.RESULT_OK)
            if (activityContext is Activity) {
                (activityContext as? Activity)?.onBackPressed()
            } else {
                activityContext.finish()
            }
        }
    }


    @OnClick(2131362142)
    fun completeRegister() {
        // The controller's reply reaches processState as a CompleteRegister state.
        getRegisterRequest()?.let {
            invokeIntent(PLRegisterIntent.CompleteRegister(it))
        }
    }

    /**
     * Fields with no selection stay null in the request. The date of birth is read from the dob
     * view as dd/MM/yyyy and converted to yyyy-MM-dd; for example, 05/03/1990 becomes 1990-03-05.
     */
    private fun getRegisterRequest(): PLRegisterRequest? {
        val registerRequest = PLRegisterRequest()

        registerRequest.nationality = selectedCountry?.id

        registerRequest.emirate = selectedEmirates?.id

        registerRequest.gender = gender
        registerRequest.dob = PLUtils.getDate(
            activityContext,
            PLUtils.getValueFromView(dob),
            "dd/MM/yyyy",
            "yyyy-MM-dd"
        )

        return registerRequest
    }


    fun collapsePanel() {
        // An expanded sheet is collapsed instead of leaving; in every other case, including when
        // there is no sheet, the activity finishes.
        when {
            mBottomSheetBehavior != null && mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED -> mBottomSheetBehavior!!.state =
                BottomSheetBehavior.STATE_COLLAPSED
            else -> activityContext.finish()
        }
    }

    @OnClick(2131362238, 2131362236, 2131362239)
    fun setDOB() {

        // The dialog opens on the date held in cal, and dateSetListener writes the picked date
        // back into it.
        val datePickerDialog = DatePickerDialog(
            activityContext,
            4,
            dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
        val window = datePickerDialog.window

        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER
        var displayMetrics: DisplayMetrics? =
            null

        // The screen metrics come from lifecycleActivity's default display, and the width is used
        // below to size the dialog.
        displayMetrics = DisplayMetrics()
        (lifecycleActivity)?.
            windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        var height = displayMetrics.heightPixels
        var width = displayMetrics.widthPixels

        // The dialog is narrowed by a fraction of the screen width
        var padding = (width / 4.5)

        // For example, on a 1080 px wide screen the padding is 1080 / 4.5 = 240, so the dialog is
        // 840 px wide and centred.
        wlp?.width = width - padding.toInt()
        datePickerDialog.window?.attributes = wlp
        // Dates after the current moment cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()


    }

    /**
     * monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored unchanged before the
     * dob view is refreshed.
     */
    private val dateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

    private fun updateDateInView() {
        // The text is written in the same dd/MM/yyyy pattern that getRegisterRequest parses.
        PLUtils.setValueToView(dob, PLUtils.getDateFromCalendar(cal, "dd/MM/yyyy"))
    }

    @OnClick(R.id.close)
    fun onClickClose() {
        // This uses the same close path as the other screens, with onBackPressed for an Activity
        // context and finish otherwise.
        if(activityContext is Activity){
            (activityContext as? Activity)?.onBackPressed()
        }else {
            activityContext.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleActivity?.window?.apply {
            // With adjust-resize the layout shrinks above the keyboard instead of being covered by
            // it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Showing or hiding through a fragment transaction does not call onResume, so the mode is
        // switched here too. Hiding restores the mode saved in onCreate, and showing sets
        // adjust-resize again.
        if(hidden){
            originalMode?.let {
                lifecycleActivity?.window?.apply {
                    setSoftInputMode(it)
                }
            }
        }else{
            lifecycleActivity?.window?.apply {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
        super.onHiddenChanged(hidden)
    }
}
