/*
 * Covers sign-up end to end, together with the shared helpers it needs. The Mail object reaches
 * the backend over plain HttpURLConnection to register, log in, verify through the mailed link,
 * read a profile and end a session, and it checks that the backend is up before each call.
 * clickRow makes a list's rows tappable under Robolectric. The first test walks the whole chain:
 * dial code, details, e-mail verification by polling, favourite club, completed profile, then
 * home. Each next screen is built from the intent the previous one recorded. The second test runs
 * each validation step in turn and reads the message shown in its dialog.
 */
package com.gardania.proleague.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.register.PLEmailVerificationActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The backend's mail side, as the user meets it: the link in the verification mail. */
object Mail {
    private fun http(method: String, path: String, body: String? = null): String {
        // Every request first makes sure the backend is running, so callers never need to start it
        // themselves.
        AppUnderTest.ensureBackend()
        val c = URL("http://127.0.0.1:8090$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            // Writing the body opens the connection and sends the request; use closes the stream
            // so the request is complete before the answer is read.
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // getInputStream throws for an error status, so any failed request fails the calling test
        // rather than returning an error body.
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** A new account, signed up, verified through its mail link and signed in at the backend: its access token. */
    /** The signed-in user's profile as the server holds it. */
    fun profile(token: String): String {
        AppUnderTest.ensureBackend()
        val c = URL("http://127.0.0.1:8090/api/profile").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        // Sends the bearer token as a plain GET and returns the raw JSON text without parsing it.
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** The session ends at the server (signed out elsewhere). */
    fun endSession(token: String) {
        AppUnderTest.ensureBackend()
        val c = URL("http://127.0.0.1:8090/api/logout").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", "Bearer $token")
        c.doOutput = true
        c.outputStream.use { it.write("{}".toByteArray()) }
        // Reading the answer waits for the server to finish handling the logout, and throws if it
        // reports an error.
        c.inputStream.use { it.readBytes() }
    }

    /** A new account, signed up at the backend (not yet verified). */
    fun signUp(email: String, password: String, name: String) {
        http("POST", "/api/register", """{"type":"normal","name":"$name","email":"$email","password":"$password"}""")
    }

    fun newVerifiedUser(email: String, password: String, name: String): String {
        // Verification has to come between sign-up and the final login, because the access token
        // is only read from the login after verification.
        signUp(email, password, name)
        clickVerificationLink(email, password)
        val answer = http("POST", "/api/login", """{"type":"normal","email":"$email","password":"$password"}""")
        // The token is pulled from the raw JSON by regex; !! fails the test if the login answer
        // has no access_token.
        return Regex("\"access_token\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
    }

    /** Opens the verification link that the backend mailed to [email]. */
    fun clickVerificationLink(email: String, password: String) {
        // The login answer for an unverified account carries a verification_token, and this helper
        // relies on it.
        val answer = http("POST", "/api/login", """{"type":"normal","email":"$email","password":"$password"}""")
        val token = Regex("\"verification_token\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        // Requesting the verify page with that token stands in for the user opening the link in
        // the mail.
        http("GET", "/pages/en/verify-email/$token")
    }
}

/** Clicks row [pos] of the list [id] once it has rows. */
fun clickRow(root: View, id: Int, pos: Int = 0) {
    val rv = root.findViewById<RecyclerView>(id)
    // Waits until the adapter holds more than pos rows, so a position that does not exist yet
    // fails only after the wait times out.
    AppUnderTest.idleUntil(Duration.ofSeconds(8)) { (rv.adapter?.itemCount ?: 0) > pos }
    // Robolectric does not lay out views by itself, so the list gets a fixed 1000 by 3000 pixel
    // size; rows are bound only after this layout.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1000, 3000)
    // findViewHolderForAdapterPosition is null for a row that is not laid out, for example one
    // below 3000 pixels, and !! then fails.
    rv.findViewHolderForAdapterPosition(pos)!!.itemView.tap()
}

/** Sign-up in steps: basic details, e-mail verification, favourite club, complete profile. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    @Before
    fun host() = Ui.startProviders()

    private fun signUpScreen(): Activity {
        val i = Intent(Ui.app, PLContainerActivity::class.java)
            .putExtra("FRAGMENT_NAME", "Sign up").putExtra("FRAGMENT_ID", 1).putExtra("IS_FROM_INITIAL", true)
        return AppUnderTest.launch(PLContainerActivity::class.java, i)
    }

    /**
     * The class is taken from the recorded intent's component and set up through resume, because a
     * start recorded by Robolectric is never launched by itself.
     */
    private fun build(i: Intent): Activity =
        Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()

    @Test
    fun signUpVerifyChooseClubCompleteProfileThenHome() {
        val a = signUpScreen()
        a.findViewById<View>(R.id.mobileCode).tap()
        // Typing "905" filters the dial-code sheet; the first matching row then sets the code
        // field to "+905".
        a.findViewById<EditText>(R.id.searchCountry).setText("905")
        clickRow(a.window.decorView, R.id.countryList)
        assertEquals("+905", a.findViewById<TextView>(R.id.mobileCode).text.toString())
        val email = "step${System.nanoTime()}@example.com"
        Ui.type(a, R.id.userName, "Sam Steps")
        Ui.type(a, R.id.userEmail, email)
        Ui.type(a, R.id.mobile, "501234567")
        Ui.type(a, R.id.password, "secret12")
        a.findViewById<View>(R.id.signUp).tap()
        // Signing up must start email verification with the typed address as USER_EMAIL.
        val verifyIntent = Ui.started(PLEmailVerificationActivity::class.java)!!
        assertEquals(email, verifyIntent.getStringExtra("USER_EMAIL"))

        // Polls every 5 s; the link in the mail verifies, the next poll goes on to the club step.
        val verify = build(verifyIntent)
        // Lets the first 5-second poll run while the account is still unverified, so the next poll
        // is the one that sees the verified state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Mail.clickVerificationLink(email, "secret12")
        var clubStep: Intent? = null
        // Each round moves the main looper on by 1 second and takes the next recorded start, for
        // up to 10 seconds, so at least one more poll runs after the link is opened.
        AppUnderTest.idleUntil(Duration.ofSeconds(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            clubStep = shadowOf(Ui.app).nextStartedActivity
            clubStep != null
        }
        // The club step is the container with FRAGMENT_ID 3; the verify screen must have finished
        // and the user must be logged in.
        assertEquals(3, clubStep!!.getIntExtra("FRAGMENT_ID", -1))
        assertTrue(verify.isFinishing)
        assertTrue(PLPreferenceUtil.isUserLoggedIn(Ui.app))

        val club = build(clubStep!!)
        // Saving with no club chosen shows a dialog asking for a favourite team.
        assertEquals(club.getString(R.string.select_fav_team), Ui.clickForDialog(club.findViewById(R.id.save)))
        clickRow(club.window.decorView, R.id.teamList)
        club.findViewById<View>(R.id.save).tap()
        // A slow answer can let two polls both start the club step; the profile step is the start with FRAGMENT_ID 4.
        var profileStep: Intent? = null
        AppUnderTest.idleUntil { profileStep = Ui.started(PLContainerActivity::class.java)?.takeIf { it.getIntExtra("FRAGMENT_ID", -1) == 4 }; profileStep != null }
        val complete = build(profileStep!!)

        complete.findViewById<View>(R.id.male).tap()
        // Taps nationality again on every round until its list has rows, because a tap made before
        // the data arrives opens an empty list.
        AppUnderTest.idleUntil { complete.findViewById<View>(R.id.nationality).let { it.tap(); (complete.findViewById<RecyclerView>(R.id.countryList).adapter?.itemCount ?: 0) > 0 } }
        // Picks row 1, the second country, rather than the first.
        clickRow(complete.window.decorView, R.id.countryList, 1)
        complete.findViewById<View>(R.id.completeProfile).tap()
        assertNotNull(Ui.started(PLHomeActivity::class.java))
        assertEquals("Sam Steps", PLPreferenceUtil.getUserName(Ui.app))
    }

    @Test
    fun signUpChecksRunInOrderWithTheirMessages() {
        val a = signUpScreen()
        // The dial-code sheet filters by name or code, contains, ignoring case.
        a.findViewById<View>(R.id.mobileCode).tap()
        val codes = a.findViewById<RecyclerView>(R.id.countryList)
        // The unfiltered dial-code list has exactly 5 entries, which the later filters are
        // measured against.
        assertTrue(AppUnderTest.idleUntil { (codes.adapter?.itemCount ?: 0) == 5 })
        a.findViewById<EditText>(R.id.searchCountry).setText("vAL")
        // "vAL" matching one row shows the filter ignores case and matches inside names.
        assertEquals(1, codes.adapter!!.itemCount)
        a.findViewById<EditText>(R.id.searchCountry).setText("+90")
        // "+90" matching all 5 shows that codes are matched as well as names.
        assertEquals(5, codes.adapter!!.itemCount)
        val signUp = a.findViewById<View>(R.id.signUp)
        // Fills all four fields and taps sign-up; the value returned is the text of the dialog
        // that the tap shows.
        fun check(name: String, email: String, mobile: String, password: String) =
            run { Ui.type(a, R.id.userName, name); Ui.type(a, R.id.userEmail, email); Ui.type(a, R.id.mobile, mobile)
                Ui.type(a, R.id.password, password); Ui.clickForDialog(signUp) }
        val badMobile = a.getString(R.string.enter_valid_mobile_validation_message)
        assertEquals(a.getString(R.string.enter_user_name), check("", "", "", ""))
        assertEquals(a.getString(R.string.enter_user_email), check("Sam", "", "", ""))
        // The email "bad" passes this step because an empty mobile is reported first, so the empty
        // checks run before the email format check.
        assertEquals(a.getString(R.string.enter_user_mobile), check("Sam", "bad", "", ""))
        // These three cases reject 5 and 15 digits and a leading 0.
        assertEquals(badMobile, check("Sam", "bad", "12345", ""))
        assertEquals(badMobile, check("Sam", "bad", "123456789012345", ""))
        assertEquals(badMobile, check("Sam", "bad", "0123456", ""))
        // Six digits are the first mobile that passes, so only now is the bad email format
        // reported.
        assertEquals(a.getString(R.string.enter_valid_email), check("Sam", "bad", "123456", ""))
        // Fourteen digits are also accepted, so the accepted range shown here runs from 6 to 14
        // digits.
        assertEquals(a.getString(R.string.enter_user_password), check("Sam", "s@example.com", "12345678901234", ""))
        // A five-character password gets the minimum-length message with 6 filled in.
        assertEquals(a.getString(R.string.password_minimun_length_validation, "6"), check("Sam", "s@example.com", "123456", "12345"))
        val taken = "taken${System.nanoTime()}@example.com"
        Mail.signUp(taken, "secret12", "Tak En")
        // The address is already taken at the backend, so every local check passes and the message
        // shown is the server's own text.
        assertEquals("This e-mail address is already registered.", check("Sam", taken, "123456", "123456"))
    }
}
