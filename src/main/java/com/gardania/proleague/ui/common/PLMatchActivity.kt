/*
 * Hosts one full-screen fragment under a shared header that shows a title and a back button; the
 * launching intent's integer id chooses which fragment. Extras from the intent are copied into
 * fields, then addFragment sends the id through a single when to a builder method. The builder
 * creates the fragment, packs the extras that screen needs into an arguments bundle and adds it to
 * fragmentContainer. A few ids also change the header margins or the background first. Afterwards
 * setTitle can replace the header text, and activeFragment returns whatever is in the container.
 */
package com.gardania.proleague.ui.common

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.gardania.proleague.R
import com.gardania.proleague.base.PLBaseActivity
import com.gardania.proleague.base.PLBaseFragment
import com.gardania.proleague.models.PLGallery
import com.gardania.proleague.models.PLNews
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.ui.account.PLAccountFragment
import com.gardania.proleague.ui.account.PLNotificationsFragment
import com.gardania.proleague.ui.clubprofile.PLClubsProfileFragment
import com.gardania.proleague.ui.clubprofile.PLMerchandiseListFragment
import com.gardania.proleague.ui.clubprofile.PLStadiumLayoutFragment
import com.gardania.proleague.ui.favorites.PLFavoriteFragment
import com.gardania.proleague.ui.feedback.PLFeedbackFragment
import com.gardania.proleague.ui.manager_profile.PLManagerProfileFragment
import com.gardania.proleague.ui.match_fixture.PLMatchFixtureFragment
import com.gardania.proleague.ui.match_live.PlMatchLiveFragment
import com.gardania.proleague.ui.match_result.PLMatchResultFragment
import com.gardania.proleague.ui.more.PLAboutUplFragment
import com.gardania.proleague.ui.more.PLContactUsFragment
import com.gardania.proleague.ui.more.PLCorporateFragment
import com.gardania.proleague.ui.more.PLFaqsFragment
import com.gardania.proleague.ui.more.PLHelpSupportFragment
import com.gardania.proleague.ui.more.PLLegalFragment
import com.gardania.proleague.ui.more.PLSocialWallFragment
import com.gardania.proleague.ui.news.PLFantasyDetailsFragment
import com.gardania.proleague.ui.news.PLGalleryDetailsFragment
import com.gardania.proleague.ui.news.PLMediaPreviewFragment
import com.gardania.proleague.ui.news.PLNewsDetailsFragment
import com.gardania.proleague.ui.player_profile.PLPlayerProfileFragment
import com.gardania.proleague.ui.player_profile.PLPlayerStatsSummaryFragment
import com.gardania.proleague.ui.profile.PLProfileFragment
import com.gardania.proleague.ui.profile.PLResetPasswordFragment
import com.gardania.proleague.ui.register.PLCompetitionFragment
import com.gardania.proleague.ui.register.PLCompleteRegisterFragment
import com.gardania.proleague.ui.register.PLRegisterFragment
import com.gardania.proleague.ui.register.PLRegisterTeamsFragment
import com.gardania.proleague.ui.settings.PLApplicationSettingsFragment
import com.gardania.proleague.ui.stadiums.PLStadiumLocationsFragment
import com.gardania.proleague.ui.syccalendar.PLSelectCompetitionFragment
import com.gardania.proleague.ui.syccalendar.PLSelectFixtureToSyncFragment
import com.gardania.proleague.ui.voting.PLManOfMonthWinnersFragment
import com.gardania.proleague.ui.voting.PLThanksForVotingFragment
import com.gardania.proleague.ui.voting.PLVoteForManOfMonthFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.app.PLConstants

/**
 * All screens share the layout from getLayoutId, so the views looked up below (header,
 * headerHolder, root, fragmentContainer and imageHeaderBack) must exist in that one layout, or
 * findViewById returns null and the casts or calls on it fail.
 */
