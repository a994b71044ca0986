/*
 * Holds User, the helper the other tests here rely on, and the More tab tests. User seeds the
 * app's preferences as a guest or member against the local backend reached by api. It also opens
 * container activities by FRAGMENT_ID and reads the latest dialog, the next started intent and
 * laid-out lists. MoreMenuTest opens home through the splash activity, switches the bottom menu to
 * More and keeps the More fragment's root view in more, which shown and click then query, so
 * moreTab must run first. The tests cover the guest and member menus, logout, the tickets web
 * view, the fantasy link and the rating dialog.
 */
package com.gardania.proleague.more

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.common.PLWebViewActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.ui.more.PLMoreFragment
import androidx.fragment.app.FragmentActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** What a user has reached before a job: language chosen, and for a member the sign-in's stored data. */
object User {
    /**
     * A getter, so each read returns the application of the running Robolectric test rather than
     * one cached from an earlier test.
     */
    val ctx: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Sends JSON to the local backend and parses the reply as a JSON object; codes 400 and up are
     * read from the error stream, so a failure returns its JSON instead of throwing.
     */
    fun api(path: String, body: String, method: String = "POST", token: String? = null): JsonObject {
        val c = URL("http://127.0.0.1:8090/api/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        // The bearer header is only added when a token is given.
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        // GET sends no body; for other methods doOutput must be set before the output stream is
        // opened.
        if (method != "GET") { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        return JsonParser.parseString((if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()).asJsonObject
    }

    fun guest() {
        // ensureBackend runs first so the api calls that follow have a server to reach.
        AppUnderTest.ensureBackend()
        PLPreferenceUtil.saveLanguageCode(ctx, "en")
        PLPreferenceUtil.setLanguageSelected(ctx)
    }

    /** Signs in as the seeded fan, or as a new (verified, social) member, and stores what the login screen stores. */
    fun member(fresh: Boolean = false): String {
        guest()
        // nanoTime makes each registration's social id, email and name distinct, e.g. n = 42 gives
        // socialId g42.
        val n = System.nanoTime()
        val data = (if (fresh) api("register", """{"type":"google","socialId":"g$n","email":"m$n@example.com","name":"Member $n"}""")
        else api("login", """{"email":"fan@example.com","password":"secret12"}""")).getAsJsonObject("data")
        // Reads a field as a string, turning a missing key or JSON null into null.
        fun s(k: String) = data.get(k)?.takeUnless { it.isJsonNull }?.asString
        PLPreferenceUtil.saveApiToken(ctx, s("access_token"))
        PLPreferenceUtil.saveUseName(ctx, s("name"))
        PLPreferenceUtil.saveUserEmail(ctx, s("email"))
        PLPreferenceUtil.saveMobile(ctx, s("mobile"))
        PLPreferenceUtil.saveMobileCode(ctx, s("mobile_code"))
        PLPreferenceUtil.saveUserId(ctx, s("id"))
        // The crest flag is true only when is_from_team_crest reads as 1.
        PLPreferenceUtil.saveProfileImage(ctx, s("image"), s("is_from_team_crest") == "1")
        // Returns the token so a test can call the backend as this member; !! throws if the reply
        // carried none.
        return s("access_token")!!
    }

    /**
     * extras runs on the intent after FRAGMENT_ID and FRAGMENT_NAME are set, so it can add to or
     * overwrite them.
     */
    fun container(id: Int, name: String = "", extras: Intent.() -> Unit = {}): Activity =
        AppUnderTest.launch(PLContainerActivity::class.java, Intent(ctx, PLContainerActivity::class.java)
            .putExtra("FRAGMENT_ID", id).putExtra("FRAGMENT_NAME", name).apply(extras))

    /**
     * !! fails the test when no dialog has been shown.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!

    /** The texts of the latest dialog, joined by "|". */
    fun dialogText(): String {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Only non-blank texts of views that are shown count, so hidden views in the dialog
            // layout are skipped.
            if (v is TextView && v.text.isNotBlank() && v.isShown) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(dialog().window!!.decorView)
        return out.joinToString("|")
    }

    /**
     * Checks the activity's started intents first, then the application's for starts made through
     * the application context; each call removes the intent it returns.
     */
    fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Waits until the adapter has at least min items, then measures and lays out the list at 1080
     * by at most 4000 pixels so its rows exist as children for getChildAt.
     */
    fun list(a: Activity, id: Int, min: Int = 1): RecyclerView {
        val rv = a.findViewById<RecyclerView>(id)
        assertTrue("list $id filled", AppUnderTest.idleUntil { (rv.adapter?.itemCount ?: 0) >= min })
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 4000)
        return rv
    }
}

@RunWith(RobolectricTestRunner::class)
class MoreMenuTest {

    private fun moreTab(): Activity {
        val home = AppUnderTest.launch(PLSplashActivity::class.java)
        // Launching the splash activity must end on PLHomeActivity.
        assertEquals(PLHomeActivity::class.java, home.javaClass)
        home.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = R.id.more
        // The wait's result is not asserted; it only gives the More fragment time to inflate
        // before it is looked up.
        AppUnderTest.idleUntil { home.findViewById<View>(R.id.guestLoginLayout) != null }
        more = (home as FragmentActivity).supportFragmentManager.fragments.first { it is PLMoreFragment }.requireView()
        return home
    }

    /**
     * Set by moreTab; shown and click read it and throw if moreTab has not run in the test.
     */
    private lateinit var more: View

    /**
     * Checks only the view's own visibility, not its parents'; an id missing from more throws.
     */
    private fun shown(a: Activity, id: Int) = more.findViewById<View>(id).visibility == View.VISIBLE

    private fun click(id: Int) {
        more.findViewById<View>(id).performClick()
        AppUnderTest.idleUntil(java.time.Duration.ofMillis(300)) { false }
    }

    @Test
    fun guestMenuAsksToLogInAndOpensLogin() {
        User.guest()
        // Clearing the stored id and token makes the app treat the user as a guest.
        PLPreferenceUtil.saveUserId(User.ctx, null); PLPreferenceUtil.saveApiToken(User.ctx, null)
        val home = moreTab()
        assertTrue(shown(home, R.id.guestLoginLayout))
        assertTrue(!shown(home, R.id.accountSettings) && !shown(home, R.id.logoutContainer))
        // Feedback is closed to guests: tapping it shows a dialog starting with the please-login
        // text.
        click(R.id.feedback)
        assertTrue(User.dialogText().startsWith(home.getString(R.string.please_login_to_the_app)))
        User.dialog().dismiss()
        click(R.id.signInBtn)
        assertEquals(PLLoginActivity::class.java.name, User.started(home)!!.component!!.className)
        click(R.id.createNewAccount)
        // Create account starts the container with FRAGMENT_ID 1.
        assertEquals(1, User.started(home)!!.getIntExtra("FRAGMENT_ID", 0))
    }

    @Test
    fun memberMenuLogsOutAfterConfirming() {
        // The token is kept to check afterwards that the backend no longer accepts it.
        val token = User.member(fresh = true)
        val home = moreTab()
        assertTrue(shown(home, R.id.accountSettings) && shown(home, R.id.logoutContainer))
        assertTrue(!shown(home, R.id.guestLoginLayout))
        click(R.id.manOfTheMonth)
        // manOfTheMonth starts the container with FRAGMENT_ID 17.
        assertEquals(17, User.started(home)!!.getIntExtra("FRAGMENT_ID", 0))
        click(R.id.logout)
        assertTrue(User.dialogText().startsWith(home.getString(R.string.logout_title)))
        // Confirming logs out: the tab turns back to the guest layout and the stored user id is
        // cleared.
        User.dialog().findViewById<View>(R.id.dialogYes).performClick()
        assertTrue(AppUnderTest.idleUntil { shown(home, R.id.guestLoginLayout) })
        assertNull(PLPreferenceUtil.getUserId(home))
        // The session has ended at the backend too.
        assertTrue(User.api("profile", "", "GET", token).get("statusCode").asInt != 10000)
    }

    @Test
    fun ticketsOpenInTheAppsWebView() {
        User.guest()
        val home = moreTab()
        click(R.id.buyTickets)
        // The activity reached from home must be the app's web view, loaded with the tickets page
        // and titled with the buy_tickets text.
        val web = AppUnderTest.follow(home)
        assertEquals(PLWebViewActivity::class.java, web.javaClass)
        assertEquals("https://platinumlist.net/uae-pro-league", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(AppUnderTest.visibleTexts(web).contains(web.getString(R.string.buy_tickets)))
    }

    @Test
    fun rateTheAppAndOpenFantasy() {
        // The seeded member is used here instead of a new one.
        User.member()
        val home = moreTab()
        click(R.id.fantasyFootball)
        // Fantasy starts an intent whose data is an android-app URI rather than a web link.
        assertEquals("android-app://com.agl", User.started(home)!!.data.toString())
        click(R.id.rateApp)
        // averageIcon picks a rating on the first dialog, and the questionnaire that follows
        // becomes the latest dialog.
        click(User.dialog().findViewById(R.id.averageIcon))
        val rating = User.dialog()
        // Checking one option for each of the three questions closes the dialog without any submit
        // tap and shows the thanks toast.
        for (id in listOf(R.id.queOneOptionGood, R.id.queTwoOptionAverage, R.id.queThreeOptionGood))
            rating.findViewById<android.widget.RadioButton>(id).isChecked = true
        assertTrue(AppUnderTest.idleUntil { !rating.isShowing })
        assertEquals(home.getString(R.string.text_thanks_for_feedback),
            org.robolectric.shadows.ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.message).text.toString())
    }

    /**
     * View overload of click, used for views such as dialog buttons that are not inside more.
     */
    private fun click(v: View) {
        v.performClick()
        AppUnderTest.idleUntil(java.time.Duration.ofMillis(300)) { false }
    }
}
