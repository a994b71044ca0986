/*
 * Robolectric tests of home's start-up. One starts the app in Arabic and expects a required-update
 * dialog that sends the user to the store and finishes home. The other signs in under a new device
 * id and polls the test backend's profile until that device has been registered for push.
 */
package com.gardania.proleague.home

import android.widget.TextView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.Jobs.signIn
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home's start: the required-update dialog (data: a required version for the Arabic app) and the push device sent. */
@RunWith(RobolectricTestRunner::class)
class HomeUpdateAndPushTest {
    @Test
    fun requiredNewerVersionShowsTheUpdateDialogWhoseButtonOpensTheStore() {
        AppUnderTest.ensureBackend()
        val app = RuntimeEnvironment.getApplication()
        // In Arabic the backend's data demands a newer version, which is what brings up the
        // dialog.
        PLPreferenceUtil.saveLanguageCode(app, "ar")
        PLPreferenceUtil.setLanguageSelected(app)
        val home = AppUnderTest.launch(PLSplashActivity::class.java) as PLHomeActivity
        val message = "Please update the app to keep following the league in Arabic."
        // The update dialog is the shown dialog that has a dialogTitle view.
        fun update() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(R.id.dialogTitle) != null }
        AppUnderTest.idleUntil { update() != null }
        assertEquals(message, update()?.findViewById<TextView>(R.id.dialogTitle)?.text?.toString())
        // Accepting must open the Play Store app and finish home, leaving no way past the update.
        tap(update()!!.findViewById(R.id.dialogYes))
        assertEquals("com.android.vending", shadowOf(home).nextStartedActivity?.`package`)
        assertTrue(home.isFinishing)
    }

    @Test
    fun signedInHomeRegistersTheDeviceForPush() {
        val token = signIn()
        // The id is made unique with nanoTime, so entries left from earlier runs on a shared
        // backend cannot satisfy the check.
        val device = "device-" + System.nanoTime()
        PLPreferenceUtil.saveDeviceId(RuntimeEnvironment.getApplication(), device)
        openHome(competitionTab = false)
        fun devices(): String {
            val get = java.net.URL("http://127.0.0.1:8090/api/profile").openConnection() as java.net.HttpURLConnection
            get.setRequestProperty("Authorization", "Bearer $token")
            // Reads the profile's devices array as text from the backend with the user's token.
            return org.json.JSONObject(get.inputStream.bufferedReader().readText()).getJSONObject("data").optJSONArray("devices").toString()
        }
        AppUnderTest.idleUntil { devices().contains(device) }
        // The quotes make the check match a whole array element instead of a substring of another
        // id.
        assertTrue(devices(), devices().contains("\"$device\""))
    }
}
