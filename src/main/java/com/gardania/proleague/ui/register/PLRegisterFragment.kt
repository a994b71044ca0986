/*
 * Runs a sign-up screen that registers a user from a social provider's profile or from the name,
 * email, mobile and password fields. Both paths send the same Register intent to an MVI view
 * model. When the view model is ready, the screen stores the Firebase instance token as the device
 * id and asks for basic setup data, whose country list fills a bottom-sheet dial-code picker.
 * processState turns Loading, Failure, Register and BasicSetUp states into progress, errors, saved
 * user data and picker setup. The isSocialSignup flag picks the screen that follows a successful
 * registration, and isFromInitial picks between restarting the task and returning a result to the
 * caller.
 */
package com.gardania.proleague.ui.register

import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.iid.FirebaseInstanceId
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.authentication.SocialAuthenticationUtil
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.models.PLUserData
import com.gardania.proleague.models.UserDetails
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.register.PLRegisterResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.ui.country.PLCountryFragment
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.ui.register.mvi.PLRegisterController
import com.gardania.proleague.ui.register.mvi.PLRegisterIntent
import com.gardania.proleague.ui.register.mvi.PLRegisterState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.makeLinks
import com.gardania.proleague.views.choreographer.Choreographer
import com.gardania.proleague.views.choreographer.Direction
import com.gardania.proleague.views.choreographer.EnterAnimation
import kotlinx.android.synthetic.main.fragment_pl_register.view.*
import com.gardania.proleague.network.common.PLAPIConstants

/**
 * The generic arguments bind the fragment to PLRegisterIntent, PLRegisterState and
 * PLRegisterController, and the controller class is passed to the base constructor.
 */
