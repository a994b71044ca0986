/*
 * Shows the "more" menu of the home screen and switches between a guest layout and a signed-in
 * layout, based on whether a user id is stored in preferences. updateViews picks the layout and
 * the profile image, then hands off to one of two methods that play slide-in animations the first
 * time and only toggle visibility and scroll to the top afterwards. Most menu clicks, bound
 * through ButterKnife @OnClick, open PLContainerActivity with a fragment id extra. Logout and
 * rating submissions go to PLHomeController through invokeIntent, and the results come back as
 * PLHomeState objects in processState. A local broadcast receiver, registered in initViews and
 * unregistered in onDestroy, swaps the rating smiley icon.
 */
package com.gardania.proleague.ui.more

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import butterknife.OnClick

import com.github.siyamed.shapeimageview.CircularImageView
import com.gardania.proleague.R
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.dialogs.PLRatingDialog
import com.gardania.proleague.network.request.happymeater.PLHappyMeaterRequest
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansRegularTextView
import com.gardania.proleague.views.choreographer.Choreographer
import com.gardania.proleague.views.choreographer.Direction
import com.gardania.proleague.views.choreographer.EnterAnimation
import com.gardania.proleague.network.common.PLAPIConstants

/**
 * Binds the base view-model fragment to the home screen's intent, state and controller types,
 * passing the controller class so the base can obtain it.
 */
