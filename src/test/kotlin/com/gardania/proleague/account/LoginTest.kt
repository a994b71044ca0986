/*
 * Holds the account tests' shared helpers and tests e-mail login. tap idles the main looper before
 * clicking, so that posted work has run first. Ui starts the backend and providers, types into
 * fields, and polls for dialogs, toasts and started activities through AppUnderTest.idleUntil,
 * because the app's answers arrive from RxJava threads. LoginTest walks the login screen's checks
 * in order, one dialog per missing or malformed field, followed by the server's reply. It then
 * covers routing to verification, the forgot-password screen and the social buttons.
 */
package com.gardania.proleague.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.login.PLForgotPasswordActivity
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.ui.register.PLEmailVerificationActivity
import com.gardania.proleague.ui.register.PLJoinNowActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A user's tap: the main looper has run what was posted before it (ButterKnife re-enables clicks by a post). */
fun View.tap() {
    // Without this idle, a click that follows an earlier one could meet ButterKnife's debouncer
    // still disabled, and the click would be ignored.
    shadowOf(android.os.Looper.getMainLooper()).idle()
    performClick()
}

/** Helpers shared by the account tests. */
object Ui {
    /**
     * The enabled flag is static, so a post that a previous test's end dropped would leave it
     * false. The flag is reset before every test, while AppUnderTest.startProviders still runs
     * only once per application.
     */
    fun startProviders() {
        AppUnderTest.ensureBackend()
        // ButterKnife re-enables taps by a post that a test's end can drop; a new start has them enabled.
        butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, true)
        AppUnderTest.startProviders()
    }

    /**
     * Read on each access, because Robolectric gives each test a new application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    fun type(root: Activity, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    /** The title of the latest PLOkayDialog, once one shows with a text other than [old]. */
    fun dialogTitle(old: CharSequence? = null): String? {
        var t: CharSequence? = null
        // Waits for a showing dialog whose title differs from old. Passing the previous title
        // skips the dialog that is still showing from the last tap; for example, waiting with
        // enter_user_email returns only once enter_valid_email appears. Returns the last title
        // seen, or null if none showed within ten seconds.
        AppUnderTest.idleUntil(java.time.Duration.ofSeconds(10)) {
            t = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.dialogTitle)?.text
            t != null && t != old
        }
        return t?.toString()
    }

    /** Clicks [v] and returns the title of the PLOkayDialog that it brings up. */
    fun clickForDialog(v: View): String? {
        // Remembers the dialog shown before the click so that only a newer dialog counts. This
        // holds even when the new dialog repeats the same title, as the two mobile checks in
        // ProfileTest do.
        val prev = ShadowDialog.getLatestDialog()
        v.tap()
        var t: CharSequence? = null
        AppUnderTest.idleUntil(java.time.Duration.ofSeconds(10)) {
            t = ShadowDialog.getLatestDialog()?.takeIf { it !== prev && it.isShowing }?.findViewById<TextView>(R.id.dialogTitle)?.text
            t != null
        }
        return t?.toString()
    }

    /** The message of the latest custom toast. */
    fun toastMessage(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString()

    /** Pops the activities the app started until one of [cls] comes, within a few seconds. */
    fun started(cls: Class<*>): Intent? = started(cls.name)

    /**
     * Matches by prefix, so a prefix such as com.facebook. finds any activity of that SDK. Intents
     * popped before the match are discarded. Popping stops at the match, so later intents stay
     * queued. Returns null after ten seconds with no match.
     */
    fun started(className: String): Intent? {
        var found: Intent? = null
        AppUnderTest.idleUntil(java.time.Duration.ofSeconds(10)) {
            var i = shadowOf(app).nextStartedActivity
            while (i != null && found == null) {
                if (i.component?.className?.startsWith(className) == true) found = i
                i = if (found == null) shadowOf(app).nextStartedActivity else null
            }
            found != null
        }
        return found
    }
}