class PLMatchActivity : PLBaseActivity() {
    /**
     * Chooses the branch in addFragment. It is 0 when FRAGMENT_ID is absent, and an id that
     * matches no branch adds nothing, leaving the container empty.
     */
    private var fragmentId: Int = 0
    private var fragmentTitle: String? = null
    /**
     * Holds the FEEDBACK_TITLE extra, which only the feedback screen receives.
     */
    private var title: String? = null
    private var news: PLNews? = null
    private var gallery: PLGallery? = null
    /**
     * Starts as true, and getIntentData also falls back to true when IS_FROM_INITIAL is missing.
     */
    private var isFromInitial: Boolean = true
    /**
     * Starts as true, but once getIntentData runs a missing IS_FROM_FAVORITE leaves it false,
     * because that read defaults to false.
     */
    private var isFromFavorite: Boolean = true
    /**
     * These three are set only when their extras are present; otherwise they stay null and are
     * passed on as null or left out, depending on the builder.
     */
    private var teamData: PLTeam? = null
    private var teamId: String? = null
    private var competitionId: String? = null

    /**
     * Copies the launch extras into the fields above, and several builders read them from there.
     * Extras that only one screen uses are read straight from the intent by that screen's builder.
     */
    override fun getIntentData() {
        fragmentId = intent.getIntExtra("FRAGMENT_ID", 0)
        fragmentTitle = intent.getStringExtra("FRAGMENT_NAME")
        isFromInitial = intent.getBooleanExtra("IS_FROM_INITIAL", true)
        isFromFavorite = intent.getBooleanExtra("IS_FROM_FAVORITE", false)
        title = intent.getStringExtra("FEEDBACK_TITLE")
        // The unchecked casts throw ClassCastException if a caller puts a Serializable of another
        // type under NEWS, GALLERY or TEAM_DATA. A missing key is skipped by the let.
        intent.getSerializableExtra("NEWS")?.let { news = it as PLNews }
        intent.getSerializableExtra("GALLERY")?.let { gallery = it as PLGallery }
        intent.getSerializableExtra("TEAM_DATA")?.let { teamData = it as PLTeam }
        // A missing TEAM_ID or COMPETITION_ID leaves the field as it was, not reset to null.
        intent.getStringExtra("TEAM_ID")?.let {
            teamId = it
        }
        intent.getStringExtra("COMPETITION_ID")?.let {
            competitionId = it
        }
    }

    /**
     * The container layout that supplies the header, back button and fragmentContainer used by the
     * methods below.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_container
    }

    /**
     * The id and title must be read before initView, because the header text and the fragment
     * choice both depend on them.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        getDataIntent()
        initView()
    }

    /**
     * Reads again only the two values initView needs, so the header and dispatch do not depend on
     * getIntentData having run first.
     */
    private fun getDataIntent() {
        fragmentId = intent.getIntExtra("FRAGMENT_ID", 0)
        fragmentTitle = intent.getStringExtra("FRAGMENT_NAME")
    }

    private fun initView() {
        // The header view must be a PLBukraMediumTextView or this cast throws. A null
        // FRAGMENT_NAME goes to PLUtils as null.
        PLUtils.setValueToView(this.findViewById<View>(R.id.header) as PLBukraMediumTextView, fragmentTitle)
        // A restored screen is removed, so the one added below is the only one and its header setup runs again.
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // The builders use commit(), which only schedules the add. The new fragment is attached
        // after initView returns, so activeFragment is still null at this point.
        addFragment()
        // Back closes the whole activity instead of popping a fragment, because no builder puts a
        // transaction on the back stack.
        findViewById<ImageView>(R.id.imageHeaderBack).setOnClickListener {
               finish()
        }
    }

    /**
     * A String argument resolves to this overload instead of the platform setTitle(CharSequence),
     * so it changes only the header view. It overwrites the FRAGMENT_NAME text set in initView.
     */
    fun setTitle(title: String) {
        PLUtils.setValueToView(this.findViewById<View>(R.id.header) as PLBukraMediumTextView, title)
    }

