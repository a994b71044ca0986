package com.gardania.proleague.account

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Launch routing (stored dark mode, dynamic links) and social sign-in through to the register call. */
@RunWith(RobolectricTestRunner::class)
class LaunchSettingsSocialTest {
    @Before
    fun host() = Ui.startProviders()

    @After
    fun freshProcess() = AppUnderTest.freshProcess()

    /**
     * Storing a language code and marking it chosen lets the splash route past language selection.
     * Without it, the first-start route that LaunchTest checks applies.
     */
    private fun languageChosen() {
        PLPreferenceUtil.saveLanguageCode(Ui.app, "en")
        PLPreferenceUtil.setLanguageSelected(Ui.app)
    }

    @Test
    fun storedDarkModeGivesNightModeAtTheSplash() {
        languageChosen()
        PLPreferenceUtil.saveMode(Ui.app, "dark")
        // With a language stored, the splash routes to home. The stored "dark" mode must then
        // appear as night mode in that activity's configuration.
        val a = AppUnderTest.launch(PLSplashActivity::class.java)
        assertEquals(PLHomeActivity::class.java, a.javaClass)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    /**
     * A dynamic link as it reaches the app once resolved: the link data in the launch intent, which the Dynamic Links
     * library reads without Play services (a bare link would need them to resolve, and then the app goes home).
     */
    @Test
    fun dynamicLinkOfEachTypeOpensItsScreen() {
        languageChosen()
        // Sets the link both as the intent's data and as serialized DynamicLinkData under the
        // extra key the library reads. Returns the first activity the app starts. If none starts
        // within five seconds, the assertion fails with the query as its message.
        fun open(query: String): Intent {
            val link = "https://league.example/share?$query"
            val start = Intent(Ui.app, PLSplashActivity::class.java).setData(Uri.parse(link))
            SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(link, link, 0, 0L, null, null), start,
                "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
            // The splash is built directly rather than through launch, so the intent it starts can
            // be inspected without being followed.
            Robolectric.buildActivity(PLSplashActivity::class.java, start).setup()
            var next: Intent? = null
            assertTrue(query, AppUnderTest.idleUntil(Duration.ofSeconds(5)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                next = shadowOf(Ui.app).nextStartedActivity
                next != null
            })
            return next!!
        }
        // Each pair is a link query and the FRAGMENT_ID that the container activity must receive
        // for it. All five types must route to PLContainerActivity.
        for ((query, screen) in listOf("type=NEWS&id=n5" to 21, "type=MAN_OF_MONTH&id=mc2" to 17, "type=MAN_OF_SEASON&id=2" to 40,
                "type=match&id=1011" to 33, "type=TEAM&id=1" to 24)) {
            val i = open(query)
            assertEquals(query, PLContainerActivity::class.java.name, i.component!!.className)
            assertEquals(query, screen, i.getIntExtra("FRAGMENT_ID", -1))
        }
        // A player link also carries extras: id must arrive as PLAYER_ID and scId as
        // COMPETITION_ID, next to fragment 22.
        val player = open("type=player&id=101&scId=3")
        assertEquals(22 to "101", player.getIntExtra("FRAGMENT_ID", -1) to player.getStringExtra("PLAYER_ID"))
        assertEquals("3", player.getStringExtra("COMPETITION_ID"))
        // A type outside the handled ones falls back to the home screen.
        assertEquals(PLHomeActivity::class.java.name, open("type=OTHER&id=1").component!!.className)
    }

    /** After the register call: a new social account goes on to the club step, signed in. */
    private fun registered(login: Activity, email: String) {
        // Ui.started pops started intents until the container appears, so activities started on
        // the way do not fail the check.
        val next = Ui.started(PLContainerActivity::class.java)!!
        // Fragment 3 is the club step. The login activity must be finishing, and the session must
        // be stored with the account's e-mail.
        assertEquals(3, next.getIntExtra("FRAGMENT_ID", -1))
        assertTrue(login.isFinishing)
        assertEquals(email, PLPreferenceUtil.getUserEmail(Ui.app))
        assertTrue(PLPreferenceUtil.isUserLoggedIn(Ui.app))
    }

    @Test
    fun twitterSignInRegistersTheAccountItGives() {
        val a = AppUnderTest.launch(PLLoginActivity::class.java)
        // No sign-in screen is answered here. The tap alone must end in registration with the
        // expected e-mail and name.
        a.findViewById<View>(R.id.btnTwitterSignIn).tap()
        registered(a, "tamsin.birdwell@example.com")
        assertEquals("Tamsin Birdwell", PLPreferenceUtil.getUserName(Ui.app))
    }

    /** Google's sign-in screen answers the app's request with the account; the app registers it. */
    @Test
    fun googleSignInResultRegistersTheAccount() {
        val n = System.nanoTime()
        val a = AppUnderTest.launch(PLLoginActivity::class.java)
        a.findViewById<View>(R.id.btnGoogleSignIn).tap()
        // The tap must start a Play services activity for a result. Its intent is reused below
        // when the result is answered.
        val ask = shadowOf(a).nextStartedActivityForResult
        assertTrue(ask.intent.component!!.className.startsWith("com.google.android.gms."))
        // expirationTime is given in seconds since the epoch, set one hour after now so the
        // account has not expired.
        val account = GoogleSignInAccount.zaa("""{"id":"g$n","email":"g$n@example.com","displayName":"Gil Google",
            "expirationTime":"${System.currentTimeMillis() / 1000 + 3600}","grantedScopes":["email","profile"],"obfuscatedIdentifier":"g$n"}""")
        // Answers the request as the sign-in screen would: RESULT_OK, with the account under the
        // googleSignInAccount extra.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        registered(a, "g$n@example.com")
        assertEquals("Gil Google", PLPreferenceUtil.getUserName(Ui.app))
    }
}
