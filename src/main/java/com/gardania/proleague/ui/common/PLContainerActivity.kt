/*
 * Shows one full-screen fragment inside a shared header layout, picked by an integer screen id in
 * the launching intent. First the intent extras are read into fields. Then the header text is set,
 * any restored fragment is cleared from the container, and addFragment hands the id to a builder.
 * Each builder packs a Bundle of arguments and adds its fragment to the container with an
 * asynchronous commit. Some builders use the cached fields and others read the intent directly
 * when they run. Once the fragment is live, activity results and back presses are passed to it by
 * type through getActiveFragment.
 */
package com.gardania.proleague.ui.common

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import com.gardania.proleague.ui.syccalendar.PLSelectTeamFragment
import com.gardania.proleague.ui.voting.PLManOfMonthWinnersFragment
import com.gardania.proleague.ui.voting.PLManOfYearWinnersFragment
import com.gardania.proleague.ui.voting.PLThanksForSeasonVotingFragment
import com.gardania.proleague.ui.voting.PLThanksForVotingFragment
import com.gardania.proleague.ui.voting.PLVoteForManOfMonthFragment
import com.gardania.proleague.ui.voting.PLVoteForManOfYearFragment
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraMediumTextView
import com.gardania.proleague.app.PLConstants

/**
 * Each instance hosts at most one fragment from addFragment, picked when initView runs. Nothing in
 * this class swaps that fragment later, so showing a different screen takes another launch with a
 * different FRAGMENT_ID.
 */
class PLContainerActivity : PLBaseActivity() {
    /**
     * Screen id that addFragment compares with the PLConstants values. It is 0 when the intent has
     * no FRAGMENT_ID, and an id that matches no branch leaves the container empty.
     */
    private var fragmentId: Int = 0
    private var fragmentTitle: String? = null
    /**
     * Defaults to true both here and when the extra is missing. The register, register-teams and
     * register-complete builders pass it on.
     */
    private var isFromInitial: Boolean = true
    /**
     * Starts as true, but getIntentData replaces it with false when IS_FROM_FAVORITE is absent.
     * Only setTeams reads it.
     */
    private var isFromFavorite: Boolean = true
    /**
     * Holds the FEEDBACK_TITLE extra and is read only by feedback.
     */
    private var title: String? = null
    /**
     * news, gallery, teamData, teamId and competitionId are set only in getIntentData. The
     * builders that read them see null unless that method has run before addFragment.
     */
    private var news: PLNews? = null
    private var gallery: PLGallery? = null
    private var teamData: PLTeam? = null
    private var teamId: String? = null
    private var competitionId: String? = null

    /**
     * Fills the fields from the launching intent. Each let block assigns only when the extra is
     * present, so a missing extra leaves its field at the initial null.
     */
    override fun getIntentData() {
        fragmentId = intent.getIntExtra("FRAGMENT_ID", 0)
        fragmentTitle = intent.getStringExtra("FRAGMENT_NAME")
        isFromInitial = intent.getBooleanExtra("IS_FROM_INITIAL", true)
        isFromFavorite = intent.getBooleanExtra("IS_FROM_FAVORITE", false)
        title = intent.getStringExtra("FEEDBACK_TITLE")
        // These casts are not checked at compile time: a Serializable of another class under NEWS,
        // GALLERY or TEAM_DATA throws ClassCastException here.
        intent.getSerializableExtra("NEWS")?.let { news = it as PLNews }
        intent.getSerializableExtra("GALLERY")?.let { gallery = it as PLGallery }
        intent.getSerializableExtra("TEAM_DATA")?.let { teamData = it as PLTeam }
        // TEAM_ID and COMPETITION_ID are read as Strings. A missing or non-String extra leaves the
        // field as it was.
        intent.getStringExtra("TEAM_ID")?.let { teamId = it }
        intent.getStringExtra("COMPETITION_ID")?.let { competitionId = it }

    }