class PLMoreFragment :
    PLPLBaseViewModelFragment<PLHomeIntent, PLHomeState, PLHomeController>(PLHomeController::class.java) {
    /**
     * Set the first time either animate method runs, so entrance animations play only once per
     * fragment instance; later calls take the short path that only fixes visibility and scrolls.
     */
    private var isAnimationDone = false
    /**
     * Copied into the overall field of the request that getHappyMeaterRequest builds; starts at 0.
     */
    var overallRating = 0

    /**
     * Unregistered in onDestroy together with ratingBroadCast.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
        }
    }

    override fun getLayoutId() = R.layout.fragment_pl_more

    override fun onViewModelReady() {

    }

    /**
     * updateViews runs first so the guest or signed-in layout is chosen before anything else. The
     * cast to PLHomeActivity requires this fragment to be hosted by that activity, otherwise it
     * throws ClassCastException.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        updateViews()
        (lifecycleActivity as PLHomeActivity).hideChatIcon()
        // The build version label gets a fixed string here rather than a value read at runtime.
        requireView().findViewById<PLNotoSansRegularTextView>(R.id.builVersion).text =
            "1.0.101"
        // Paired with unregisterRatingReceiver in onDestroy.
        registerRatingReceiver()
    }

    /**
     * Signed-in variant: hides the guest panel and shows the logout container. On the first call
     * it runs two Choreographer chains that slide views in from the right with
     * LONG_ANIMATION_DURATION: account settings and the two content containers, then feedback,
     * logout and help.
     */
    private fun animateAfterLoggedIn() {
        gone(requireView().findViewById(R.id.guestLoginLayout))
        visible(requireView().findViewById(R.id.logoutContainer))

        // No animation runs on later calls, so accountSettings must be made visible here;
        // animateBeforeLogedIn may have hidden it earlier in the same instance.
        if (isAnimationDone) {
            visible(requireView().findViewById(R.id.accountSettings))
            scrollToTop()
            return
        }

        // The flag is set before the animations start, so a call that arrives while they are still
        // running takes the short path.
        isAnimationDone = true
        Choreographer().addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.accountSettings),
                Direction.RIGHT,
                PLConstants.LONG_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.container1),
                Direction.RIGHT,
                PLConstants.LONG_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.container2),
                    Direction.RIGHT,
                    PLConstants.LONG_ANIMATION_DURATION
                )
            )
            .animate()

        // The second chain covers the lower block of the menu: feedback, logout and help.
        Choreographer().addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.feedbackContainer),
                Direction.RIGHT,
                PLConstants.LONG_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.logout),
                    Direction.RIGHT,
                    PLConstants.LONG_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.llHelp),
                    Direction.RIGHT,
                    PLConstants.LONG_ANIMATION_DURATION
                )
            )
            .animate {

            }
    }

    /**
     * Guest variant: shows the sign-in panel and hides account settings and the logout container.
     * On the first call it animates the same way as the signed-in variant, except that
     * guestLoginLayout leads the first chain in place of accountSettings.
     */
    private fun animateBeforeLogedIn() {
        visible(requireView().findViewById(R.id.guestLoginLayout))
        gone(requireView().findViewById(R.id.accountSettings))
        gone(requireView().findViewById(R.id.logoutContainer))

        // On later calls the visibility changes above are enough, so the method only scrolls back
        // to the top.
        if (isAnimationDone) {
            scrollToTop()
            return
        }
        isAnimationDone = true
        Choreographer().addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.guestLoginLayout),
                Direction.RIGHT,
                PLConstants.LONG_ANIMATION_DURATION
            )
        ).addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.container1),
                Direction.RIGHT,
                PLConstants.LONG_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.container2),
                    Direction.RIGHT,
                    PLConstants.LONG_ANIMATION_DURATION
                )
            )
            .animate()

        Choreographer().addAnimation(
            EnterAnimation(
                requireView().findViewById(R.id.feedbackContainer),
                Direction.RIGHT,
                PLConstants.LONG_ANIMATION_DURATION
            )
        )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.logout),
                    Direction.RIGHT,
                    PLConstants.LONG_ANIMATION_DURATION
                )
            )
            .addAnimation(
                EnterAnimation(
                    requireView().findViewById(R.id.llHelp),
                    Direction.RIGHT,
                    PLConstants.LONG_ANIMATION_DURATION
                )
            )
            .animate {

            }
    }

    /**
     * The chat icon is hidden again only while the fragment is attached and visible.
     * PROFILE_UPDATE_MORE is a shared flag in PLConstants: when it is true, the views are
     * refreshed and the flag is cleared, so one profile change causes exactly one refresh.
     */
    override fun onResume() {
        super.onResume()
        if (isAdded && isVisible) {
            (lifecycleActivity as PLHomeActivity).hideChatIcon()
        }
        if (PLConstants.PROFILE_UPDATE_MORE) {
            updateViews()
            PLConstants.PROFILE_UPDATE_MORE = false;
        }
    }

    /**
     * Both receivers are unregistered before super.onDestroy, while activityContext can still be
     * used to reach LocalBroadcastManager.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(mMessageReceiver)
        unregisterRatingReceiver()
        super.onDestroy()
    }

    /**
     * Loading starts the progress indicator, and every other state ends it. After Logout the
     * stored user data is cleared, so the following updateViews finds no user id and switches to
     * the guest layout.
     */
    override fun processState(state: PLHomeState) {
        when (state) {
            is PLHomeState.Loading -> {
                requestDidStart()
            }
            is PLHomeState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLHomeState.Logout -> {
                requestDidFinish()
                PLUtils.clearUserData(activityContext)
                updateViews()
            }

            is PLHomeState.UserExpereiance -> {
                requestDidFinish()
                // On a success code, the server message is replaced with the localized thank-you
                // text before the long toast is shown. Any other code shows the server's own
                // message in a validation dialog.
                if (state.userExpereianceResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
                    state.userExpereianceResponse.message = getString(R.string.text_thanks_for_feedback)
                    showToast(state.userExpereianceResponse.message, Toast.LENGTH_LONG)
                } else {
                    showValidationDialog(state.userExpereianceResponse.message)
                }
            }
        }
    }


    /**
     * The scroll is posted so it runs after the layout pass caused by the visibility changes, then
     * smoothly scrolls the view to offset 0,0.
     */
    private fun scrollToTop() {
        requireView().findViewById<NestedScrollView>(R.id.scrollView).post {
            requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
        }
    }

    /**
     * Asks for confirmation first. Only the yes button sends PLHomeIntent.Logout, whose result
     * returns to processState as PLHomeState.Logout; cancel just closes the dialog.
     */
    @OnClick(R.id.logout)
    fun logout() {
        val dialog: PLCommonDialog = PLCommonDialog(activityContext)
        dialog.setTitle(activityContext.resources.getString(R.string.logout_title))
        dialog.setCancelClickListener {
            dialog.dismissDialog()
        }
        dialog.setYesClickListener {
            dialog.dismissDialog()
            invokeIntent(PLHomeIntent.Logout)
        }
        dialog.create().show()
    }

    /**
     * Started for a result with REQUEST_CODE_LOGIN, so onActivityResult can restart the host once
     * sign-in succeeds.
     */
    @OnClick(R.id.signInBtn)
    fun login() {
        val intent = Intent(activityContext, PLLoginActivity::class.java)
        intent.putExtra("IS_FROM_INITIAL", false)
        startActivityForResult(intent, PLConstants.REQUEST_CODE_LOGIN)
    }

    /**
     * Opens registration inside PLContainerActivity under REQUEST_CODE_REGISTER, so a successful
     * sign-up also triggers the restart in onActivityResult.
     */
    @OnClick(R.id.createNewAccount)
    fun createAccount() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.sign_up))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_REGISTER)
        intent.putExtra("IS_FROM_INITIAL", false)
        startActivityForResult(intent, PLConstants.REQUEST_CODE_REGISTER)
    }

    /**
     * Open to guests: there is no login check, and the result is not awaited.
     */
    @OnClick(R.id.socialWall)
    fun socialWall() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.social_wall))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_SOCIAL_WALL)
        intent.putExtra("IS_FROM_INITIAL", false)
        startActivity(intent)
    }

    /**
     * Guests get the login dialog instead of the screen, and the method returns early.
     */
    @OnClick(R.id.manOfTheMonth)
    fun manOfMonth() {
        if (!PLPreferenceUtil.isUserLoggedIn(activityContext)) {
            showLoginCommonDialog()
            return
        }
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.man_of_the_month))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MAN_OF_MONTH)
        intent.putExtra("IS_FROM_INITIAL", false)
        startActivity(intent)
    }

    /**
     * Same login gate as manOfMonth, but opens the yearly awards fragment.
     */
    @OnClick(R.id.manOfTheYear)
    fun manOfYear() {
        if (!PLPreferenceUtil.isUserLoggedIn(activityContext)) {
            showLoginCommonDialog()
            return
        }
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.yearly_awards))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_MAN_OF_YEAR)
        intent.putExtra("IS_FROM_INITIAL", false)
        startActivity(intent)
    }


    /**
     * The stored user id decides the branch. When the crest flag is set, the square
     * AppCompatImageView is used; otherwise the circular view is used. For example, with a user
     * id, the crest flag true and a stored image, accountImage is shown and the image loads into
     * it with the default icon as fallback. With a user id but no stored image, the circular view
     * shows the default icon whatever the crest flag says. With no user id, only the guest branch
     * runs.
     */
    private fun updateViews() {
        PLPreferenceUtil.getUserId(activityContext)?.let {
            val accountImageView: ImageView? = if (PLPreferenceUtil.getProfileImageIsCrest(
                    activityContext
                )
            ) {
                gone(requireView().findViewById(R.id.accountImageCircle))
                visible(requireView().findViewById(R.id.accountImage))
                requireView().findViewById<AppCompatImageView>(R.id.accountImage)
            } else {
                gone(requireView().findViewById(R.id.accountImage))
                visible(requireView().findViewById(R.id.accountImageCircle))
                requireView().findViewById<CircularImageView>(R.id.accountImageCircle)
            }
            // Without a stored profile image, fall back to the default icon in the circular view
            PLPreferenceUtil.getProfileImage(activityContext)?.let { it1 ->
                accountImageView?.load(
                    activityContext,
                    it1,
                    R.drawable.account_setting_icon_new
                )
            } ?: kotlin.run {
                gone(requireView().findViewById(R.id.accountImage))
                visible(requireView().findViewById(R.id.accountImageCircle))
                requireView().findViewById<CircularImageView>(R.id.accountImageCircle)
                    ?.setImageResource(R.drawable.account_setting_icon_new)
            }
            animateAfterLoggedIn()
        } ?: kotlin.run {
            animateBeforeLogedIn()
        }
    }

    /**
     * Only RESULT_OK from login or registration restarts the screen. A cancelled flow, or any
     * other request code, leaves it as it is and goes straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && (requestCode == PLConstants.REQUEST_CODE_LOGIN || requestCode == PLConstants.REQUEST_CODE_REGISTER)) {
            restartActivity()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Finishes the host and starts it again with its own intent, so it is rebuilt with the new
     * signed-in state. Both transition overrides use 0,0 to suppress the close and open
     * animations.
     */
    fun restartActivity() {
        activityContext.finish()
        activityContext.overridePendingTransition(0, 0)
        startActivity(activityContext.intent)
        activityContext.overridePendingTransition(0, 0)
    }

    /**
     * There is no login check here because accountSettings is visible only in the signed-in
     * layout.
     */
    @OnClick(R.id.accountSettings)
    fun accountSettings() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.account_settings))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_ACCOUNT_SETTINGS)
        startActivity(intent)
    }

    /**
     * Login-gated like the awards screens. It also passes a FEEDBACK_TITLE extra alongside the
     * fragment name and id.
     */
    @OnClick(R.id.feedback)
    fun feedback() {
        if (!PLPreferenceUtil.isUserLoggedIn(activityContext)) {
            showLoginCommonDialog()
            return
        }

        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.feedback))
        intent.putExtra("FEEDBACK_TITLE", getString(R.string.give_us_your_feedback))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FEEDBACK)
        startActivity(intent)
    }

    /**
     * Help, like legal, corporate and stadiumLocations below, needs no login and is started
     * without waiting for a result.
     */
    @OnClick(R.id.help)
    fun helpSupport() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.help_support))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_HELP)
        startActivity(intent)
    }

    @OnClick(R.id.legal)
    fun legal() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.legal))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_LEGAL)
        startActivity(intent)
    }

    @OnClick(R.id.corporate)
    fun corporate() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.corporate))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CORPORATE)
        startActivity(intent)
    }

    @OnClick(R.id.stadiumLocations)
    fun stadiumLocations() {
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.stadium_locations))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_STADIUM_LOCATIONS)
        startActivity(intent)
    }

    /**
     * Hands a fixed app identifier to launchFantecyApp.
     */
    @OnClick(R.id.fantasyFootball)
    fun fantasyFootball() {
        launchFantecyApp("com.agl")
    }

    /**
     * Wraps the identifier in an android-app scheme URI for an ACTION_VIEW intent. When no
     * activity can handle it, the ActivityNotFoundException is caught and nothing is shown.
     */
    private fun launchFantecyApp(appUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("android-app://$appUrl")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Opens a fixed ticketing page in PLWebViewActivity, titled with the localized "buy tickets"
     * string.
     */
    @OnClick(R.id.buyTickets)
    fun buyTickets() {
        val title = activityContext.resources.getString(R.string.buy_tickets)

        showWebPages(
            "https://platinumlist.net/uae-pro-league",
            title
        )
    }

    /**
     * Rating is delegated to the host activity, which again must be a PLHomeActivity.
     */
    @OnClick(R.id.rateApp)
    fun rateApp() {
        (lifecycleActivity as PLHomeActivity).rateApp()
    }

    /**
     * On submit, the dialog's answers become a request through getHappyMeaterRequest, are sent
     * through postRating, and the dialog is dismissed. The close button only dismisses it.
     */
    private fun showRatingDialog(title: String?) {
        var ratingDialog = PLRatingDialog(activityContext)
        ratingDialog.setListener(object : PLRatingDialog.UpdateAnswerListener {
            override fun update(data: ArrayList<Int>) {
                postRating(getHappyMeaterRequest(data))
                ratingDialog.dismissDialog()
                Handler().postDelayed({
                }, 1000)
            }
        })
        ratingDialog.closeViewClickListener {
            ratingDialog.dismissDialog()
        }
        ratingDialog.setMessage(title)

        ratingDialog.create().show();
    }

    /**
     * Answer positions become 1-based ids. For example, answers [3, 5, 4] become the experiences
     * (1,3), (2,5) and (3,4), with overall set from overallRating. An empty list gives an empty
     * experiences list.
     */
    private fun getHappyMeaterRequest(
        answers: ArrayList<Int>
    ): PLHappyMeaterRequest {

        val happyMeeterRequest = PLHappyMeaterRequest()
        happyMeeterRequest.overall = overallRating
        val userExperiences = ArrayList<PLHappyMeaterRequest.PLUserExperiance>()
        answers.forEachIndexed { index, ratingAnswer ->
            val userExperiance = PLHappyMeaterRequest.PLUserExperiance()
            userExperiance.id = index + 1
            userExperiance.value = ratingAnswer
            userExperiences.add(userExperiance)
        }
        happyMeeterRequest.experiences = userExperiences
        return happyMeeterRequest
    }


    /**
     * The controller's reply comes back as PLHomeState.UserExpereiance in processState.
     */
    private fun postRating(happyMeeterRequest: PLHappyMeaterRequest) {
        invokeIntent(PLHomeIntent.UserExpereiance(happyMeeterRequest))
    }

    private fun showWebPages(url: String, title: String) {
        startActivity(
            PLWebViewActivity.getIntent(
                activityContext,
                url, title
            )
        )
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process with the
     * BROADCAST_RATING_UPDATE action reach ratingBroadCast.
     */
    private fun registerRatingReceiver() {
        LocalBroadcastManager.getInstance(activityContext)
            .registerReceiver(ratingBroadCast, IntentFilter(PLConstants.BROADCAST_RATING_UPDATE))
    }

    private fun unregisterRatingReceiver() {
        LocalBroadcastManager.getInstance(activityContext).unregisterReceiver(ratingBroadCast)
    }

    /**
     * Broadcasts are ignored while the fragment has no view, because registration lasts until
     * onDestroy, longer than the view. When the USER_RATING extra is missing, the rating defaults
     * to 1.
     */
    private val ratingBroadCast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            if (view != null && intent?.action.equals(PLConstants.BROADCAST_RATING_UPDATE)) {
                val overallRating: Int =
                    intent!!.getIntExtra(PLConstants.USER_RATING, 1)
                setRatingSmileIcon(overallRating)
            }
        }
    }

    /**
     * 2 shows the average icon, and 3 shows the bad icon. Every other value, including the default
     * 1 and also 0 or 5, falls through to the good icon.
     */
    fun setRatingSmileIcon(overallRating: Int) {
        when (overallRating) {
            2 -> {
                requireView().findViewById<ImageView>(R.id.ratingIcon)
                    .setImageResource(R.drawable.ic_average_large)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.ratingIcon)
                    .setImageResource(R.drawable.ic_bad_large)

            }
            else -> {
                requireView().findViewById<ImageView>(R.id.ratingIcon)
                    .setImageResource(R.drawable.ic_good_large)
            }

        }
    }

}