    /**
     * Maps fragmentId to one builder. The when has no else, so an unknown id changes neither the
     * layout nor the container.
     */
    private fun addFragment() {
        when (fragmentId) {
            PLConstants.FRAGMENT_REGISTER -> register()
            PLConstants.FRAGMENT_REGISTER_COMPETITION -> setCompetition()
            PLConstants.FRAGMENT_REGISTER_TEAM -> setTeams()
            PLConstants.FRAGMENT_REGISTER_COMPLETE -> registerComplete()
            PLConstants.FRAGMENT_PROFILE -> profile()
            PLConstants.FRAGMENT_ACCOUNT_SETTINGS -> accountSettings()
            PLConstants.FRAGMENT_FAVORITES -> favorites()
            PLConstants.FRAGMENT_APPLICATION_SETTINGS -> applicationSettings()
            PLConstants.FRAGMENT_FEEDBACK -> feedback()
            PLConstants.FRAGMENT_HELP -> help()
            PLConstants.FRAGMENT_LEGAL -> legal()
            PLConstants.FRAGMENT_CORPORATE -> corporate()
            PLConstants.FRAGMENT_NOTIFICATIONS -> notifications()
            PLConstants.FRAGMENT_STADIUM_LOCATIONS -> {
                var params: LinearLayout.LayoutParams? = null
                // headerHolder's layout params must be LinearLayout.LayoutParams, meaning its
                // parent is a LinearLayout, or this cast throws.
                var headerHolder = this.findViewById<View>(R.id.headerHolder) as LinearLayout
                params = headerHolder.getLayoutParams() as LinearLayout.LayoutParams
                // Sets all four margins to zero. Assigning the params back makes the header lay
                // out again with the new margins.
                params.setMargins(0, 0, 0, (0).toInt())
                headerHolder.setLayoutParams(params)
                var root = this.findViewById<LinearLayout>(R.id.root)
                // Replaces the root background with the transparent selector drawable, so the
                // stadium locations screen shows through where the normal background was.
                root.setBackground(PLUtils.getDrawable(this, R.drawable.transparent_selector_new))

                stadiumLocations()
            }
            PLConstants.FRAGMENT_SOCIAL_WALL -> socialWall()
            PLConstants.FRAGMENT_MAN_OF_MONTH -> manOfMonth()
            PLConstants.FRAGMENT_CONTACT_US -> contactUs()
            PLConstants.FRAGMENT_FAQ -> faq()
            PLConstants.FRAGMENT_ABOUT -> about()
            // Only the header margin is cleared here, without the background change made for the
            // stadium locations.
            PLConstants.FRAGMENT_NEWS_DETAILS -> {
                var headerHolder = this.findViewById<View>(R.id.headerHolder) as LinearLayout
                var p = headerHolder.getLayoutParams() as LinearLayout.LayoutParams
                p.setMargins(0, 0, 0, (0).toInt())
                headerHolder.setLayoutParams(p)
                newsDetails()
            }
            PLConstants.FRAGMENT_PLAYER_PROFILE -> playerProfile()
            PLConstants.FRAGMENT_CHANGE_PASSWORD -> changePassword()
            PLConstants.FRAGMENT_CLUB_PROFILE -> clubProfile()
            PLConstants.FRAGMENT_STADIUM_LAYOUT -> stadiumLayoutFragment()
            PLConstants.FRAGMENT_GALLERY_DETAILS -> galleryDetails()
            PLConstants.FRAGMENT_MEDIA_PREVIEW -> mediaPreview()
            PLConstants.FRAGMENT_MANAGER_PROFILE -> managerProfile()
            PLConstants.FRAGMENT_MATCH_LIVE -> liveMatchFragment()
            PLConstants.FRAGMENT_SYNC_SELECT_COMPETITION -> showCompetitions()
            PLConstants.FRAGMENT_SYNC_SELECT_FIXTURE -> showSelectFixture()
            PLConstants.FRAGMENT_MATCH_FIXTURE -> showMatchFixture()
            PLConstants.FRAGMENT_MATCH_RESULT -> showMatchResult()
            PLConstants.FRAGMENT_CLUB_MERCHANDISE -> showClubMerchandise()
            PLConstants.FRAGMENT_VOTE_MAN_OF_MONTH -> voteManOfTheMonth()
            PLConstants.FRAGMENT_VOTE_THANKS -> voteThanksPage()
            PLConstants.FRAGMENT_PLAYER_STATS_SUMMARY -> showPlayerStatsSummary()
            // Clears the header margins the same way as for news details, with no background
            // change.
            PLConstants.FRAGMENT_FANTASY_ITEM -> {
                var headerHolder = this.findViewById<View>(R.id.headerHolder) as LinearLayout
                var p = headerHolder.getLayoutParams() as LinearLayout.LayoutParams
                p.setMargins(0, 0, 0, (0).toInt())
                headerHolder.setLayoutParams(p)
                showFantasny()
            }
        }
    }

