/*
 * Runs the login screen, covering email and password login plus social sign-in through
 * SocialAuthenticationUtil. Button taps and social callbacks become PLLoginIntent values sent with
 * invokeIntent, and processState handles each PLLoginState that comes back. On a successful
 * response the account fields are written to PLPreferenceUtil and the screen moves on. The
 * isFromInitial flag, read from the launch intent, decides where it goes: either PLHomeActivity
 * opens and the task is cleared, or RESULT_OK is returned to the caller. The Firebase token saved
 * in onViewModelReady becomes the device id that every request reads.
 */
package com.gardania.proleague.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.app.ActivityCompat

import butterknife.OnClick

import com.google.firebase.iid.FirebaseInstanceId
import com.gardania.proleague.R
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.authentication.SocialAuthenticationUtil
import com.gardania.proleague.base.mvi.PLBaseViewModelActivity
import com.gardania.proleague.models.UserDetails
import com.gardania.proleague.network.request.login.PLLoginRequest
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.response.register.PLRegisterResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.login.mvi.PLLoginController
import com.gardania.proleague.ui.login.mvi.PLLoginIntent
import com.gardania.proleague.ui.login.mvi.PLLoginState
import com.gardania.proleague.ui.register.PLEmailVerificationActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.choreographer.Choreographer
import com.gardania.proleague.views.choreographer.Direction
import com.gardania.proleague.views.choreographer.EnterAnimation

import kotlinx.android.synthetic.main.activity_login.*
import com.gardania.proleague.network.common.PLAPIConstants

