/*
 * Runs the app's main screen: a bottom navigation bar whose tabs each put a new fragment into one
 * container, several bottom-sheet filter fragments, and a floating button that opens feedback.
 * Requests go out as PLHomeIntent values through invokeIntent, and results come back as
 * PLHomeState values to processState, which calls requestDidFinish and then branches by state.
 * onViewModelReady asks for a version check, registers the device when a user id is stored, and
 * then picks the first tab. The rating flow shares state across methods: rateApp sets
 * overallRating, showRatingDialog keeps the dialog in a field, and processState reads both when
 * the submission result arrives.
 */
package com.gardania.proleague.ui.home

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import butterknife.OnClick
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.base.mvi.PLBaseViewModelActivity
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.dialogs.PLExperienceDialog
import com.gardania.proleague.dialogs.PLRatingDialog
import com.gardania.proleague.network.request.PLBaseRequest
import com.gardania.proleague.network.request.happymeater.PLHappyMeaterRequest
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.version.PLCheckVersionResponse
import com.gardania.proleague.ui.clubprofile.PLClubProfileSeasonFilterFragment
import com.gardania.proleague.ui.clubprofile.PLCompareClubFilterFragment
import com.gardania.proleague.ui.clubprofile.PLSeasonCompetitionTeamFilterFragment
import com.gardania.proleague.ui.clubs.PLClubsFragment
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.mvi.PLHomeController
import com.gardania.proleague.ui.home.mvi.PLHomeIntent
import com.gardania.proleague.ui.home.mvi.PLHomeState
import com.gardania.proleague.ui.more.PLMoreFragment
import com.gardania.proleague.ui.news.PLNewsAndGalleryFragment
import com.gardania.proleague.ui.news.PLNewsFilterFragment
import com.gardania.proleague.ui.stats.PLStatChoosePlayerFilterFragment
import com.gardania.proleague.ui.stats.PLStatCompetionsFilterFragment
import com.gardania.proleague.ui.stats.PLStatSeasonFilterFragment
import com.gardania.proleague.ui.stats.PLStatsFragment
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.addFragment
import com.gardania.proleague.utils.gone
import com.gardania.proleague.network.common.PLAPIConstants