    /**
     * FANTASY_DATA is forwarded whatever its type, and even when null. FANTASY_URL may also be
     * null, and IS_FANTASY defaults to false.
     */
    private fun showFantasny() {
        val fragment = PLFantasyDetailsFragment()
        val bundle = Bundle()
        val fantasyData = intent.getSerializableExtra("FANTASY_DATA")
        bundle.putSerializable("FANTASY_DATA", fantasyData)
        bundle.putString("FANTASY_URL", intent.getStringExtra("FANTASY_URL"))
        bundle.putBoolean("IS_FANTASY", intent.getBooleanExtra("IS_FANTASY", false))
        fragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLFantasyDetailsFragment")
        transaction.commit()
    }

    /**
     * PLAYER_ID is copied even when absent, so the fragment finds the key with a null value.
     */
    private fun showPlayerStatsSummary() {
        val fragment = PLPlayerStatsSummaryFragment()
        val bundle = Bundle()
        bundle.putString("PLAYER_ID", intent.getStringExtra("PLAYER_ID"))
        fragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLPlayerStatsSummaryFragment")
        transaction.commit()
    }

    /**
     * Takes no arguments. The tag is the class's simple name, so findFragmentByTag can locate it
     * by that name.
     */
    private fun showClubMerchandise() {
        var fragment = PLMerchandiseListFragment()
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName).commit()
    }

    /**
     * Unlike the builders that copy extras unconditionally, only the extras present are copied
     * here. A missing one is absent from the bundle rather than stored as null.
     */
    private fun showMatchResult() {
        var fragment = PLMatchResultFragment()
        var bundle = Bundle()
        // MATCH_ID is read as any Serializable here, while the feedback builder reads the same key
        // as a String.
        val matchId = intent.getSerializableExtra("MATCH_ID")
        if (matchId != null) bundle.putSerializable("MATCH_ID", matchId)
        val seasonId = intent.getStringExtra("SEASON_ID")
        if (seasonId != null) bundle.putString("SEASON_ID", seasonId)
        // This local shadows the competitionId field, so the value comes straight from the intent.
        val competitionId = intent.getStringExtra("COMPETITION_ID")
        if (competitionId != null) bundle.putString("COMPETITION_ID", competitionId)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName).commit()
    }

    /**
     * Adds the live match screen with no arguments, tagged with the class's simple name.
     */
    private fun liveMatchFragment() {
        var fragment = PlMatchLiveFragment()
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName).commit()
    }

    /**
     * Passes an empty bundle, so arguments is non-null but has no keys.
     */
    private fun showSelectFixture() {
        val fragment = PLSelectFixtureToSyncFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLSelectFixtureToSyncFragment")
        transaction.commit()
    }

    /**
     * Attaches an empty arguments bundle and tags the fragment with its class name.
     */
    private fun showMatchFixture() {
        var fragment = PLMatchFixtureFragment()
        var bundle = Bundle()
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName).commit()
    }

    /**
     * Passes an empty bundle, like the fixture sync screen.
     */
    private fun showCompetitions() {
        val fragment = PLSelectCompetitionFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLSelectCompetitionFragment")
        transaction.commit()
    }

    /**
     * The bundle created here is never attached, so the fragment's arguments stay null. It is
     * added under the tag "PLHelpSupportFragment".
     */
    private fun corporate() {
        val fragment = PLCorporateFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLHelpSupportFragment")
        transaction.commit()
    }

    /**
     * Same pattern as corporate, with no arguments attached.
     */
    private fun help() {
        val fragment = PLHelpSupportFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLHelpSupportFragment")
        transaction.commit()
    }

    /**
     * Adds the legal screen with no arguments attached.
     */
    private fun legal() {
        val fragment = PLLegalFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLLegalFragment")
        transaction.commit()
    }

    /**
     * Forwards isFromInitial, which is true unless the caller set IS_FROM_INITIAL to false.
     */
    private fun register() {
        val fragment = PLRegisterFragment()
        val args = Bundle()
        args.putBoolean("IS_FROM_INITIAL", isFromInitial)
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLRegisterFragment")
        transaction.commit()
    }

    private fun setCompetition() {
        val fragment = PLCompetitionFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLCompetitionFragment")
        transaction.commit()
    }

    /**
     * Forwards both flags from the fields. The favorite type and the list of added clubs are
     * copied only when present, each as any Serializable.
     */
    private fun setTeams() {
        val fragment = PLRegisterTeamsFragment()
        val args = Bundle()
        args.putBoolean("IS_FROM_INITIAL", isFromInitial)
        args.putBoolean("IS_FROM_FAVORITE", isFromFavorite)
        val favoriteType = intent.getSerializableExtra("FAVORITE_TYPE")
        if (favoriteType != null) args.putSerializable("FAVORITE_TYPE", favoriteType)
        val addedClubList = intent.getSerializableExtra("ADDED_CLUB_LIST")
        if (addedClubList != null) args.putSerializable("ADDED_CLUB_LIST", addedClubList)
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLRegisterTeamsFragment")
        transaction.commit()
    }

    /**
     * Passes an empty bundle.
     */
    private fun registerComplete() {
        val fragment = PLCompleteRegisterFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLCompleteRegisterFragment")
        transaction.commit()
    }

    /**
     * Adds the profile screen with an empty bundle, under the tag "ProfileFragment".
     */
    private fun profile() {
        val fragment = PLProfileFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "ProfileFragment")
        transaction.commit()
    }

    /**
     * Adds the reset password screen under the tag "resetPasswordFragment".
     */
    private fun changePassword() {
        val fragment = PLResetPasswordFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "resetPasswordFragment")
        transaction.commit()
    }

    /**
     * Adds the account screen under the tag "accountSettingsFragment".
     */
    private fun accountSettings() {
        val fragment = PLAccountFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "accountSettingsFragment")
        transaction.commit()
    }

    /**
     * Adds the favorites screen with an empty bundle.
     */
    private fun favorites() {
        val fragment = PLFavoriteFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLFavoriteFragment")
        transaction.commit()
    }

    /**
     * Adds the application settings screen with an empty bundle.
     */
    private fun applicationSettings() {
        val fragment = PLApplicationSettingsFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLApplicationSettingsFragment")
        transaction.commit()
    }

    private fun notifications() {
        val fragment = PLNotificationsFragment()
        val args = Bundle()
        // The list is read as Parcelables of any concrete type and forwarded unchanged. If the
        // extra is absent, the key is left out.
        val notificationList = intent.getParcelableArrayListExtra<Parcelable>("NOTIFICATION_LIST")
        if (notificationList != null) args.putParcelableArrayList("NOTIFICATION_LIST", notificationList)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLNotificationsFragment")
        transaction.commit()
    }

    /**
     * Forwards the FEEDBACK_TITLE field and two extras read directly. Any of the three may be
     * null.
     */
    private fun feedback() {
        val fragment = PLFeedbackFragment()
        val args = Bundle()
        args.putString("FEEDBACK_TITLE", title)
        // getStringExtra returns null when MATCH_ID was stored as a non-String, so this screen
        // gets null for a Serializable match id.
        val matchId = intent.getStringExtra("MATCH_ID")
        args.putString("MATCH_ID", matchId)
        val matchTitle = intent.getStringExtra("MATCH_TITLE")
        args.putString("MATCH_TITLE", matchTitle)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLFeedbackFragment")
        transaction.commit()
    }

    /**
     * Runs after the branch in addFragment has already cleared the header margins and changed the
     * background.
     */
    private fun stadiumLocations() {
        val fragment = PLStadiumLocationsFragment()
        val args = Bundle()
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLStadiumLocationFragment")
        transaction.commit()
    }

    /**
     * Adds the social wall screen with no arguments attached.
     */
    private fun socialWall() {
        val fragment = PLSocialWallFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLSocialWallFragment")
        transaction.commit()
    }

    /**
     * Adds the winners list under the tag "PLManOfMonthFragment".
     */
    private fun manOfMonth() {
        val fragment = PLManOfMonthWinnersFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLManOfMonthFragment")
        transaction.commit()
    }

    /**
     * Adds the voting screen with no arguments attached.
     */
    private fun voteManOfTheMonth() {
        val fragment = PLVoteForManOfMonthFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLVoteForManOfMonthFragment")
        transaction.commit()
    }

    private fun voteThanksPage() {
        val fragment = PLThanksForVotingFragment()
        val args = Bundle()
        // Turns a null or empty id into "". For example, with no COMPETITION_ID extra the field is
        // null and the fragment receives "", so it never sees null under this key.
        args.putString("COMPETITION_ID", if (competitionId.isNullOrEmpty()){ "" } else { competitionId })
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLThanksForVotingFragment")
        transaction.commit()
    }

    /**
     * Adds the contact screen with no arguments attached.
     */
    private fun contactUs() {
        val fragment = PLContactUsFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLContactUsFragment")
        transaction.commit()
    }

    /**
     * Adds the FAQ screen with no arguments attached.
     */
    private fun faq() {
        val fragment = PLFaqsFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLFaqsFragment")
        transaction.commit()
    }

    /**
     * Adds the about screen with no arguments attached.
     */
    private fun about() {
        val fragment = PLAboutUplFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLAboutUplFragment")
        transaction.commit()
    }

    /**
     * NEWS comes from the field and may be null. The two flags default to false and are stored
     * with putSerializable as boxed Booleans.
     */
    private fun newsDetails() {
        val fragment = PLNewsDetailsFragment()
        val args = Bundle()
        args.putSerializable("NEWS", news)
        args.putSerializable("isFromHighlight",  intent.getBooleanExtra("isFromHighlight", false))
        var newsId = intent.getStringExtra("NEWS_ID")
        // NEWS_ID is stored only when present, so the fragment can tell that it is absent.
        if (newsId != null){
            args.putSerializable("NEWS_ID",
                newsId)
        }
        args.putSerializable("IS_VIDEO_THUMB",  intent.getBooleanExtra("IS_VIDEO_THUMB", false))
        fragment.setArguments(args)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLNewsDetailsFragment")
        transaction.commit()
    }
    /**
     * Forwards amenities, cover image and name, each only when the intent carries it.
     */
    private fun stadiumLayoutFragment() {
        val fragment = PLStadiumLayoutFragment()
        val args = Bundle()
        val stadium_amenities = intent.getSerializableExtra("STADIUM_AMENITIES")
        if (stadium_amenities != null) args.putSerializable("STADIUM_AMENITIES", stadium_amenities)
        val stadium_cover_image = intent.getStringExtra("STADIUM_COVER_IMAGE")
        if (stadium_cover_image != null) args.putString("STADIUM_COVER_IMAGE", stadium_cover_image)
        val stadiumName = intent.getStringExtra("STADIUM_NAME")
        if (stadiumName != null) args.putString("STADIUM_NAME", stadiumName)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLStadiumLayoutFragment")
        transaction.commit()
    }

    /**
     * TEAM_DATA is forwarded even when null, while TEAM_ID is added only when getIntentData found
     * it.
     */
    private fun clubProfile() {
        val fragment = PLClubsProfileFragment()
        val args = Bundle()
        args.putSerializable("TEAM_DATA", teamData)
        // Falls back to false when there is no intent or no IS_STATS extra.
        args.putBoolean("IS_STATS", if (intent == null) false else intent.getBooleanExtra("IS_STATS", false))
        if (teamId != null) args.putString("TEAM_ID", teamId)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLClubsProfileFragment")
        transaction.commit()
    }

    /**
     * Both ids come straight from the intent and are stored even when null. This differs from
     * showMatchResult, which leaves missing keys out.
     */
    private fun playerProfile() {
        val fragment = PLPlayerProfileFragment()
        val args = Bundle()
        args.putString("PLAYER_ID", intent.getStringExtra("PLAYER_ID"))
        args.putString("COMPETITION_ID", intent.getStringExtra("COMPETITION_ID"))
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLPlayerProfileFragment")
        transaction.commit()
    }

    /**
     * Adds the manager profile with no arguments attached.
     */
    private fun managerProfile() {
        val fragment = PLManagerProfileFragment()
        val args = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLManagerProfileFragment")
        transaction.commit()
    }

    /**
     * Forwards the gallery read in getIntentData, which may be null.
     */
    private fun galleryDetails() {
        val fragment = PLGalleryDetailsFragment()
        val args = Bundle()
        args.putSerializable("GALLERY", gallery)
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLGalleryDetailsFragment")
        transaction.commit()
    }

    /**
     * MEDIAS is copied only when present. CURRENT_POSITION defaults to 0, which is the first item,
     * and is stored as a boxed Int.
     */
    private fun mediaPreview() {
        val fragment = PLMediaPreviewFragment()
        val args = Bundle()
        val medias = intent.getSerializableExtra("MEDIAS")
        if (medias != null) args.putSerializable("MEDIAS", medias)
        args.putSerializable("CURRENT_POSITION", intent.getIntExtra("CURRENT_POSITION", 0))
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, "PLMediaPreviewFragment")
        transaction.commit()
    }

    /**
     * Returns the fragment in the container, or null when the container is empty, the add has not
     * been executed yet, or the fragment is not a PLBaseFragment.
     */
    protected val activeFragment: PLBaseFragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? PLBaseFragment
}