class PLRegisterFragment :
    PLPLBaseViewModelFragment<PLRegisterIntent, PLRegisterState, PLRegisterController>(PLRegisterController::class.java) {


    /**
     * Read from the IS_FROM_INITIAL argument in initViews and passed on to the login, verification
     * and container screens; true leads to a restart at home or join-now, false to finishing with
     * RESULT_OK.
     */
    private var isFromInitial = true
    /**
     * Set only by configureBackdrop, after basic data with a country list has arrived; until then
     * showCountryCode and collapsePanel find it null.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Filled from the basic-settings country list; while it is null, showCountryCode opens the
     * sheet without handing a list to the picker.
     */
    private var countryList: List<PLCountry>? = null
    private var fragmentCountry: PLCountryFragment? = null
    /**
     * The country last picked in the sheet; it is handed back to the picker on each opening, and
     * its dialCode fills mobileCode.
     */
    private var selectedCountry: PLCountry ?= null
    /**
     * Created in initViews; the click handlers and onActivityResultCallBack use safe calls, so
     * before that they do nothing.
     */
    private var socialAuthenticationUtil: SocialAuthenticationUtil? = null

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {

        }
    }

    /**
     * Starts true; each social button sets it to true, and signUP clears it before sending a form
     * request, so setUserData knows which path produced the response.
     */
    private var isSocialSignup = true

    private var isOpened = false
    private var keyBoardlistener: ViewTreeObserver.OnGlobalLayoutListener ?= null
    /**
     * Set in initViews to the window's content view; removeKeyBoardListner detaches
     * keyBoardlistener from this view's observer.
     */
    private var activityRootView: View? = null

    /**
     * Read once in onCreate and written back to the window in onHiddenChanged when the fragment is
     * hidden; it stays null if there is no activity or window.
     */
    private var originalMode: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originalMode = getLifecycleActivity()?.window?.attributes?.softInputMode
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        // A missing bundle or missing key leaves isFromInitial at its default of true.
        arguments?.let{
            isFromInitial = it.getBoolean("IS_FROM_INITIAL", true)
        }

        socialAuthenticationUtil = SocialAuthenticationUtil(activityContext)
        socialAuthenticationUtil?.initSdk(true, true, true)
        // On success the provider's UserDetails is turned into a request by getSocialRequest and
        // sent as a Register intent; failures are only logged with the tag SocialLogin.
        // isSocialSignup is not touched here, so it still holds the value set by the button that
        // started sign-in.
        socialAuthenticationUtil?.setCallback(
            { userData: UserDetails ->
                invokeIntent(
                    PLRegisterIntent.Register(
                        getSocialRequest(
                            userData
                        )
                    )
                )
            },
            { errorMessage: String? ->
                Log.d(
                    "SocialLogin", "Failure: $errorMessage"
                )
            }
        )

        setTermsAndConditionsSpan()

        activityRootView = getLifecycleActivity()?.window?.decorView?.findViewById(android.R.id.content)

        // Scrolling is posted, so it runs after the pending layout pass and not inside the focus
        // callback. Focusing userName moves the scroll position to mobile's bottom, for example
        // scrollY 600 when mobile.bottom is 600. Every other field scrolls to termAndConditions'
        // bottom, which ScrollView clamps to its largest valid offset.
        val focusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener{view1, hasFocus->
            if (hasFocus){
                requireView().scrollView.post { if (view1 == requireView().userName){
                        requireView().scrollView.post {
                            requireView().scrollView.scrollTo(0, requireView().mobile.bottom)
                        }
                }else{
                    requireView().scrollView.post {
                        requireView().scrollView.scrollTo(
                            0,
                            requireView().termAndConditions.bottom
                        )
                    }

                }
                }
            }
        }
        // All four inputs share one listener, which tells userName apart from the others by
        // comparing view identity.
        requireView().userName.onFocusChangeListener = focusChangeListener
        requireView().userEmail.onFocusChangeListener = focusChangeListener
        requireView().mobile.onFocusChangeListener = focusChangeListener
        requireView().password.onFocusChangeListener = focusChangeListener
        animate()
        // Forcing left-to-right keeps the "+" in front of the dial code in right-to-left layouts.
        requireView().mobileCode.textDirection = View.TEXT_DIRECTION_LTR
    }

    /**
     * Builds three separate Choreographer sequences, one each for the social buttons, the form
     * rows and the bottom actions, and each animate() call starts its own sequence. llMobileNumber
     * is added with addAnimationAsync instead of addAnimation, and mobileCodeLayout enters from
     * the left while the other form rows enter from the right.
     */
    private fun animate() {
        Choreographer().addAnimation(
            EnterAnimation(
                requireView().btnTwitterSignIn, Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().btnGoogleSignIn, Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .animate()

        Choreographer().addAnimation(
            EnterAnimation(
                requireView().useEmail, Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().llFullName, Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().llEMail, Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().mobileCodeLayout, Direction.LEFT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimationAsync(
                EnterAnimation(
                    requireView().llMobileNumber, Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().llPassword, Direction.RIGHT,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .animate()

        Choreographer().addAnimation(
            EnterAnimation(
                requireView().llLogin, Direction.BOTTOM,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().signUp, Direction.BOTTOM,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().termAndConditions, Direction.BOTTOM,
                    PLConstants.MEDIUM_ANIMATION_DURATION
                )
            )
            .animate()
    }

    override fun getLayoutId(): Int = R.layout.fragment_pl_register

    /**
     * Each social button sets the flag before starting the provider's sign-in. The result comes
     * back through the callback registered in initViews, and activity results reach it through
     * onActivityResultCallBack.
     */
    @OnClick(R.id.btnFacebookSignIn)
    fun facebookClick() {
        isSocialSignup = true
        socialAuthenticationUtil?.facebookSignIn()
    }

    @OnClick(R.id.btnGoogleSignIn)
    fun googleSignInClick() {
        isSocialSignup = true
        socialAuthenticationUtil?.googleSignIn()
    }


    @OnClick(R.id.btnTwitterSignIn)
    fun twitterSignInClick() {
        isSocialSignup = true
        socialAuthenticationUtil?.twitterSignIn()
    }

    @OnClick(R.id.login)
    fun login() {
        // isFromInitial is passed on, so the login screen can also choose between restarting and
        // returning a result.
        val intent = Intent(activityContext, PLLoginActivity::class.java)
        intent.putExtra("IS_FROM_INITIAL", isFromInitial)
        // The login screen is started with request 1002 and this screen stays, so that
        // onActivityResultCallBack gets the same code and hands RESULT_OK on to its caller.
        activityContext.startActivityForResult(intent, PLConstants.REQUEST_CODE_LOGIN)
    }

    /**
     * The token is saved asynchronously, and BasicSetUp is invoked at once without waiting for it.
     * A request built before the success listener runs reads whatever device id was stored
     * earlier.
     */
    override fun onViewModelReady() {
        var instanceId = FirebaseInstanceId.getInstance().instanceId
        instanceId?.let {
            it.addOnSuccessListener { task ->
                PLPreferenceUtil.saveDeviceId(activityContext, task.token)
            }
        }
        invokeIntent(PLRegisterIntent.BasicSetUp)
    }


    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, while activityContext is still in
        // use by this fragment.
        LocalBroadcastManager.getInstance(
            activityContext
        ).unregisterReceiver(
            mMessageReceiver
        )
        super.onDestroy()
    }


    /**
     * Loading starts the progress indicator, and every other handled state stops it before acting
     * on its payload. A Failure hands its errorData to manageError, and any other state type is
     * ignored.
     */
    override fun processState(state: PLRegisterState) {
        if (state is PLRegisterState.Loading) {
            requestDidStart()

        } else if (state is PLRegisterState.Failure) {
            manageError(state.errorData)
            requestDidFinish()

        } else if (state is PLRegisterState.Register) {
            requestDidFinish()
            setUserData(state.registerResponse)

        }else if (state is PLRegisterState.BasicSetUp){
            requestDidFinish()
            setBasicData(state.basicDataResponse)
        }
    }

    /**
     * Finds the child PLCountryFragment, hides its bottom sheet and keeps the behavior for later.
     * BottomSheetBehavior.from throws IllegalArgumentException when the view's layout params carry
     * no BottomSheetBehavior, and requireView needs the child's view to exist already.
     */
    private fun configureBackdrop() {
        fragmentCountry =
            childFragmentManager.findFragmentById(R.id.fragmentCountry) as PLCountryFragment?
        if (fragmentCountry != null) {
            val mBottomSheetBehavior = BottomSheetBehavior.from(fragmentCountry!!.requireView())
            if (mBottomSheetBehavior != null) {
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                this.mBottomSheetBehavior = mBottomSheetBehavior
            }
        }
    }

    @OnClick(R.id.mobileCode, R.id.iconDownArrow, R.id.mobileCodeLayout)
    fun showCountryCode() {

        // The sheet expands and the search field is cleared even when no country list has arrived
        // yet.
        mBottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        fragmentCountry?.clearSearchField()
        countryList?.let { list->
        fragmentCountry?.let { it ->
            val countryCodeLabel = activityContext.resources.getString(
                R.string.country_code)
           // The picker receives the list, the country-code label, this fragment, the current
           // selection and a callback. In the callback a dial code of "44" is shown as "+44",
           // while "+44" is shown unchanged, so mobileCode always carries a single leading plus.
           it.setCountryList(list, true, this, countryCodeLabel, selectedCountry, {
              selectedCountry = it
               selectedCountry?.let {
                   it.dialCode?.let {selectedCode->
                       if (selectedCode.contains("+")) {
                           PLUtils.setValueToView(
                               requireView().mobileCode,
                               selectedCode
                           )
                       } else {
                           PLUtils.setValueToView(requireView().mobileCode, "+$selectedCode")
                       }
                   }
               }
           })
        } }

    }

    /**
     * Only a success status code is acted on. The data is stored in the app-wide
     * PLApplication.basicSettingsData, and the picker is configured only when that data holds a
     * country list. Other responses are ignored here.
     */
    private fun setBasicData(basicDataResponse: PLBasicDataResponse) {

        if (basicDataResponse.statusCode != null && PLAPIConstants.SUCCESS_CODE == basicDataResponse.statusCode) {
            PLApplication.basicSettingsData = basicDataResponse.data
            PLApplication.basicSettingsData?.country?.let {
                countryList = it
                configureBackdrop()
            }
        }
    }

    /**
     * A successful response is dispatched on two values. For a form sign-up nothing is saved and
     * startEmailVerification runs. For a social sign-up the token and profile are saved, and
     * isLogin true goes home while false goes to setCompetition. A social response with null data
     * also goes to setCompetition.
     */
    private fun setUserData(registerResponse: PLRegisterResponse) {

        if (registerResponse.statusCode != null && PLAPIConstants.SUCCESS_CODE == registerResponse.statusCode) {

            var isLogin = false
            if (isSocialSignup) {
                val data: PLUserData? = registerResponse.data
                if (data != null) {
                    PLPreferenceUtil.saveApiToken(activityContext, data.accessToken)
                    PLPreferenceUtil.saveCompletedLevel(activityContext, data.completedLevel)
                    PLPreferenceUtil.saveVerificationToken(
                        activityContext, data.verificationToken
                    )
                    PLPreferenceUtil.saveUseName(activityContext, data.name)
                    PLPreferenceUtil.saveUserEmail(activityContext, data.email)
                    PLPreferenceUtil.saveMobile(activityContext, data.mobile)
                    PLPreferenceUtil.saveMobileCode(activityContext, data.mobileCode)
                    PLPreferenceUtil.saveUserId(activityContext, data.id)
                    PLPreferenceUtil.saveProfileImage(activityContext, data.image, false)

                    isLogin = data.isLogin
                }

            }
            if (isLogin) {
                goToHome()
            } else if (isSocialSignup) {
                setCompetition()
            } else {
                startEmailVerification()
            }
        } else {
            // The message is shown only when the response carries one; otherwise nothing is
            // displayed.
            val message = registerResponse.message
            // A non-success response shows its message when one is present.
            message?.let { showValidationDialog(it) }
        }
    }


    /**
     * From the initial flow, the home screen is started and finishAffinity closes this activity
     * and those below it in the task. Otherwise RESULT_OK is set and back is pressed, which
     * returns to the caller.
     */
    private fun goToHome() {
        if (isFromInitial) {
            startActivity(Intent(activityContext, PLHomeActivity::class.java))
            ActivityCompat.finishAffinity(activityContext)
        } else {
            activityContext.setResult(RESULT_OK)
            activityContext.onBackPressed()
        }
    }

    /**
     * Hands the entered email and password, read straight from the fields, to the verification
     * screen. That screen is started before this one finishes with RESULT_OK.
     */
    private fun startEmailVerification() {
        val intent = Intent(activityContext, PLEmailVerificationActivity::class.java)
        intent.putExtra("IS_FROM_INITIAL", isFromInitial)
        intent.putExtra("IS_FROM_REGISTER", true)
        intent.putExtra("USER_EMAIL", PLUtils.getValueFromView(requireView().userEmail))
        intent.putExtra("USER_PASSWORD", PLUtils.getValueFromView(requireView().password))
        startActivity(intent)
        activityContext.setResult(RESULT_OK)
        activityContext.onBackPressed()
    }

    /**
     * Opens PLContainerActivity with the FRAGMENT_REGISTER_TEAM id and the sign_up title, then
     * finishes this screen with RESULT_OK.
     */
    private fun setCompetition() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
        intent.putExtra("IS_FROM_INITIAL", isFromInitial)
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_REGISTER_TEAM)
        startActivity(intent)
        activityContext.setResult(RESULT_OK)
        activityContext.onBackPressed()
    }

    fun isSocialSignup(): Boolean {
        return isSocialSignup
    }

    /**
     * Lets other classes override the flag set by the buttons; setUserData reads whatever value it
     * holds when the response arrives.
     */
    fun setSocialSignup(isSocialSignup: Boolean) {
        this.isSocialSignup = isSocialSignup
    }


    /**
     * When validation fails, getRegisterRequest has already shown a dialog; no request is sent and
     * the flag keeps its value.
     */
    @OnClick(R.id.signUp)
    fun signUP() {
        val registerRequest = getRegisterRequest()
        registerRequest?.let {
            // The flag is cleared before the Register intent is invoked, and only when a request
            // is sent.
            isSocialSignup = false
            invokeIntent(
                PLRegisterIntent.Register(registerRequest)
            )
        }
    }

    /**
     * The name joins the non-null first and last names with a space, so "Ana" and null give "Ana",
     * and two nulls give an empty string. No password or mobile is set on this request.
     */
    private fun getSocialRequest(
        userData: UserDetails
    ): PLRegisterRequest {
        val registerableUser = PLRegisterRequest()
        registerableUser.deviceId = PLPreferenceUtil.getDeviceId(activityContext)
        registerableUser.name = listOfNotNull(userData.firstName, userData.lastName).joinToString(" ")
        registerableUser.email = userData.email
        registerableUser.socialId = userData.id
        registerableUser.type = userData.type
        registerableUser.image = userData.profilePic
        return registerableUser
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a dialog and returns
     * null: name present, email present, mobile present, mobile length and leading digit, email
     * format, password present, password length. A field counts as missing when getValueFromView
     * returns null.
     */
    private fun getRegisterRequest(): PLRegisterRequest? {
        val registerRequest = PLRegisterRequest()

        if (PLUtils.getValueFromView(requireView().userName) == null) {
            showValidationDialog(
                activityContext.resources.getString(R.string.enter_user_name)
            )
            return null
        } else if (PLUtils.getValueFromView(requireView().userEmail) == null) {
            showValidationDialog(
                activityContext.resources.getString(R.string.enter_user_email)
            )
            return null
        } else if (PLUtils.getValueFromView(requireView().mobile) == null) {
            showValidationDialog(
                activityContext.resources.getString(R.string.enter_user_mobile)
            )
            return null
        } else if (PLUtils.getValueFromView(requireView().mobile)!!.length < PLConstants.MOBILE_MINIMUM_LENGHT || PLUtils.getValueFromView(requireView().mobile)!!.length > PLConstants.MOBILE_MAX_LENGHT || PLUtils.getValueFromView(requireView().mobile)?.startsWith(
                "0"
            ) == true
        ) {
            showValidationDialog(
                getString(R.string.enter_valid_mobile_validation_message)
            )
            return null
        } else if (!PLUtils.emailValidator(PLUtils.getValueFromView(requireView().userEmail))) {
            showValidationDialog(
                activityContext.resources.getString(R.string.enter_valid_email)
            )
            return null
        } else if (PLUtils.getValueFromView(requireView().password) == null) {
            showValidationDialog(
                activityContext.resources.getString(R.string.enter_user_password)
            )
            return null
        } else if (PLUtils.getValueFromView(requireView().password)!!.length < PLConstants.PASSWORD_LENGTH) {
            showValidationDialog(
                activityContext.getString(
                    R.string.password_minimun_length_validation,
                    PLConstants.PASSWORD_LENGTH.toString()
                )
            )
            return null
        }

        registerRequest.deviceId = PLPreferenceUtil.getDeviceId(activityContext)
        registerRequest.name = PLUtils.getValueFromView(requireView().userName)
        registerRequest.email = PLUtils.getValueFromView(requireView().userEmail)
        registerRequest.password =
            PLUtils.getValueFromView(requireView().password)
        // The type "normal" marks a form sign-up; social requests carry the provider's type
        // instead.
        registerRequest.type = "normal"
        // mobileCode is the text shown in the field, which includes the "+" once a country has
        // been picked.
        registerRequest.mobileCode = PLUtils.getValueFromView(requireView().mobileCode)
        registerRequest.mobile = PLUtils.getValueFromView(requireView().mobile)

        return registerRequest
    }

    /**
     * Every result goes to socialAuthenticationUtil first, so the provider sign-in flows can
     * finish. A successful login result then closes this screen with RESULT_OK as well.
     */
    fun onActivityResultCallBack(requestCode: Int, resultCode: Int, data: Intent?) {
        socialAuthenticationUtil?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PLConstants.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            activityContext.setResult(RESULT_OK)
            activityContext.onBackPressed()
        }
    }

    /**
     * An expanded country sheet is collapsed, not hidden; in every other state, including when no
     * sheet exists, the activity is finished.
     */
    fun collapsePanel() {
        if (mBottomSheetBehavior != null && mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            activityContext.finish()
        }
    }

    /**
     * From the initial flow, the task is restarted at PLJoinNowActivity; otherwise only the
     * hosting activity is finished.
     */
    @OnClick(R.id.close)
    fun close() {

        if (isFromInitial) {
            startActivity(Intent(activityContext, PLJoinNowActivity::class.java))
            ActivityCompat.finishAffinity(activityContext)
        } else {
            getLifecycleActivity()?.finish()
        }
    }


    /**
     * Turns the terms and privacy phrases inside termAndConditions into links, each opening a web
     * page in PLWebViewActivity with the phrase as its title.
     */
    private fun setTermsAndConditionsSpan() {

        requireView().termAndConditions.makeLinks(
            activityContext,
            Pair(
                activityContext.resources.getString(R.string.tersms_condition),
                View.OnClickListener {
                    // "##" is replaced by the current language code
                    val link = (activityContext.getString(R.string.web_base_url) + "##/terms-of-use").replace("##", PLPreferenceUtil.getLanguageCode(activityContext), false)

                    showWebPages(
                        link, activityContext.resources.getString(
                            R.string.tersms_condition
                        )
                    )
                }),
            Pair(
                activityContext.resources.getString(R.string.privacy_policy),
                View.OnClickListener {
                    // As with the terms link, "##" in the built URL is replaced by the current
                    // language code.
                    val link = (activityContext.getString(R.string.web_base_url) + "##/privacy-statement").replace("##", PLPreferenceUtil.getLanguageCode(activityContext), false)
                    showWebPages(
                        link,
                        activityContext.resources.getString(R.string.privacy_policy)
                    )

                })
        )


    }

    /**
     * Hiding restores the saved soft-input mode and detaches the layout listener; showing the
     * fragment again does not reattach anything.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            originalMode?.let {
                getLifecycleActivity()?.window?.setSoftInputMode(it)
            }
            removeKeyBoardListner()
        }
    }


    /**
     * This does nothing unless the listener, the root view and its observer are all present.
     */
    private fun removeKeyBoardListner(){
        keyBoardlistener?.let {listener->
            activityRootView?.let {view->
                view.viewTreeObserver?.let { observer->
                    observer.removeOnGlobalLayoutListener(listener)
                }
            }
        }
    }

    override fun onPause() {
        removeKeyBoardListner()
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
    }

    private fun setListenerToRootView() {
        keyBoardlistener = ViewTreeObserver.OnGlobalLayoutListener {
            val heightDiff: Int
            heightDiff = if (activityRootView?.rootView != null && activityRootView != null) {
                activityRootView!!.rootView.height
            } else {
                0 - activityRootView?.height!!
            }
            if (heightDiff > 100) {
                isOpened = !isOpened
                if (isOpened) {
                    if (getLifecycleActivity()?.currentFocus != null) {
                        if (getLifecycleActivity()?.currentFocus == requireView().userName) {
                            requireView().scrollView.post {
                                    requireView().scrollView.scrollTo(
                                        0,
                                        requireView().mobile.bottom
                                    )

                                }
                        } else {
                            requireView().scrollView.post {
                                requireView().scrollView.scrollTo(
                                    0,
                                    requireView().termAndConditions.bottom
                                )

                            }

                        }

                    }
                }
            }
        }
        activityRootView?.let {
            it.viewTreeObserver?.addOnGlobalLayoutListener(keyBoardlistener)
        }
    }
    /**
     * Starts PLWebViewActivity with the given URL and title, using the intent built by its
     * getIntent helper.
     */
    private fun showWebPages(link: String, title: String) {
        startActivity(PLWebViewActivity.getIntent(activityContext, link, title
        ))
    }
}