    /**
     * The layout must contain every view looked up by id in this class: header, headerHolder,
     * root, imageHeaderBack and fragmentContainer. If one is missing, findViewById returns null
     * and the Kotlin calls on it throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_container
    }

    /**
     * The id and title must be read before initView, because initView uses the title for the
     * header and addFragment uses the id to choose the fragment.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        getDataIntent()
        initView()
    }

    /**
     * Reads FRAGMENT_ID and FRAGMENT_NAME again, with the same defaults as getIntentData. The
     * values initView uses therefore come straight from the intent at this point.
     */
    private fun getDataIntent() {
        fragmentId = intent.getIntExtra("FRAGMENT_ID", 0)
        fragmentTitle = intent.getStringExtra("FRAGMENT_NAME")
    }

    /**
     * The header text is set before the fragment is added, and a null fragmentTitle is passed to
     * PLUtils.setValueToView unchanged.
     */
    private fun initView() {
        PLUtils.setValueToView(findViewById<PLBukraMediumTextView>(R.id.header), fragmentTitle)
        // A restored screen is removed, so the one added below is the only one and its header setup runs again.
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        // addFragment only schedules the add. Until that transaction runs on the main thread,
        // findFragmentById on the container can still return null.
        addFragment()
        // The header back arrow always finishes the activity and skips onBackPressed, including
        // the panel handling there.
        findViewById<ImageView>(R.id.imageHeaderBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Writes to the header view only. Because it takes a String, calls with a String resolve here
     * instead of to Activity.setTitle(CharSequence), and the window title is left alone. A
     * fragment can call it to change the header after startup.
     */
    fun setTitle(title: String) {
        PLUtils.setValueToView(findViewById<PLBukraMediumTextView>(R.id.header), title)
    }

    /**
     * Sends fragmentId to one builder. Every builder follows the same steps: create the fragment,
     * optionally fill a Bundle and set it as arguments, add the fragment to fragmentContainer
     * under a tag, and commit. It uses add, not replace, so a second call without a removal would
     * stack two fragments; initView removes any existing one first.
     */
    private fun addFragment() {
        when (fragmentId) {
            PLConstants.FRAGMENT_REGISTER -> register()
            PLConstants.FRAGMENT_REGISTER_COMPETITION -> setCompetition()
            PLConstants.FRAGMENT_REGISTER_TEAM -> setTeams()
            PLConstants.FRAGMENT_REGISTER_COMPLETE -> registerComplete()
            PLConstants.FRAGMENT_PROFILE -> profile()
            PLConstants.FRAGMENT_CHANGE_PASSWORD -> changePassword()
            PLConstants.FRAGMENT_ACCOUNT_SETTINGS -> accountSettings()
            PLConstants.FRAGMENT_FAVORITES -> favorites()
            PLConstants.FRAGMENT_APPLICATION_SETTINGS -> applicationSettings()
            PLConstants.FRAGMENT_FEEDBACK -> feedback()
            PLConstants.FRAGMENT_HELP -> help()
            PLConstants.FRAGMENT_LEGAL -> legal()
            PLConstants.FRAGMENT_CORPORATE -> corporate()
            PLConstants.FRAGMENT_NOTIFICATIONS -> notifications()
            PLConstants.FRAGMENT_STADIUM_LOCATIONS -> {
                // The cast assumes headerHolder sits inside a LinearLayout parent; any other
                // parent type throws ClassCastException here. The params are assigned back after
                // setMargins so that the view lays out again with zero margins.
                val headerParams = (findViewById<LinearLayout>(R.id.headerHolder)).layoutParams as LinearLayout.LayoutParams
                // The stadium locations, news details and fantasy item screens clear all four
                // margins of headerHolder; this one also swaps the root background before its
                // fragment is added.
                headerParams.setMargins(0, 0, 0, 0)
                (findViewById<LinearLayout>(R.id.headerHolder)).layoutParams = headerParams
                findViewById<LinearLayout>(R.id.root).background = PLUtils.getDrawable(this, R.drawable.transparent_selector_new)
                stadiumLocations()
            }
            PLConstants.FRAGMENT_SOCIAL_WALL -> socialWall()
            PLConstants.FRAGMENT_MAN_OF_MONTH -> manOfMonth()
            PLConstants.FRAGMENT_VOTE_MAN_OF_MONTH -> voteManOfTheMonth()
            PLConstants.FRAGMENT_VOTE_THANKS -> voteThanksPage()
            PLConstants.FRAGMENT_CONTACT_US -> contactUs()
            PLConstants.FRAGMENT_FAQ -> faq()
            PLConstants.FRAGMENT_ABOUT -> about()
            // Same zero-margin header reset as the stadium locations branch, but the root
            // background is left unchanged.
            PLConstants.FRAGMENT_NEWS_DETAILS -> {
                val headerParams = (findViewById<LinearLayout>(R.id.headerHolder)).layoutParams as LinearLayout.LayoutParams
                headerParams.setMargins(0, 0, 0, 0)
                (findViewById<LinearLayout>(R.id.headerHolder)).layoutParams = headerParams
                newsDetails()
            }
            PLConstants.FRAGMENT_PLAYER_PROFILE -> playerProfile()
            PLConstants.FRAGMENT_STADIUM_LAYOUT -> {
                stadiumLayoutFragment()
            }
            PLConstants.FRAGMENT_CLUB_PROFILE -> {
                clubProfile()
            }
            PLConstants.FRAGMENT_GALLERY_DETAILS -> {
                galleryDetails()
            }
            PLConstants.FRAGMENT_MEDIA_PREVIEW -> {
                mediaPreview()
            }
            PLConstants.FRAGMENT_MANAGER_PROFILE -> {
                managerProfile()
            }
            PLConstants.FRAGMENT_MATCH_LIVE -> {
                liveMatchFragment()
            }
            PLConstants.FRAGMENT_SYNC_SELECT_COMPETITION -> {
                showCompetitions()
            }
            PLConstants.FRAGMENT_SYNC_SELECT_FIXTURE -> {
                showSelectFixture()
            }
            PLConstants.FRAGMENT_MATCH_FIXTURE -> {
                showMatchFixture()
            }
            PLConstants.FRAGMENT_MATCH_RESULT -> {
                showMatchResult()
            }
            PLConstants.FRAGMENT_CLUB_MERCHANDISE -> {
                showClubMerchandise()
            }
            PLConstants.FRAGMENT_PLAYER_STATS_SUMMARY -> {
                showPlayerStatsSummary()
            }
            // The same header margin reset is done before the fantasy item fragment is added.
            PLConstants.FRAGMENT_FANTASY_ITEM -> {
                val headerParams = (findViewById<LinearLayout>(R.id.headerHolder)).layoutParams as LinearLayout.LayoutParams
                headerParams.setMargins(0, 0, 0, 0)
                (findViewById<LinearLayout>(R.id.headerHolder)).layoutParams = headerParams
                showFantasny()
            }
            PLConstants.FRAGMENT_SYNC_SELECT_TEAM -> {
                showSyncTeams()
            }
            PLConstants.FRAGMENT_MAN_OF_YEAR -> manOfYear()
            PLConstants.FRAGMENT_VOTE_MAN_OF_YEAR -> voteManOfTheYear()
            PLConstants.FRAGMENT_SEASON_VOTE_THANKS -> seasonVoteThanksPage()

        }
    }

    /**
     * Copies three fantasy extras from the intent. FANTASY_DATA and FANTASY_URL are put even when
     * missing, which stores null under the key, while IS_FANTASY becomes false when missing.
     */
    private fun showFantasny() {

        val fantasyDetailsFragment = PLFantasyDetailsFragment()

        //POST DATA TO FRAGMENT
        val fantasyData = Bundle()
        fantasyData.putSerializable("FANTASY_DATA",
                intent.getSerializableExtra("FANTASY_DATA"))

        fantasyData.putString("FANTASY_URL",
                intent.getStringExtra("FANTASY_URL"))
        fantasyData.putBoolean("IS_FANTASY",
                intent.getBooleanExtra("IS_FANTASY",false))

        fantasyDetailsFragment.arguments = fantasyData

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Like most builders here, this one tags the fragment with its simple class name, so
        // findFragmentByTag can find it by that name.
        transaction.add(R.id.fragmentContainer, fantasyDetailsFragment, PLFantasyDetailsFragment::class.java.simpleName)
        transaction.commit()

    }

    /**
     * PLAYER_ID is copied as it is, null included.
     */
    private fun showPlayerStatsSummary() {
        val fragment = PLPlayerStatsSummaryFragment()
        val data = Bundle()
        data.putString("PLAYER_ID",
                intent.getStringExtra("PLAYER_ID"))
        fragment.arguments = data
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, PLPlayerStatsSummaryFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set, so the fragment gets no extras from this activity.
     */
    private fun showClubMerchandise() {
        val fragment = PLMerchandiseListFragment()

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName)
        transaction.commit()
    }

    /**
     * Each key is copied only when the intent holds it, so the fragment finds the key absent
     * instead of mapped to null. MATCH_ID is read as a Serializable while SEASON_ID and
     * COMPETITION_ID are read as Strings. COMPETITION_ID comes from the intent here, not from the
     * competitionId field.
     */
    private fun showMatchResult() {
        val matchResultFragment = PLMatchResultFragment()

        val arguments = Bundle()
        if (intent.getSerializableExtra("MATCH_ID") != null) {
            arguments.putSerializable("MATCH_ID",
                    intent.getSerializableExtra("MATCH_ID"))
        }
        if (intent.getStringExtra("SEASON_ID") != null) {
            arguments.putString("SEASON_ID",
                    intent.getStringExtra("SEASON_ID"))
        }
        if (intent.getStringExtra("COMPETITION_ID") != null) {
            arguments.putString("COMPETITION_ID",
                    intent.getStringExtra("COMPETITION_ID"))
        }

        matchResultFragment.arguments = arguments

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, matchResultFragment, matchResultFragment.javaClass.simpleName)
        transaction.commit()
    }


    /**
     * Adds the live match fragment with no arguments.
     */
    private fun liveMatchFragment() {
        val fragment = PlMatchLiveFragment()

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName)
        transaction.commit()
    }