class PLHomeActivity : PLBaseViewModelActivity<PLHomeIntent, PLHomeState, PLHomeController>(
    PLHomeController::class.java
) {


    /**
     * Time of the last back press that did not exit. It starts at 0, so the first back press at
     * the root always only records the time.
     */
    private var mBackPressed: Long = 0
    private val TIME_INTERVAL = 2000 // # milliseconds, desired time passed between two back presses.


    /**
     * Launcher for the runtime notification permission. Its result is ignored, so the screen
     * behaves the same whether it is granted or denied.
     */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            /** nothing to do for now */
        }


    /**
     * Each filter fragment below is looked up in initViews with a nullable cast, so it stays null
     * if the layout has no fragment under that id.
     */
    var fragmentFilterCompetitons: PLStatCompetionsFilterFragment? = null
    var fragmentStatSeaonFilter: PLStatSeasonFilterFragment? = null
    var fragmentMatchFilter: PLMatchFilterFragment? = null
    var fragmentChoosePlayerFilterFragment: PLStatChoosePlayerFilterFragment? = null
    var fragmentNewsFilterFragment: PLNewsFilterFragment? = null
    var fragmentClubCompareFilter: PLCompareClubFilterFragment? = null
    var seasonFilterFragment: PLClubProfileSeasonFilterFragment? = null
    var seasonTeamFilterFragment: PLSeasonCompetitionTeamFilterFragment? = null
    /**
     * Holds the AlertDialog most recently created by showRatingDialog, so processState can dismiss
     * it when a rating submission fails or returns.
     */
    var ratingDialog: AlertDialog? = null
    /**
     * Rating chosen in the experience dialog: 3 for bad, 2 for average, 1 for good, and 0 after
     * rateApp resets it. It is sent as the request's overall value and broadcast after a
     * successful submission.
     */
    var overallRating = 0
    private var fbRef: DatabaseReference? = null
    /**
     * Set once a BasicSetUp state has been handled. The GetSeasonsData branch checks it.
     */
    private var isBasicDataCalled = false


    override fun getLayoutId(): Int {
        return R.layout.activity_pl_home
    }

    override fun getIntentData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomMenu)
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        // The casts are nullable, so a missing fragment gives null, while a fragment of some other
        // class throws ClassCastException.
        fragmentFilterCompetitons =
            supportFragmentManager.findFragmentById(R.id.statCompetitionFilter) as PLStatCompetionsFilterFragment?
        fragmentStatSeaonFilter =
            supportFragmentManager.findFragmentById(R.id.statSeasonFilter) as PLStatSeasonFilterFragment?
        fragmentMatchFilter =
            supportFragmentManager.findFragmentById(R.id.matchFilter) as PLMatchFilterFragment?
        fragmentChoosePlayerFilterFragment =
            supportFragmentManager.findFragmentById(R.id.comparePlayerSheet) as PLStatChoosePlayerFilterFragment?
        fragmentNewsFilterFragment =
            supportFragmentManager.findFragmentById(R.id.newsFilter) as PLNewsFilterFragment?
        fragmentClubCompareFilter =
            supportFragmentManager.findFragmentById(R.id.compareClubFilter) as PLCompareClubFilterFragment?
        seasonFilterFragment =
            supportFragmentManager.findFragmentById(R.id.clubProfileSeasonFilter) as PLClubProfileSeasonFilterFragment?
        seasonTeamFilterFragment =
            supportFragmentManager.findFragmentById(R.id.seasonTeamFilter) as PLSeasonCompetitionTeamFilterFragment?


        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.statCompetitionFilter)))
        // Every filter sheet starts collapsed and ignores the bottom gesture inset, so the sheets
        // sit at the same height on devices with gesture navigation.
        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.statSeasonFilter)))
        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.matchFilter)))
        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.comparePlayerSheet)))
        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.newsFilter)))
        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.compareClubFilter)))
        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.clubProfileSeasonFilter)))
        setGestureInsetIgnore(BottomSheetBehavior.from(findViewById(R.id.seasonTeamFilter)))

        setNotificationPermission()
        FirebaseCrashlytics.getInstance().sendUnsentReports()
    }

    private fun setNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions never ask. The request also runs only while notifications are currently
        // disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun setGestureInsetIgnore(bsb: BottomSheetBehavior<View>) {
        bsb.state = BottomSheetBehavior.STATE_COLLAPSED
        bsb.isGestureInsetBottomIgnored = true
    }

    override fun processState(state: PLHomeState) {
        when (state) {
            is PLHomeState.Loading -> {
                requestDidStart()
            }
            is PLHomeState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
                // The rating dialog is closed on any failure, not only on a failed rating
                // submission.
                ratingDialog?.dismiss()
            }
            is PLHomeState.BasicSetUp -> {
                requestDidFinish()
                handleBasicDataResponse(state.data)
                // Set only after handleBasicDataResponse has changed the selected tab.
                isBasicDataCalled = true
            }
            is PLHomeState.UserExpereiance -> {
                requestDidFinish()
                ratingDialog?.dismiss()
                // 10000 is the only success code; null or any other code shows the server message.
                // A missing message shows no dialog.
                if (state.userExpereianceResponse.statusCode == null || state.userExpereianceResponse.statusCode != PLAPIConstants.SUCCESS_CODE) {
                    state.userExpereianceResponse.message?.let { showValidationDialog(it) }
                } else {
                    // On success the server's message is replaced with a local thank-you string
                    // before the toast shows it.
                    state.userExpereianceResponse.message = getString(R.string.text_thanks_for_feedback)
                    showToast(state.userExpereianceResponse.message, Toast.LENGTH_LONG)
                    updateRatingIcon(overallRating)
                }
            }
            is PLHomeState.GetSeasonsData -> {
                requestDidFinish()
                // Same success test as the rating result: a null or different status code shows
                // the server message, if there is one, and keeps the stored seasons unchanged.
                if (state.seasons.statusCode == null || state.seasons.statusCode != PLAPIConstants.SUCCESS_CODE) {
                    state.seasons.message?.let { showValidationDialog(it) }
                } else {
                    // The season list is stored app-wide and the global season LiveData is
                    // initialised from it.
                    PLApplication.seasons = state.seasons
                    PLApplication.globalSeasonLiveData.init()
                    // The current season and competition from the response are applied only when
                    // no season is already selected. Each one is set on its own and only when the
                    // response carries it.
                    if (PLApplication.globalSeasonLiveData.getSelecteSeason() == null) {
                        if (state.seasons?.data?.currentSeason != null) {
                            PLApplication.globalSeasonLiveData.setSeason(
                                state.seasons?.data?.currentSeason!!
                            )
                        }
                        if (state.seasons?.data?.currentCompetition != null)
                            PLApplication.globalSeasonLiveData.setCompetition(
                                state.seasons?.data?.currentCompetition!!
                            )
                    }
                    if (!isBasicDataCalled) {
                        if (isFromSessionExpire() == true) {
                        }
                    }
                }
            }
            is PLHomeState.CheckVersion -> {
                requestDidFinish()
                // setVersion does nothing unless the status code equals SUCCESS_CODE.
                setVersion(state.versionResponse)
            }
        }
    }

    private fun handleBasicDataResponse(data: PLBasicDataResponse) {
        // The server's primaryTab name picks the tab. Setting selectedItemId runs
        // mOnNavigationItemSelectedListener, which loads that tab's fragment. For example, "stats"
        // selects R.id.stats.
        val tabName = data.data?.primaryTab
        findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = HomeTab.getTab(tabName).id
    }

    /**
     * Returns null when there is no intent or no extras, and false when the extra is absent.
     * Callers compare with == true, so both count as not coming from an expired session.
     */
    private fun isFromSessionExpire(): Boolean? {
        return if (intent != null) {
            intent.extras?.getBoolean("FROM_TOKEN_SESSION_EXPIRE", false)
        } else {
            null
        }
    }


    private fun setVersion(versionResponse: PLCheckVersionResponse) {

        if (versionResponse.statusCode != null && PLAPIConstants.SUCCESS_CODE == versionResponse.statusCode) {
            showVersionDialog(versionResponse.data)
        }

    }

    private fun showVersionDialog(versionData: PLCheckVersionResponse.VersionData?) {
        val isVersionOld: Boolean
        // A missing version becomes Int.MAX_VALUE, so it always counts as newer than 93. A version
        // of "94" gives 94, so the dialog can show, while "93" gives 93, so it does not.
        val currentVersionCode: Int = if (versionData?.version != null) versionData.version!!.toInt() else Int.MAX_VALUE
        isVersionOld = 93 < currentVersionCode
        // The dialog also needs checkVersion to be true. It cannot be cancelled and has no cancel
        // button, so the only way out is the update button.
        if (isVersionOld && versionData != null && versionData.checkVersion != null && versionData.checkVersion!!) {
            val dialog = PLCommonDialog(activityContext)
            dialog.setCancelable(false)
            dialog.setDialogTitle(versionData.message)
            val yesText = getString(R.string.update_now)
            dialog.setYesText(yesText)
            dialog.hideCancel()
            // The update button opens the Play listing and then closes every activity in this task
            // with finishAffinity.
            dialog.setYesClickListener {
                dialog.dismissDialog()
                PLUtils.goToPlay(activityContext)
                finishAffinity()
            }
            dialog.create().show()
        }
    }

    override fun onViewModelReady() {
        // The version check is always requested. A device-id update follows only for a stored
        // user, and the tab choice comes last.
        invokeIntent(PLHomeIntent.CheckVersion)

        if (PLPreferenceUtil.getUserId(activityContext) != null) {
            val request = PLBaseRequest()
            request.deviceId = PLPreferenceUtil.getDeviceId(activityContext)
            // The device id is sent with binding type PLConstants.FCM.
            request.bindingType = PLConstants.FCM
            invokeIntent(PLHomeIntent.UpdateDeviceId(request))
        }
        startDefaultTab()
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Maps a server tab name to a bottom navigation item id. name is the key that getTab matches
     * against.
     */
    sealed class HomeTab(val name: String = "", val id: Int) {

        object Competitions : HomeTab("competitions", R.id.competetion)
        object Clubs : HomeTab("clubs", R.id.clubs)
        object Stats : HomeTab("stats", R.id.stats)
        object NewsGallery : HomeTab("news_gallery", R.id.news)
        object More : HomeTab("more", R.id.more)

        companion object {

            /**
             * A null or unknown name falls back to More. For example, "clubs" gives Clubs and
             * "home" gives More.
             */
            fun getTab(tab: String?): HomeTab {
                if (tab == null) return More else {
                    return when (tab) {
                        Clubs.name -> Clubs
                        Competitions.name -> Competitions
                        Stats.name -> Stats
                        NewsGallery.name -> NewsGallery
                        More.name -> More
                        else -> More
                    }
                }
            }
        }
    }

    fun hideChatIcon() {
        val chatIcon = findViewById<FloatingActionButton>(R.id.chatFloating)
        chatIcon.gone()
    }

    fun showChatIcon() {
        findViewById<FloatingActionButton>(R.id.chatFloating).show()
    }

    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            item.isChecked = true
            // Each selection calls addFragment with the container id and a new fragment instance.
            // Only the competitions tab shows the chat button.
            when (item.itemId) {
                R.id.competetion -> {
                    addFragment(findViewById<FrameLayout>(R.id.container).id, PLHomeFragment())
                    showChatIcon()
                }
                R.id.clubs -> {
                    addFragment(findViewById<FrameLayout>(R.id.container).id, PLClubsFragment())
                    hideChatIcon()
                }
                R.id.news -> {
                    addFragment(findViewById<FrameLayout>(R.id.container).id, PLNewsAndGalleryFragment())
                    hideChatIcon()
                }

                R.id.stats -> {
                    addFragment(findViewById<FrameLayout>(R.id.container).id, PLStatsFragment())
                    hideChatIcon()
                }
                R.id.more -> {
                    addFragment(findViewById<FrameLayout>(R.id.container).id, PLMoreFragment())
                    hideChatIcon()
                }
            }
            false
        }

    /**
     * Returns whatever is in the container cast to PLBaseFragment. It gives null when the
     * container is empty.
     */
    private fun getCurrentFragment(): PLBaseFragment? {
        return supportFragmentManager.findFragmentById(R.id.container) as PLBaseFragment?
    }

    private fun startDefaultTab() {
        // After an expired session the More tab is selected directly and BasicSetUp is not
        // requested. Otherwise the BasicSetUp result decides the tab.
        if (isFromSessionExpire() == true) {
            findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.more
        } else {
            invokeIntent(PLHomeIntent.BasicSetUp)
        }
    }

    @OnClick(R.id.chatFloating)
    fun feedback() {
        // Opens PLContainerActivity with extras that name the feedback fragment to show and its
        // title.
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.feedback))
        intent.putExtra("FEEDBACK_TITLE", getString(R.string.send_us_a_message))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FEEDBACK)
        startActivity(intent)
    }

    override fun onBackPressed() {
        // Fragment back-stack entries are popped first. Next, the stats fragment may handle back
        // itself when onBackPress returns true. Only after both does the double-press exit apply.
        if ((supportFragmentManager.backStackEntryCount > 0)) {
            super.onBackPressed()
        } else if (getCurrentFragment() is PLStatsFragment && (getCurrentFragment() as PLStatsFragment).onBackPress()) {
            //do nothing and return
        } else {
            // Exits only if the previous press came less than TIME_INTERVAL ago. A press at 10000
            // ms and another at 11500 ms exits, because 12000 > 11500. A second press at 12500 ms
            // only records the new time.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed()
            } else {
                mBackPressed = System.currentTimeMillis()
            }
        }
    }

    fun rateApp() {
        // Reset so an earlier choice is not sent if the flow is abandoned. Each button below sets
        // the rating and opens the matching question from rate_questions: index 0 for bad, 1 for
        // average, 2 for good.
        overallRating = 0
        val experianceDialog = PLExperienceDialog(activityContext)
        experianceDialog.badClickListener {
            overallRating = 3
            val questionId = resources.getStringArray(R.array.rate_questions)[0]
            showRatingDialog(questionId)
            experianceDialog.dismissDialog()
        }
        experianceDialog.averageClickListener {
            overallRating = 2
            val questionId = activityContext.resources.getStringArray(R.array.rate_questions)[1]
            showRatingDialog(questionId)
            experianceDialog.dismissDialog()
        }

        experianceDialog.goodClickListener {
            overallRating = 1
            val questionId = activityContext.resources.getStringArray(R.array.rate_questions)[2]
            showRatingDialog(questionId)
            experianceDialog.dismissDialog()
        }

        experianceDialog.closeViewClickListener {
            experianceDialog.dismissDialog()
        }

        experianceDialog.create().show()
    }

    private fun showRatingDialog(questionId: String) {
        // This local PLRatingDialog wrapper hides the ratingDialog field. The field is set
        // separately below to the AlertDialog it creates.
        val ratingDialog = PLRatingDialog(activityContext)
        ratingDialog.setListener(object : PLRatingDialog.UpdateAnswerListener {
            override fun update(data: ArrayList<Int>) {
                // Each answer list from the dialog is turned into a request and sent at once. The
                // result is handled in the UserExpereiance branch of processState.
                postRating(getHappyMeaterRequest(data))
            }
        })
        ratingDialog.closeViewClickListener {
            ratingDialog.dismissDialog()

        }
        ratingDialog.setMessage(questionId)
        this.ratingDialog = ratingDialog.create()
        this.ratingDialog?.show()
    }

    private fun getHappyMeaterRequest(data: ArrayList<Int>): PLHappyMeaterRequest {
        val happyMeaterRequest = PLHappyMeaterRequest()
        happyMeaterRequest.overall = overallRating
        val experianceList: ArrayList<PLHappyMeaterRequest.PLUserExperiance> = ArrayList()
        // Answer ids are 1-based in list order, so [4, 5] becomes id 1 with value 4 and id 2 with
        // value 5. An empty list sends no experiences.
        for ((index, rating) in data.withIndex()) {
            val expereiance = PLHappyMeaterRequest.PLUserExperiance()
            expereiance.id = index + 1
            expereiance.value = rating
            experianceList.add(expereiance)
        }
        happyMeaterRequest.experiences = experianceList
        return happyMeaterRequest
    }

    private fun postRating(happyMeaterRequest: PLHappyMeaterRequest) {
        invokeIntent(PLHomeIntent.UserExpereiance(happyMeaterRequest))
    }


    private fun updateRatingIcon(rating: Int) {
        // Sends overallRating as a local broadcast under USER_RATING, so only receivers inside
        // this app that are registered for BROADCAST_RATING_UPDATE get it.
        val intent = Intent(PLConstants.BROADCAST_RATING_UPDATE)
        intent.putExtra(PLConstants.USER_RATING, overallRating)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

}
