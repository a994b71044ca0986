package com.gardania.proleague.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.profile.PLChangeEmailActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import com.gardania.proleague.ui.home.PLHomeActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account, profile edit, change e-mail, change password. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun host() = Ui.startProviders()

    /**
     * JUnit creates a new instance for each test, so each test gets its own nanoTime-based address
     * and a new user.
     */
    private val email = "prof${System.nanoTime()}@example.com"

    /** Signs a fresh user in as the login screen stores it; returns the token. */
    private fun signedIn(): String {
        // Mail.newVerifiedUser returns the session token. It is stored together with the language
        // and e-mail, so the container opens as for a signed-in user.
        val token = Mail.newVerifiedUser(email, "secret12", "Pat Profile")
        PLPreferenceUtil.saveLanguageCode(Ui.app, "en")
        PLPreferenceUtil.setLanguageSelected(Ui.app)
        PLPreferenceUtil.saveApiToken(Ui.app, token)
        PLPreferenceUtil.saveUserEmail(Ui.app, email)
        PLPreferenceUtil.saveUserId(Ui.app, "x")
        return token
    }

    /**
     * FRAGMENT_NAME is left empty, and the screen is picked by FRAGMENT_ID: 7 opens the account
     * screen and 5 the profile, as the asserts below show.
     */
    private fun container(id: Int): Activity = AppUnderTest.launch(PLContainerActivity::class.java,
        Intent(Ui.app, PLContainerActivity::class.java).putExtra("FRAGMENT_NAME", "").putExtra("FRAGMENT_ID", id))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun accountShowsLatestNotificationsAndOpensProfileWhereEditsSave() {
        val token = signedIn()
        val account = container(7)
        val rows = account.findViewById<RecyclerView>(R.id.notificatonList)
        // The notifications list fills asynchronously, so the test waits until at least one row
        // arrives before tapping.
        assertTrue(AppUnderTest.idleUntil { (rows.adapter?.itemCount ?: 0) > 0 })
        account.findViewById<View>(R.id.personalDetails).tap()
        val a = AppUnderTest.follow(account)
        assertEquals(5, a.intent.getIntExtra("FRAGMENT_ID", -1))
        // The profile form is filled from the backend, so the name is awaited before any field is
        // edited.
        assertTrue(AppUnderTest.idleUntil { text(a, R.id.fullName) == "Pat Profile" })
        assertEquals(email, text(a, R.id.userEmail))

        Ui.type(a, R.id.fullName, "")
        assertEquals(a.getString(R.string.enter_user_name), Ui.clickForDialog(a.findViewById(R.id.updateProfile)))
        Ui.type(a, R.id.fullName, "Pat Edited")
        Ui.type(a, R.id.mobile, "0501234")
        // Both "0501234" and "12345" must be refused. clickForDialog still sees the second refusal
        // because it ignores the dialog that was showing before the click, even with the same
        // title.
        assertEquals(a.getString(R.string.enter_valid_mobile_validation_message), Ui.clickForDialog(a.findViewById(R.id.updateProfile)))
        Ui.type(a, R.id.mobile, "12345")
        assertEquals(a.getString(R.string.enter_valid_mobile_validation_message), Ui.clickForDialog(a.findViewById(R.id.updateProfile)))
        Ui.type(a, R.id.mobile, "501234567")
        // The date is set as day/month/year text. The backend must store it as 1990-03-25, while
        // the screen keeps showing 25/03/1990.
        a.findViewById<TextView>(R.id.dob).text = "25/03/1990"
        assertEquals(a.getString(R.string.profile_updated_successfully), Ui.clickForDialog(a.findViewById(R.id.updateProfile)))
        assertEquals("Pat Edited", PLPreferenceUtil.getUserName(Ui.app))
        assertEquals("501234567", PLPreferenceUtil.getMobile(Ui.app))
        assertTrue(Mail.profile(token).contains("\"dob\":\"1990-03-25\""))
        assertEquals("25/03/1990", text(a, R.id.dob))
    }

    @Test
    fun changePasswordChecksFieldsThenServerThenSaves() {
        signedIn()
        val profile = container(5)
        profile.findViewById<View>(R.id.resetPassword).tap()
        val a = AppUnderTest.follow(profile)
        assertEquals(23, a.intent.getIntExtra("FRAGMENT_ID", -1))
        val btn = a.findViewById<View>(R.id.resetPassword)
        // The order of checks: empty current password, then empty new password, then a wrong
        // current password refused by the server with its own message, then success.
        assertEquals(a.getString(R.string.enter_user_current_password), Ui.clickForDialog(btn))
        Ui.type(a, R.id.currentPassword, "secret12")
        assertEquals(a.getString(R.string.enter_user_new_password), Ui.clickForDialog(btn))
        Ui.type(a, R.id.currentPassword, "not-it")
        Ui.type(a, R.id.newPassword, "secret34")
        assertEquals("The current password is wrong.", Ui.clickForDialog(btn))
        Ui.type(a, R.id.currentPassword, "secret12")
        assertEquals("Password changed", Ui.clickForDialog(btn))
    }

    @Test
    fun changeEmailChecksThenSaves() {
        signedIn()
        val profile = container(5)
        profile.findViewById<View>(R.id.editEmail).tap()
        val a = AppUnderTest.follow(profile)
        assertEquals(PLChangeEmailActivity::class.java, a.javaClass)
        val btn = a.findViewById<View>(R.id.submit)
        assertEquals(a.getString(R.string.enter_user_email), Ui.clickForDialog(btn))
        Ui.type(a, R.id.userEmail, "nope@")
        assertEquals(a.getString(R.string.enter_valid_email), Ui.clickForDialog(btn))
        // Registering this address first makes the backend refuse it as already registered.
        val taken = "taken$email"
        Mail.signUp(taken, "secret12", "Tak En")
        Ui.type(a, R.id.userEmail, taken)
        assertEquals("This e-mail address is already registered.", Ui.clickForDialog(btn))
        Ui.type(a, R.id.userEmail, "moved$email")
        btn.tap()
        assertTrue(AppUnderTest.idleUntil { a.isFinishing })
        assertEquals("E-mail address changed", Ui.toastMessage())
    }

    @Test
    fun expiredSessionClearsTheUserAndGoesHomeWithItsMessage() {
        // The session of the stored token is ended on the backend. Opening the account screen must
        // then clear the login, land on home and show the server's expiry message as a toast.
        Mail.endSession(signedIn())
        assertEquals(PLHomeActivity::class.java, container(7).javaClass)
        assertFalse(PLPreferenceUtil.isUserLoggedIn(Ui.app))
        assertEquals("Session Expired", Ui.toastMessage())
    }
}
