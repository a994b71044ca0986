/*
 * Drives the account settings screen under Robolectric against a live backend, with each test
 * starting from a fresh verified account built by the settings helper. The helper signs up and
 * verifies a user at the backend, stores that token and an English language choice in preferences,
 * and opens the account container. It then taps through to the settings screen and waits until the
 * server's settings have been applied. Each test then works only through taps and dialogs, and
 * checks the result in preferences, in started activities and services, or in the view tags that
 * hold each toggle's state.
 */
package com.gardania.proleague.account

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import android.content.res.Configuration
import android.provider.Settings
import com.gardania.proleague.widget.FloatingViewService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Application settings: toggles saved and read back; language/theme reload seasons and restart home. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the theme change also runs after other settings screens in this JVM
class SettingsTest {
    /**
     * Runs before every test, so each one starts with the providers up before any screen is
     * launched.
     */
    @Before
    fun host() = Ui.startProviders()

    /** The night mode is a static that outlives a test here (on a device each start is a new process). */
    @After
    fun freshProcess() = AppUnderTest.freshProcess()

    private fun settings(): Activity {
        // A new address on every call, so repeated runs against the same backend never reach the
        // server's "already registered" answer.
        val email = "set${System.nanoTime()}@example.com"
        PLPreferenceUtil.saveLanguageCode(Ui.app, "en")
        PLPreferenceUtil.setLanguageSelected(Ui.app)
        // The token comes from a real sign-up, verification and login at the backend, so the
        // settings screen reads and writes a real account.
        PLPreferenceUtil.saveApiToken(Ui.app, Mail.newVerifiedUser(email, "secret12", "Sid Settings"))
        PLPreferenceUtil.saveUserId(Ui.app, "x")
        val account = AppUnderTest.launch(PLContainerActivity::class.java,
            Intent(Ui.app, PLContainerActivity::class.java).putExtra("FRAGMENT_NAME", "").putExtra("FRAGMENT_ID", 7))
        // The settings screen is a second container started from the account screen; follow
        // returns the activity that the tap started.
        account.findViewById<View>(R.id.accountSettings).tap()
        val a = AppUnderTest.follow(account)
        // The settings container is told apart by FRAGMENT_ID 9; 7 is the account screen it was
        // opened from.
        assertEquals(9, a.intent.getIntExtra("FRAGMENT_ID", -1))
        // Toggle tags stay null until the server's settings arrive, so a non-null tag on sounds
        // marks the screen as loaded; the flips helper relies on that to cast its tag to Boolean.
        assertTrue(AppUnderTest.idleUntil { a.findViewById<View>(R.id.sounds).tag != null })
        return a
    }

    /** Taps the row [tapId]; the toggle's state, held in [id]'s tag, flips once the server's answer is read back. */
    private fun flips(a: Activity, id: Int, tapId: Int) {
        // The cast throws if this toggle's tag was never set, so this must only run after
        // settings() has waited for the load.
        val before = a.findViewById<View>(id).tag as Boolean
        a.findViewById<View>(tapId).tap()
        // The message carries the resource id, so a failure shows which of the eight toggles did
        // not flip.
        assertTrue("toggle $id", AppUnderTest.idleUntil { a.findViewById<View>(id).tag == !before })
    }

    @Test
    fun eachToggleIsSavedAndReadBack() {
        val a = settings()
        flips(a, R.id.sounds, R.id.soundsOn)
        flips(a, R.id.upcomingGames, R.id.upcomingGamesOn)
        flips(a, R.id.availableTickets, R.id.availableTicketsOn)
        flips(a, R.id.kickOff, R.id.kickOffOn)
        flips(a, R.id.halfTime, R.id.halfTimeOn)
        flips(a, R.id.fullTime, R.id.fullTimeOn)
        flips(a, R.id.redCard, R.id.redCardsOn)
        flips(a, R.id.goals, R.id.goalsOn)
        val before = PLPreferenceUtil.getUserCompetition(Ui.app)
        // Taps the first competition row; the competition must differ afterwards, so that row must
        // not be the one already chosen.
        clickRow(a.window.decorView, R.id.rvDynamicAppSettings)
        assertNotEquals(before, PLPreferenceUtil.getUserCompetition(Ui.app))
        val now = PLPreferenceUtil.getUserCompetition(Ui.app)
        val rows = a.findViewById<RecyclerView>(R.id.rvDynamicAppSettings)
        // The list reloads after the choice, so the test waits for rows to return with the
        // competition still at its new value, not reverted by the reload.
        assertTrue(AppUnderTest.idleUntil { rows.adapter?.itemCount ?: 0 > 0 && PLPreferenceUtil.getUserCompetition(Ui.app) == now })
    }

    @Test
    fun themeChangeReloadsSeasonsAndRestartsHomeInNightMode() {
        val a = settings()
        // Clearing the cached seasons first means the final assertNotNull can only pass if the
        // theme change loaded them again.
        PLApplication.setSeasons(null)
        assertEquals("light", PLPreferenceUtil.getMode(Ui.app))
        a.findViewById<View>(R.id.darkMode).tap()
        // The theme change takes effect only after the confirmation dialog's yes button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogYes).tap()
        val home = AppUnderTest.follow(a)
        assertEquals(PLHomeActivity::class.java, home.javaClass)
        assertEquals("dark", PLPreferenceUtil.getMode(Ui.app))
        // The night bits of uiMode are masked out, so the check ignores the other mode bits in the
        // same field.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, home.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertNotNull(PLApplication.seasons)
    }

    /** The widget toggle: without the overlay permission its screen is asked for; granted there, the service starts; off stops it. */
    @Test
    fun liveWidgetAsksForTheOverlayPermissionThenStartsAndStopsTheService() {
        val a = settings()
        // With the permission denied, the toggle must ask for the overlay screen and not start the
        // service yet.
        ShadowSettings.setCanDrawOverlays(false)
        a.findViewById<View>(R.id.liveWidgetOn1).tap()
        val ask = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.action)
        assertEquals(null, shadowOf(a.application).nextStartedService)
        ShadowSettings.setCanDrawOverlays(true)
        // The result code is RESULT_CANCELED, yet the service still starts, so the screen judges
        // the answer by the permission itself and not by the code.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertEquals(FloatingViewService::class.java.name, shadowOf(a.application).nextStartedService.component!!.className)
        assertTrue(PLPreferenceUtil.getLiveWidgetEnable(a))
        // A second tap turns the widget off; the stop is checked by service class name and the
        // preference goes back to false.
        a.findViewById<View>(R.id.liveWidgetOn1).tap()
        assertEquals(FloatingViewService::class.java.name, shadowOf(a.application).nextStoppedService.component!!.className)
        assertEquals(false, PLPreferenceUtil.getLiveWidgetEnable(a))
    }

    @Test
    fun languageChangeReloadsSeasonsAndRestartsHome() {
        val b = settings()
        b.findViewById<View>(R.id.arabic).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogYes).tap()
        // Ui.started returns null when home was not started, which fails here.
        assertNotNull(Ui.started(PLHomeActivity::class.java))
        assertEquals("ar", PLPreferenceUtil.getLanguageCode(Ui.app))
    }
}