    /**
     * The fragment gets an empty Bundle, so its arguments are non-null but hold no keys.
     */
    private fun showSelectFixture() {
        val fragment = PLSelectFixtureToSyncFragment()

        //POST DATA TO FRAGMENT
        val mData = Bundle()

        fragment.arguments = mData

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, PLSelectFixtureToSyncFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * As with the fixture picker, the arguments are an empty Bundle.
     */
    private fun showMatchFixture() {
        val matchFixture = PLMatchFixtureFragment()

        var arguments = Bundle()

        matchFixture.arguments = arguments

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, matchFixture, matchFixture.javaClass.simpleName)
        transaction.commit()
    }

    /**
     * Hands all of the intent's extras to the fragment, FRAGMENT_ID and FRAGMENT_NAME included. If
     * the intent carries no extras, intent.extras is null and the fragment's arguments stay null.
     */
    private fun showSyncTeams() {
        val fragment = PLSelectTeamFragment()

        //POST DATA TO FRAGMENT
        val mData = intent.extras

        fragment.arguments = mData

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, PLSelectTeamFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * The arguments are an empty Bundle, as with the fixture picker.
     */
    private fun showCompetitions() {
        val fragment = PLSelectCompetitionFragment()

        //POST DATA TO FRAGMENT
        val mData = Bundle()

        fragment.arguments = mData

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, fragment, PLSelectCompetitionFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set on the fragment.
     */
    private fun corporate() {
        val registerFragment = PLCorporateFragment()
        val helpSupportFragmentData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, registerFragment, PLHelpSupportFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set on the fragment.
     */
    private fun help() {
        val registerFragment = PLHelpSupportFragment()
        val helpSupportFragmentData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, registerFragment, PLHelpSupportFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set on the fragment.
     */
    private fun legal() {
        val registerFragment = PLLegalFragment()
        val helpSupportFragmentData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, registerFragment, PLLegalFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Passes only IS_FROM_INITIAL, taken from the field rather than read from the intent again.
     */
    private fun register() {
        val registerFragment = PLRegisterFragment()

        //POST DATA TO FRAGMENT
        val mData = Bundle()
        mData.putBoolean("IS_FROM_INITIAL", isFromInitial)

        registerFragment.arguments = mData

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, registerFragment, PLRegisterFragment::class.java.simpleName)
        transaction.commit()
    }

    private fun setCompetition() {
        val competitionFragment = PLCompetitionFragment()
        val mData = Bundle()
        competitionFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, competitionFragment, PLCompetitionFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Both flags are always put. FAVORITE_TYPE and ADDED_CLUB_LIST are copied only when the intent
     * has them, and they are passed through without a cast, so they keep whatever types the caller
     * sent.
     */
    private fun setTeams() {
        val mRegisterTeamsFragment = PLRegisterTeamsFragment()
        //POST DATA TO FRAGMENT
        val mData = Bundle()
        mData.putBoolean("IS_FROM_INITIAL", isFromInitial)
        mData.putBoolean("IS_FROM_FAVORITE", isFromFavorite)
        val favType = intent?.getSerializableExtra("FAVORITE_TYPE")
        if (favType != null) {
            mData.putSerializable("FAVORITE_TYPE", favType)
        }
        val addedList = intent?.getSerializableExtra("ADDED_CLUB_LIST")
        if (addedList != null) {
            mData.putSerializable("ADDED_CLUB_LIST", addedList)
        }

        mRegisterTeamsFragment.arguments = mData

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, mRegisterTeamsFragment, PLRegisterTeamsFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Passes only IS_FROM_INITIAL from the field.
     */
    private fun registerComplete() {
        val mCompleteRegisterFragment = PLCompleteRegisterFragment()

        //POST DATA TO FRAGMENT
        val mData = Bundle()
        mData.putBoolean("IS_FROM_INITIAL", isFromInitial)
        mCompleteRegisterFragment.arguments = mData

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, mCompleteRegisterFragment, PLCompleteRegisterFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Tagged with the literal "ProfileFragment" instead of the class simple name, so a tag lookup
     * must use this exact string. The reset-password and account fragments below also use fixed
     * literal tags.
     */
    private fun profile() {
        val profileFragment = PLProfileFragment()
        val mData = Bundle()
        profileFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, profileFragment, "ProfileFragment")
        transaction.commit()
    }

    private fun changePassword() {
        val changePassword = PLResetPasswordFragment()
        val mData = Bundle()
        changePassword.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, changePassword, "resetPasswordFragment")
        transaction.commit()
    }

    private fun accountSettings() {
        val accountFragment = PLAccountFragment()
        val mData = Bundle()
        accountFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, accountFragment, "accountSettingsFragment")
        transaction.commit()
    }

    private fun favorites() {
        val favoriteFragment = PLFavoriteFragment()
        val mData = Bundle()
        favoriteFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, favoriteFragment, PLFavoriteFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * The fragment gets an empty Bundle as arguments.
     */
    private fun applicationSettings() {
        val applicationSettingsFragment = PLApplicationSettingsFragment()
        val mData = Bundle()
        applicationSettingsFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, applicationSettingsFragment, PLApplicationSettingsFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * The list is copied only when present. Its elements are read as plain Parcelable, so no
     * element type is checked here.
     */
    private fun notifications() {
        val notificationsFragment = PLNotificationsFragment()
        val bundle = Bundle()
        val notification = intent?.getParcelableArrayListExtra<Parcelable>(
                "NOTIFICATION_LIST")
        if (notification != null) {
            bundle.putParcelableArrayList("NOTIFICATION_LIST", notification)
        }
        notificationsFragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, notificationsFragment, PLNotificationsFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * FEEDBACK_TITLE comes from the field filled in getIntentData. MATCH_ID and MATCH_TITLE are
     * read from the intent now and may be null. MATCH_ID is read as a String here, whereas
     * showMatchResult reads the same key as a Serializable.
     */
    private fun feedback() {
        val feedbackFragment = PLFeedbackFragment()
        val bundle = Bundle()
        bundle.putString("FEEDBACK_TITLE", title)
        bundle.putString("MATCH_ID", intent.getStringExtra("MATCH_ID"))
        bundle.putString("MATCH_TITLE", intent.getStringExtra("MATCH_TITLE"))
        feedbackFragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, feedbackFragment, PLFeedbackFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Tagged "PLStadiumLocationFragment", with an empty Bundle as arguments.
     */
    private fun stadiumLocations() {
        val stadiumLocationFragment = PLStadiumLocationsFragment()
        val bundle = Bundle()
        stadiumLocationFragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, stadiumLocationFragment, "PLStadiumLocationFragment")
        transaction.commit()
    }

    /**
     * No arguments are set; the tag is the class simple name.
     */
    private fun socialWall() {
        val socialWallFragment = PLSocialWallFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, socialWallFragment, PLSocialWallFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Tagged with the literal "PLManOfMonthFragment"; no arguments are set.
     */
    private fun manOfMonth() {
        val manOfMonthFragment = PLManOfMonthWinnersFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, manOfMonthFragment, "PLManOfMonthFragment")
        transaction.commit()
    }

    /**
     * No arguments are set on the voting fragment.
     */
    private fun voteManOfTheMonth() {
        val voteForManOfMonth = PLVoteForManOfMonthFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, voteForManOfMonth, PLVoteForManOfMonthFragment::class.java.simpleName)
        transaction.commit()

    }

    /**
     * A missing competitionId still puts the key, with an empty string, so the fragment always
     * finds a non-null String under COMPETITION_ID.
     */
    private fun voteThanksPage() {
        val thanksForVotingFragment = PLThanksForVotingFragment()
        val mData = Bundle()
        mData.putString("COMPETITION_ID", competitionId ?: "")
        thanksForVotingFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, thanksForVotingFragment, PLThanksForVotingFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Tagged with the literal "PLManOfYearFragment"; no arguments are set.
     */
    private fun manOfYear() {
        val manOfYearFragment = PLManOfYearWinnersFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, manOfYearFragment, "PLManOfYearFragment")
        transaction.commit()
    }

    /**
     * No arguments are set on the voting fragment.
     */
    private fun voteManOfTheYear() {
        val voteForManOfYearFragment = PLVoteForManOfYearFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, voteForManOfYearFragment, PLVoteForManOfYearFragment::class.java.simpleName)
        transaction.commit()

    }

    /**
     * Passes COMPETITION_ID the same way as voteThanksPage, with an empty string when the field is
     * null.
     */
    private fun seasonVoteThanksPage() {
        val thanksForSeasonVotingFragment = PLThanksForSeasonVotingFragment()
        val mData = Bundle()
        mData.putString("COMPETITION_ID", competitionId ?: "")
        thanksForSeasonVotingFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, thanksForSeasonVotingFragment, PLThanksForSeasonVotingFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set.
     */
    private fun contactUs() {
        val contactUsFragment = PLContactUsFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, contactUsFragment, PLContactUsFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set.
     */
    private fun faq() {
        val faqsFragment = PLFaqsFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, faqsFragment, PLFaqsFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set.
     */
    private fun about() {
        val aboutUplFragment = PLAboutUplFragment()
        val mData = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, aboutUplFragment, PLAboutUplFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * news is null when the intent had no NEWS extra, and it is put anyway. The two flags default
     * to false and are stored as boxed Booleans through putSerializable. NEWS_ID is copied only
     * when present.
     */
    private fun newsDetails() {
        val newsFragment = PLNewsDetailsFragment()
        val mData = Bundle()
        mData.putSerializable("NEWS", news)
        mData.putSerializable("isFromHighlight", intent.getBooleanExtra("isFromHighlight", false))
        if (intent.getStringExtra("NEWS_ID") != null) {
            mData.putSerializable("NEWS_ID", intent.getStringExtra("NEWS_ID"))
        }
        mData.putSerializable("IS_VIDEO_THUMB", intent.getBooleanExtra("IS_VIDEO_THUMB", false))
        newsFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, newsFragment, PLNewsDetailsFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Each of the three stadium extras is copied only when present, so absent ones stay absent in
     * the arguments.
     */
    private fun stadiumLayoutFragment() {
        val stadiumLayoutFragment = PLStadiumLayoutFragment()
        val data = Bundle()
        if (intent.getSerializableExtra("STADIUM_AMENITIES") != null) {
            data.putSerializable("STADIUM_AMENITIES", intent.getSerializableExtra("STADIUM_AMENITIES"))
        }
        if (intent.getStringExtra("STADIUM_COVER_IMAGE") != null) {
            data.putString("STADIUM_COVER_IMAGE", intent.getStringExtra("STADIUM_COVER_IMAGE"))
        }
        if (intent.getStringExtra("STADIUM_NAME") != null) {
            data.putString("STADIUM_NAME", intent.getStringExtra("STADIUM_NAME"))
        }
        stadiumLayoutFragment.arguments = data
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, stadiumLayoutFragment, PLStadiumLayoutFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * teamData is put even when null. The safe call on intent makes the IS_STATS read nullable,
     * and comparing it with true turns it back into a plain Boolean that is false when missing.
     * TEAM_ID is added only when the field is non-null.
     */
    private fun clubProfile() {
        val clubsProfileFragment = PLClubsProfileFragment()
        val bundle = Bundle()
        bundle.putSerializable("TEAM_DATA", teamData)
        bundle.putBoolean("IS_STATS", intent?.getBooleanExtra("IS_STATS", false) == true)
        if (teamId != null) {
            bundle.putString("TEAM_ID", teamId)
        }
        clubsProfileFragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, clubsProfileFragment, PLClubsProfileFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Both ids are copied as they are, null included. COMPETITION_ID comes from the intent rather
     * than from the competitionId field.
     */
    private fun playerProfile() {
        val playerProfileFragment = PLPlayerProfileFragment()
        val data = Bundle()
        data.putString("PLAYER_ID",
                intent.getStringExtra("PLAYER_ID"))
        data.putString("COMPETITION_ID",
                intent.getStringExtra("COMPETITION_ID"))
        playerProfileFragment.arguments = data
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, playerProfileFragment, PLPlayerProfileFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * No arguments are set on the manager profile fragment.
     */
    private fun managerProfile() {
        val playerProfileFragment = PLManagerProfileFragment()
        val data = Bundle()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, playerProfileFragment, PLManagerProfileFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * gallery comes from the field set in getIntentData and is put even when null.
     */
    private fun galleryDetails() {
        val galleryDetailsFragment = PLGalleryDetailsFragment()
        val mData = Bundle()
        mData.putSerializable("GALLERY", gallery)
        galleryDetailsFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, galleryDetailsFragment, PLGalleryDetailsFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * MEDIAS is copied only when present. CURRENT_POSITION defaults to 0 and is stored as a boxed
     * Int through putSerializable.
     */
    private fun mediaPreview() {
        val mediaPreviewFragment = PLMediaPreviewFragment()
        val mData = Bundle()
        intent.getSerializableExtra("MEDIAS")?.let { mData.putSerializable("MEDIAS", it) }
        mData.putSerializable("CURRENT_POSITION", intent.getIntExtra("CURRENT_POSITION", 0))
        mediaPreviewFragment.arguments = mData
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragmentContainer, mediaPreviewFragment, PLMediaPreviewFragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Returns whatever sits in fragmentContainer, narrowed to PLBaseFragment. It returns null when
     * the container is empty, when the add scheduled by addFragment has not run yet, or when the
     * fragment is not a PLBaseFragment.
     */
    protected fun getActiveFragment(): PLBaseFragment? {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        return if (fragment is PLBaseFragment) {
            fragment
        } else null
    }

    /**
     * Passes the result to the first matching type among the register, profile and feedback
     * fragments through their onActivityResultCallBack. It then always calls super, so the
     * framework's usual delivery of the result still runs after the forward.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each branch calls getActiveFragment again for its cast. It returns the same fragment
        // within one call, because nothing in this method changes the container.
        if (getActiveFragment() is PLRegisterFragment) {
            (getActiveFragment() as PLRegisterFragment).onActivityResultCallBack(requestCode, resultCode, data)
        } else if (getActiveFragment() is PLProfileFragment) {
            (getActiveFragment() as PLProfileFragment).onActivityResultCallBack(requestCode, resultCode, data)
        } else if (getActiveFragment() is PLFeedbackFragment) {
            (getActiveFragment() as PLFeedbackFragment).onActivityResultCallBack(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * For the register, register-complete, feedback and profile fragments, back only calls
     * collapsePanel and super is skipped, so whether those screens can be left depends on
     * collapsePanel. Every other screen falls through to super. No builder here adds a back stack
     * entry, so that path has no fragment transaction to pop.
     */
    override fun onBackPressed() {
        if (getActiveFragment() is PLRegisterFragment) {
            (getActiveFragment() as PLRegisterFragment).collapsePanel()
        } else if (getActiveFragment() is PLCompleteRegisterFragment) {
            (getActiveFragment() as PLCompleteRegisterFragment).collapsePanel()
        } else if (getActiveFragment() is PLFeedbackFragment) {
            (getActiveFragment() as PLFeedbackFragment).collapsePanel()
        } else if (getActiveFragment() is PLProfileFragment) {
            (getActiveFragment() as PLProfileFragment).collapsePanel()
        } else {
            super.onBackPressed()
        }
    }

}
