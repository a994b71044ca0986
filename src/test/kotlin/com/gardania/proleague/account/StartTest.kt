/*
 * Checks where the app goes at launch and where redirects lead. The first two tests start at the
 * splash or language screen and tap through with click, which returns the activity started by each
 * tap. Along the way they check the saved language code and the class of each screen reached. The
 * third test presets a chosen language so that the splash routes by notification extras. The
 * fourth calls RedirectUtils directly on a bare host activity and reads back each recorded start.
 */
package com.gardania.proleague.account

import android.app.Activity
import android.content.Intent
import android.view.View
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.language.PLLanguageSelectionActivity
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.ui.onboarding.PLOnBoardingActivity
import com.gardania.proleague.ui.register.PLJoinNowActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.RedirectUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** First launch and launch routing. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun host() = Ui.startProviders()

    /**
     * A getter, so the application is read from the current Robolectric environment each time
     * rather than kept across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Taps the view and returns the activity that the tap started, so the next steps act on the
     * new screen.
     */
    private fun click(a: Activity, id: Int): Activity {
        a.findViewById<View>(id).tap()
        return AppUnderTest.follow(a)
    }

    @Test
    fun firstLaunchWithoutChoiceGivesEnglishThenOnboardingSkipJoinCloseGoesHome() {
        var a = AppUnderTest.launch(PLSplashActivity::class.java)
        // With no language chosen yet, the splash goes straight to language selection.
        assertEquals(PLLanguageSelectionActivity::class.java, a.javaClass)
        a = click(a, R.id.languageNext)
        assertEquals(PLOnBoardingActivity::class.java, a.javaClass)
        // Moving on without picking a language stores "en".
        assertEquals("en", PLPreferenceUtil.getLanguageCode(app))
        a = click(a, R.id.skipOnBoarding)
        assertEquals(PLJoinNowActivity::class.java, a.javaClass)
        a = click(a, R.id.close)
        assertEquals(PLHomeActivity::class.java, a.javaClass)
    }

    @Test
    fun arabicThenLetsGoAndJoinNowOpensLoginAndSignUp() {
        var a = AppUnderTest.launch(PLLanguageSelectionActivity::class.java)
        a.findViewById<View>(R.id.arabic).tap()
        a = click(a, R.id.languageNext)
        assertEquals("ar", PLPreferenceUtil.getLanguageCode(app))
        a = click(a, R.id.letsGo)
        assertEquals(PLJoinNowActivity::class.java, a.javaClass)
        val login = click(a, R.id.login)
        assertEquals(PLLoginActivity::class.java, login.javaClass)
        // A fresh join screen is launched, because the one used above has already moved on to
        // login.
        val join = AppUnderTest.launch(PLJoinNowActivity::class.java)
        val signUp = click(join, R.id.signUp)
        assertEquals(PLContainerActivity::class.java, signUp.javaClass)
        assertEquals(1, signUp.intent.getIntExtra("FRAGMENT_ID", -1))
        // The safe call gives null when the button is missing, and that null also fails this
        // check.
        assertEquals(true, signUp.findViewById<View>(R.id.signUp)?.isShown)
    }

    @Test
    fun notificationExtrasOpenTheirScreen() {
        PLPreferenceUtil.saveLanguageCode(app, "en")
        // With a language already chosen, the splash skips language selection and routes by the
        // notification extras.
        PLPreferenceUtil.setLanguageSelected(app)
        val start = Intent(app, PLSplashActivity::class.java)
            .putExtra("NOTIFICATION_TYPE", "NEWS").putExtra("NOTIFICATION_TYPE_ID", "n1")
        val a = AppUnderTest.launch(PLSplashActivity::class.java, start)
        assertEquals(PLContainerActivity::class.java, a.javaClass)
        assertEquals(21, a.intent.getIntExtra("FRAGMENT_ID", -1))
        // The notification's type id is passed on as NEWS_ID, and the container is opened with
        // FRAGMENT_ID 21.
        assertEquals("n1", a.intent.getStringExtra("NEWS_ID"))
    }

    @Test
    fun redirectMapsEachTypeAndUnknownGoesHome() {
        // A bare Activity is enough as the host, since only the intent it starts is checked.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun target(type: String): Pair<String?, Int> {
            RedirectUtils.openScreenAsPerType(host, type, "7", "3")
            // nextStartedActivity removes the start it returns, so each call to target sees only
            // the start made by its own redirect.
            val i = shadowOf(app).nextStartedActivity
            // The last segment of the short class name gives the simple name; a start without
            // FRAGMENT_ID reads as -1.
            return i.component?.shortClassName?.substringAfterLast('.') to i.getIntExtra("FRAGMENT_ID", -1)
        }
        assertEquals("PLContainerActivity" to 21, target("news"))
        assertEquals("PLContainerActivity" to 17, target("MAN_OF_MONTH"))
        assertEquals("PLContainerActivity" to 40, target("MAN_OF_SEASON"))
        assertEquals("PLContainerActivity" to 22, target("player"))
        assertEquals("PLContainerActivity" to 33, target("LIVE_MATCH"))
        assertEquals("PLContainerActivity" to 24, target("team"))
        // An unknown type falls back to home, with no FRAGMENT_ID extra.
        assertEquals("PLHomeActivity" to -1, target("SOMETHING_ELSE"))
    }
}