/** E-mail login, its checks, verification routing, forgot password. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun host() = Ui.startProviders()

    /**
     * Reaches login the way a user does: through the join-now screen's login link, then follows
     * the activity it starts.
     */
    private fun loginScreen(): Activity {
        val join = AppUnderTest.launch(PLJoinNowActivity::class.java)
        join.findViewById<View>(R.id.login).tap()
        return AppUnderTest.follow(join)
    }

    @Test
    fun emailLoginSavesTheSessionAndGoesHome() {
        val email = "in${System.nanoTime()}@example.com"
        // A verified account lets login go straight home. Compare the signUp-only account below,
        // which is routed to verification.
        Mail.newVerifiedUser(email, "secret12", "Lee Login")
        val a = loginScreen()
        assertEquals(PLLoginActivity::class.java, a.javaClass)
        Ui.type(a, R.id.userEmail, email)
        Ui.type(a, R.id.password, "secret12")
        a.findViewById<View>(R.id.login).tap()
        // Home must start, and the session must be stored with the typed e-mail.
        assertNotNull(Ui.started(PLHomeActivity::class.java))
        assertTrue(PLPreferenceUtil.isUserLoggedIn(Ui.app))
        assertEquals(email, PLPreferenceUtil.getUserEmail(Ui.app))
    }

    @Test
    fun loginChecksRefuseEmptyOrMalformedEmailAndEmptyPasswordThenServerMessage() {
        val a = AppUnderTest.launch(PLLoginActivity::class.java)
        val login = a.findViewById<View>(R.id.login)
        // The taps must bring up, in turn, the dialogs for an empty e-mail, a malformed e-mail
        // ("fan@example"), an empty password and finally the server's reply.
        login.tap()
        assertEquals(a.getString(R.string.enter_user_email), Ui.dialogTitle())
        Ui.type(a, R.id.userEmail, "fan@example")
        login.tap()
        // Each wait passes the previous title, because the earlier dialog stays the latest showing
        // one until the new one appears.
        assertEquals(a.getString(R.string.enter_valid_email), Ui.dialogTitle(a.getString(R.string.enter_user_email)))
        Ui.type(a, R.id.userEmail, "fan@example.com")
        login.tap()
        assertEquals(a.getString(R.string.enter_user_password), Ui.dialogTitle(a.getString(R.string.enter_valid_email)))
        Ui.type(a, R.id.password, "wrong-one")
        login.tap()
        // This title is the server's text, not a string resource, so it shows the credentials
        // reached the backend.
        assertEquals("The e-mail or password is wrong.", Ui.dialogTitle(a.getString(R.string.enter_user_password)))
    }

    @Test
    fun unverifiedEmailGoesToVerificationWithTheCredentials() {
        val email = "unv${System.nanoTime()}@example.com"
        // A signed-up but unverified account makes login start verification, passing the typed
        // e-mail and password as extras.
        Mail.signUp(email, "secret12", "Una Verified")
        val a = AppUnderTest.launch(PLLoginActivity::class.java)
        Ui.type(a, R.id.userEmail, email)
        Ui.type(a, R.id.password, "secret12")
        a.findViewById<View>(R.id.login).tap()
        val i = Ui.started(PLEmailVerificationActivity::class.java)!!
        assertEquals(email, i.getStringExtra("USER_EMAIL"))
        assertEquals("secret12", i.getStringExtra("USER_PASSWORD"))
    }

    @Test
    fun forgotPasswordSendsTheLinkAndRefusesABadEmail() {
        val email = "fp${System.nanoTime()}@example.com"
        Mail.signUp(email, "secret12", "Flo Forgot")
        val login = AppUnderTest.launch(PLLoginActivity::class.java)
        login.findViewById<View>(R.id.forgotPassword).tap()
        val a = AppUnderTest.follow(login)
        assertEquals(PLForgotPasswordActivity::class.java, a.javaClass)
        // The forgot-password screen repeats the login checks: empty e-mail first, then "fan@" is
        // refused as malformed.
        a.findViewById<View>(R.id.submit).tap()
        assertEquals(a.getString(R.string.enter_user_email), Ui.dialogTitle())
        Ui.type(a, R.id.userEmail, "fan@")
        a.findViewById<View>(R.id.submit).tap()
        assertEquals(a.getString(R.string.enter_valid_email), Ui.dialogTitle(a.getString(R.string.enter_user_email)))
        Ui.type(a, R.id.userEmail, email)
        a.findViewById<View>(R.id.submit).tap()
        // On success the screen finishes, and the custom toast quotes the address the link went
        // to.
        assertTrue(AppUnderTest.idleUntil { a.isFinishing })
        assertEquals("We sent a password reset link to $email.", Ui.toastMessage())
    }

    /** Social buttons reach their SDKs' sign-in screens (Facebook, Google); Twitter: LaunchSettingsSocialTest. */
    @Test
    fun socialButtonsOpenTheirSdkSignIn() {
        // Only the package prefix of each started intent is checked; the SDK screens themselves
        // are not run.
        val a = AppUnderTest.launch(PLLoginActivity::class.java)
        a.findViewById<View>(R.id.facebook).tap()
        assertNotNull(Ui.started("com.facebook."))
        a.findViewById<View>(R.id.btnGoogleSignIn).tap()
        assertNotNull(Ui.started("com.google.android.gms."))
    }
}