class PLLoginActivity : PLBaseViewModelActivity<PLLoginIntent, PLLoginState, PLLoginController>(
    PLLoginController::class.java
) {
    /**
     * Flipped by the global layout listener each time the root height difference passes 100, so it
     * alternates rather than measuring the keyboard directly.
     */
    private var isOpened = false
    /**
     * Defaults to true when the launch intent has no "IS_FROM_INITIAL" extra. It picks between
     * starting home with the task cleared and returning a result, and it is forwarded to every
     * container screen started here.
     */
    private var isFromInitial = true
    /**
     * Read only by setUserRegisterDateData. When false, a successful register response stores
     * nothing and navigates nowhere.
     */
    var isSocialSignup = true
    /**
     * Set true after each login tap, even one that failed validation, and false before any social
     * sign-in starts.
     */
    var isManulLogin = false
    override fun getLayoutId(): Int = R.layout.activity_login

    private var socialAuthenticationUtil: SocialAuthenticationUtil? = null
    /**
     * Runs before the views are used, so isFromInitial is final before any navigation decision.
     */
    override fun getIntentData() {
        isFromInitial = intent.getBooleanExtra("IS_FROM_INITIAL", true)
    }


    /**
     * The token arrives asynchronously and is saved as the device id. A request built before the
     * listener fires reads whatever device id was stored earlier.
     */
    override fun onViewModelReady() {

        val instanceId = FirebaseInstanceId.getInstance().instanceId
        instanceId?.addOnSuccessListener { result ->
            val newToken = result.token
            newToken.let {
                PLPreferenceUtil.saveDeviceId(
                    this@PLLoginActivity,
                    it
                )
            }
        }
    }


    /**
     * Every state other than Loading ends with requestDidFinish. Failure reports the error before
     * finishing, while Login and Register finish the loading state first, so navigation starts
     * with the loader already closed.
     */
    override fun processState(state: PLLoginState) {
        when (state) {
            is PLLoginState.Loading -> requestDidStart()
            is PLLoginState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLLoginState.Login -> {
                requestDidFinish()
                setUserData(state.userResponse)
            }
            is PLLoginState.Register -> {
                requestDidFinish()
                setUserRegisterDateData(state.registerResponse)
            }
        }
    }

    /**
     * Handles the result of a social register. On SUCCESS_CODE with isSocialSignup set, it copies
     * the returned account into preferences the same way setUserData does. The server's isLogin
     * then picks the next screen. If data is null, isLogin stays false and the flow still
     * continues to setCompetition.
     */
    private fun setUserRegisterDateData(registerResponse: PLRegisterResponse) {
        when (registerResponse.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {
                var isLogin = false
                if (isSocialSignup) {
                    val registerData = registerResponse.data
                    if (registerData != null) {

                        PLPreferenceUtil.saveApiToken(
                            activityContext,
                            registerData.accessToken
                        )
                        PLPreferenceUtil.saveCompletedLevel(activityContext,registerData.completedLevel)
                        PLPreferenceUtil.saveVerificationToken(getActivityContext(),registerData.verificationToken)
                        PLPreferenceUtil.saveUseName(
                            activityContext,
                            registerData.name
                        )
                        PLPreferenceUtil.saveUserEmail(
                            activityContext,
                            registerData.email
                        )
                        PLPreferenceUtil.saveMobile(
                            activityContext,
                            registerData.mobile
                        )
                        PLPreferenceUtil.saveMobileCode(
                            activityContext,
                            registerData.mobileCode
                        )
                        PLPreferenceUtil.saveUserId(
                            activityContext,
                            registerData.id
                        )
                        // The image counts as a team crest only when isFromTeamCrest equals
                        // exactly 1; any other value passes false.
                        PLPreferenceUtil.saveProfileImage(
                            activityContext,
                            registerData.image,
                            registerData.isFromTeamCrest == 1
                        )
                        // Language and mode are saved only when appSettings is present. A null
                        // language is stored as "en", and mode is always stored as "dark".
                        val appSetting = registerData.appSettings
                        if (appSetting != null) {
                            PLPreferenceUtil.saveLanguageCode(
                                activityContext,
                                appSetting.language ?: "en"
                            )
                            PLPreferenceUtil.saveMode(
                                activityContext,
                                "dark"
                            )
                        }
                        isLogin = registerData.isLogin
                    }
                }
                // Example: a social account the server already knows returns isLogin true and goes
                // home. A new one returns false and continues to team registration.
                if (isLogin) {
                    goToHome()
                } else {
                    if (isSocialSignup) {
                        setCompetition()
                    }
                }
            }
            else -> {
                // A non-success response with a null message shows no dialog.
                registerResponse.message?.let { showValidationDialog(it) }
            }
        }
    }

    /**
     * Continues sign-up by opening the container on FRAGMENT_REGISTER_TEAM, then reports RESULT_OK
     * and closes this screen so back does not return to login.
     */
    private fun setCompetition() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
            .apply {
                putExtra(
                    "FRAGMENT_NAME",
                    getString(R.string.sign_up)
                )
                putExtra("IS_FROM_INITIAL", isFromInitial)
                putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_REGISTER_TEAM)
            }

        startActivity(intent)
        activityContext.setResult(Activity.RESULT_OK)
        // onBackPressed is used when activityContext is an Activity, and finish() otherwise; the
        // same pattern repeats in the other exits below.
        if (activityContext is Activity) {
            activityContext.onBackPressed()
        } else {
            activityContext.finish()
        }
    }

    /**
     * Handles an email or password login result. SUCCESS_CODE with non-null data stores the
     * account and goes home. Success with null data does nothing, with no navigation and no
     * dialog. EMAIL_NOT_VERIFIED_CODE routes to verification using the fields still typed in.
     */
    private fun setUserData(userResponse: PLUserDataResponse) {
        when (userResponse.statusCode) {
            PLAPIConstants.SUCCESS_CODE -> {

                val loginData = userResponse.data
                if (loginData != null) {
                    PLPreferenceUtil.saveApiToken(
                        activityContext,
                        loginData.accessToken
                    )
                    PLPreferenceUtil.saveCompletedLevel(activityContext,loginData.completedLevel)
                    PLPreferenceUtil.saveVerificationToken(getActivityContext(),loginData.verificationToken)

                    PLPreferenceUtil.saveUseName(
                        activityContext,
                        loginData.name
                    )
                    PLPreferenceUtil.saveUserEmail(
                        activityContext,
                        loginData.email
                    )
                    PLPreferenceUtil.saveMobile(
                        activityContext,
                        loginData.mobile
                    )
                    PLPreferenceUtil.saveMobileCode(activityContext, loginData.mobileCode)

                    PLPreferenceUtil.saveUserId(
                        activityContext,
                        loginData.id
                    )
                    PLPreferenceUtil.saveProfileImage(
                        activityContext,
                        loginData.image,
                        loginData.isFromTeamCrest == 1
                    )
                    val appSetting = loginData.appSettings
                    if (appSetting != null) {
                        PLPreferenceUtil.saveLanguageCode(
                            activityContext,
                            appSetting.language ?: "en"
                        )
                        PLPreferenceUtil.saveMode(
                            activityContext,
                            "dark"
                        )
                    }
                    goToHome()
                }
            }
            PLAPIConstants.EMAIL_NOT_VERIFIED_CODE -> {
                goEmailVerification()
            }
            else -> {
                // A non-success response with a null message shows no dialog.
                userResponse.message?.let { showValidationDialog(it) }
            }
        }
    }

    /**
     * finishAffinity closes this activity and those below it in the task, so home becomes the
     * root. Otherwise the caller receives RESULT_OK and sees login close. The close button also
     * uses this path, so closing during the initial flow still lands on home.
     */
    private fun goToHome() {
        if (isFromInitial) {
            val intent = Intent(activityContext, PLHomeActivity::class.java)
            startActivity(intent)
            ActivityCompat.finishAffinity(activityContext)
        } else {
            activityContext.setResult(Activity.RESULT_OK)
            if (activityContext is Activity) {
                activityContext.onBackPressed()
            } else {
                activityContext.finish()
            }
        }
    }

    private fun goEmailVerification() {

        // From the initial screen, home is started first and verification is stacked above it.
        // Either way verification gets the email and password that its status check sends.
        if (isFromInitial) {

            val intent = Intent(activityContext, PLHomeActivity::class.java)
            startActivity(intent)

            val verification = Intent(
                activityContext, PLEmailVerificationActivity::class.java
            )

            verification.putExtra(
                "USER_EMAIL",
                PLUtils.getValueFromView(userEmail)
            )
            verification.putExtra("USER_PASSWORD", PLUtils.getValueFromView(password))
            startActivity(verification)
            // Login closes after both screens start, so back from verification reaches home rather
            // than this form.
            activityContext.setResult(Activity.RESULT_OK)
            if (activityContext is Activity) {
                activityContext.onBackPressed()
            } else {
                activityContext.finish()
            }
        } else {

            val intent = Intent(
                activityContext, PLEmailVerificationActivity::class.java
            )
            intent.putExtra(
                "USER_EMAIL",
                PLUtils.getValueFromView(userEmail)
            )
            intent.putExtra(
                "USER_PASSWORD",
                PLUtils.getValueFromView(password)
            )
            startActivity(intent)
            activityContext.setResult(Activity.RESULT_OK)
            if (activityContext is Activity) {
                activityContext.onBackPressed()
            } else {
                activityContext.finish()
            }
        }
    }


    /**
     * activityRootView is captured here for the keyboard listener.
     */
    override fun initViews(savedInstanceState: Bundle?) {


        activityRootView = window.decorView.findViewById(android.R.id.content)


        socialAuthenticationUtil = SocialAuthenticationUtil(activityContext)

        // The three flags are passed as given; the social sign-in results arrive through the
        // callbacks set next.
        socialAuthenticationUtil?.initSdk(true, true, true)
        // On success the Register intent carries the request from socialRequest, and the
        // PLLoginRequest built just before serves only as the null check. On failure the error is
        // only logged, with no dialog.
        socialAuthenticationUtil?.setCallback({
            val request = getLoginRequest(
                false,
                it
            )
            if (request != null) {
                invokeIntent(
                    PLLoginIntent.Register(socialRequest(it))
                )
            }
        }, {
            Log.d(
                "SocialLogin",
                "Failure: $it"
            )
        })
        val onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->

                if (hasFocus && currentFocus != null) {
                    scrollView.post {
                        if ((currentFocus == userEmail) ||
                            currentFocus == password
                        ) {

                        }
                    }
                }

            }

        animateViews()

    }

    /**
     * Starts three independent Choreographer groups with the same medium duration. Social buttons
     * enter from the right, the email section from the right, and the sign-up, forgot-password and
     * login actions from the bottom.
     */
    private fun animateViews() {

        Choreographer().addAnimation(
            EnterAnimation(
                btnTwitterSignIn,
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                btnGoogleSignIn,
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).animate()

        Choreographer().addAnimation(
            EnterAnimation(
                useEmail,
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                llEMail,
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                llPassword,
                Direction.RIGHT,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).animate()

        Choreographer().addAnimation(
            EnterAnimation(
                llSignUp,
                Direction.BOTTOM,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                forgotPassword,
                Direction.BOTTOM,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                login,
                Direction.BOTTOM,
                PLConstants.MEDIUM_ANIMATION_DURATION
            )
        ).animate()


    }

    /**
     * Builds the register body from the social profile. The name joins only the non-null parts
     * with one space: "Sam" and "Lee" give "Sam Lee", "Sam" with null gives "Sam", and both null
     * give an empty name.
     */
    private fun socialRequest(userDetails: UserDetails): PLRegisterRequest {
        return PLRegisterRequest().also {
            it.deviceId = PLPreferenceUtil.getDeviceId(activityContext)
            it.name = listOfNotNull(userDetails.firstName, userDetails.lastName).joinToString(" ")
            it.email = userDetails.email
            it.socialId = userDetails.id
            it.type = userDetails.type
            it.image = userDetails.profilePic
        }
    }

    /**
     * Each social button only delegates. The outcome returns through the callbacks set in
     * initViews, and flows that answer through activity results depend on onActivityResult
     * forwarding them.
     */
    @OnClick(R.id.facebook)
    fun facebookClick() {
        isManulLogin = false
        socialAuthenticationUtil?.facebookSignIn()
    }

    @OnClick(R.id.btnGoogleSignIn)
    fun googleSignInClick() {
        isManulLogin = false

        socialAuthenticationUtil?.googleSignIn()
    }

    @OnClick(R.id.btnTwitterSignIn)
    fun twitterSignInClick() {
        isManulLogin = false

        socialAuthenticationUtil?.twitterSignIn()
    }

    /**
     * A failed validation has already shown its dialog and returned null, so no intent is sent.
     */
    @OnClick(R.id.login)
    fun login() {
        val request = getLoginRequest(true)
        if (request != null) {
            invokeIntent(
                PLLoginIntent.Login(request)
            )
        }
        isManulLogin = true
    }

    /**
     * The return null statements inside the inline also block exit getLoginRequest itself. The
     * checks run in the order empty email, malformed email, empty password, and only the first
     * failure shows a dialog.
     */
    private fun getLoginRequest(
        needPassword: Boolean,
        userDetails: UserDetails? = null
    ): PLLoginRequest? {
        return PLLoginRequest().also {
            if (needPassword) {

                if (PLUtils.getValueFromView(userEmail) == null) {
                    showValidationDialog(
                        activityContext.resources.getString(R.string.enter_user_email)
                    )
                    return null
                }
                if (!PLUtils.emailValidator(PLUtils.getValueFromView(userEmail))) {
                    showValidationDialog(
                        activityContext.resources.getString(R.string.enter_valid_email)
                    )
                    return null
                }
                if (PLUtils.getValueFromView(password) == null) {
                    showValidationDialog(
                        activityContext.resources.getString(R.string.enter_user_password)
                    )
                    return null
                }
                it.type = "normal"
                it.email = PLUtils.getValueFromView(userEmail)
                it.password = PLUtils.getValueFromView(password)
                it.deviceId = PLPreferenceUtil.getDeviceId(activityContext)
            } else {
                // The social branch does no validation, and a null userDetails leaves type and
                // socialId null.
                it.type = userDetails?.type
                it.socialId = userDetails?.id
                it.deviceId = PLPreferenceUtil.getDeviceId(activityContext)

            }

        }
    }

    /**
     * Every result is forwarded to the social SDK first. Only a successful return from the sign-up
     * flow started by signUp passes RESULT_OK on and closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        socialAuthenticationUtil?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PLConstants.REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
            getActivityContext().setResult(Activity.RESULT_OK)
            finish()
        }
    }


    override fun onPause() {
        super.onPause()
    }

    @OnClick(R.id.iv_close)
    fun closeActivity() {
        // Closing is treated like a finished login, so the isFromInitial rules in goToHome apply.
        goToHome()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Started for a result with REQUEST_CODE_REGISTER, so a completed registration makes
     * onActivityResult close this screen too.
     */
    @OnClick(R.id.llSignUp)
    fun signUp() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
            .apply {
                putExtra(
                    "FRAGMENT_NAME",
                    getString(R.string.sign_up)
                )
                putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_REGISTER)
                putExtra("IS_FROM_INITIAL", isFromInitial)
            }
        startActivityForResult(intent, PLConstants.REQUEST_CODE_REGISTER)
    }

    @OnClick(R.id.forgotPassword)
    fun forgotPassword() {

        // Login stays underneath, so back from the reset screen returns here.
        val intent = Intent(activityContext, PLForgotPasswordActivity::class.java)
        startActivity(intent)
    }

    /**
     * Both fields are used only by setListenerToRootView; activityRootView is set in initViews.
     */
    private var keyBoardlistener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var activityRootView: View? = null

    // Toggles isOpened on large layouts and scrolls the focused input field into view
    private fun setListenerToRootView() {

        keyBoardlistener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                val heightDiff = (
                        activityRootView?.rootView?.height
                            ?: (0 - (activityRootView?.height)!!)
                        )
                if (heightDiff > 100) {

                    isOpened = !isOpened

                    // A flip to false counts as the keyboard closing, so nothing scrolls.
                    if (!isOpened) {


                        return
                    }

                    if (currentFocus != null) {

                        // Posting defers the scroll until the current layout pass is done. The
                        // target is the focused field's bottom plus PLUtils.convertDpToPixel(20)
                        // truncated to an int. For example, if that gives 40.0, a field with
                        // bottom 600 scrolls to 640.
                        scrollView.post {
                            if ((currentFocus == userEmail) ||
                                currentFocus == password
                            ) {
                                currentFocus?.apply {
                                    scrollView.scrollTo(
                                        0, bottom + PLUtils.convertDpToPixel(20, this@PLLoginActivity)
                                            .toInt()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Attached to the content root's view tree observer, so it runs on every layout change of
        // the screen.
        activityRootView?.viewTreeObserver?.addOnGlobalLayoutListener(keyBoardlistener)
    }

}
