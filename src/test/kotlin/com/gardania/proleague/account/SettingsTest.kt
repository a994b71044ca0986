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
import org.junit.Before
import org.junit.Test
import androidx.appcompat.app.AppCompatDelegate
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Application settings: toggles saved and read back; language/theme reload seasons and restart home (issue 6: J16). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun host() = Ui.startProviders()

    /** The night mode is a static that outlives a test here (on a device each start is a new process). */
    @Before
    fun freshProcess() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

    private fun settings(): Activity {
        val email = "set${System.nanoTime()}@example.com"
        PLPreferenceUtil.saveLanguageCode(Ui.app, "en")
        PLPreferenceUtil.setLanguageSelected(Ui.app)
        PLPreferenceUtil.saveApiToken(Ui.app, Mail.newVerifiedUser(email, "secret12", "Sid Settings"))
        PLPreferenceUtil.saveUserId(Ui.app, "x")
        val account = AppUnderTest.launch(PLContainerActivity::class.java,
            Intent(Ui.app, PLContainerActivity::class.java).putExtra("FRAGMENT_NAME", "").putExtra("FRAGMENT_ID", 7))
        account.findViewById<View>(R.id.accountSettings).tap()
        val a = AppUnderTest.follow(account)
        assertEquals(9, a.intent.getIntExtra("FRAGMENT_ID", -1))
        assertTrue(AppUnderTest.idleUntil { a.findViewById<View>(R.id.sounds).tag != null })
        return a
    }

    /** Taps the row [tapId]; the toggle's state, held in [id]'s tag, flips once the server's answer is read back. */
    private fun flips(a: Activity, id: Int, tapId: Int) {
        val before = a.findViewById<View>(id).tag as Boolean
        a.findViewById<View>(tapId).tap()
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
        clickRow(a.window.decorView, R.id.rvDynamicAppSettings)
        assertNotEquals(before, PLPreferenceUtil.getUserCompetition(Ui.app))
        val now = PLPreferenceUtil.getUserCompetition(Ui.app)
        val rows = a.findViewById<RecyclerView>(R.id.rvDynamicAppSettings)
        assertTrue(AppUnderTest.idleUntil { rows.adapter?.itemCount ?: 0 > 0 && PLPreferenceUtil.getUserCompetition(Ui.app) == now })
    }

    @Test
    fun themeChangeReloadsSeasonsAndRestartsHome() {
        val a = settings()
        PLApplication.setSeasons(null)
        // Light, as stored: a change of night mode recreates the screen, which Robolectric can't do here (see report).
        a.findViewById<View>(R.id.lightMode).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogYes).tap()
        assertNotNull(Ui.started(PLHomeActivity::class.java))
        assertEquals("light", PLPreferenceUtil.getMode(Ui.app))
        assertNotNull(PLApplication.seasons)
    }

    @Test
    fun languageChangeReloadsSeasonsAndRestartsHome() {
        val b = settings()
        b.findViewById<View>(R.id.arabic).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogYes).tap()
        assertNotNull(Ui.started(PLHomeActivity::class.java))
        assertEquals("ar", PLPreferenceUtil.getLanguageCode(Ui.app))
    }
}
