package com.gardania.proleague.news

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Helpers for the job tests: a user's start (language chosen, optionally signed in) and screen look-ups. */
object Jobs {
    val app get() = RuntimeEnvironment.getApplication()

    /** Signs the seeded fan in as the login screen stores it, with the token the backend gives; returns the token. */
    fun signIn(email: String = "fan@example.com"): String {
        AppUnderTest.ensureBackend()
        val c = URL("http://127.0.0.1:8090/api/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"email":"$email","password":"secret12","type":"normal"}""".toByteArray()) }
        val body = c.inputStream.bufferedReader().readText()
        fun field(n: String) = Regex("\"$n\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        PLPreferenceUtil.saveApiToken(app, field("access_token"))
        PLPreferenceUtil.saveUserId(app, field("id"))
        return field("access_token")
    }

    /** A device with location on, and the permission given when asked. */
    fun locationOn() {
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** ButterKnife re-enables taps from a posted runnable, which a test's end can drop with the looper's queue. */
    private fun tapsOn() = butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled").run { isAccessible = true; setBoolean(null, true) }

    /** Splash to Home with the language chosen, then the bottom tab [tab]. */
    fun home(tab: Int): Activity {
        tapsOn(); PLPreferenceUtil.saveLanguageCode(app, "en"); PLPreferenceUtil.setLanguageSelected(app)
        val home = AppUnderTest.launch(PLSplashActivity::class.java)
        home.findViewById<BottomNavigationView>(R.id.bottomMenu).selectedItemId = tab
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { false }
        return home
    }

    /** Home, Clubs tab, then a tap on [club] in the grid; returns the club's profile. */
    fun openClub(club: String = "Amberfield City"): Activity {
        val home = home(R.id.clubs)
        assertTrue(waitText(home, club))
        assertTrue(tapText(home, club))
        val profile = AppUnderTest.follow(home)
        assertTrue(waitText(profile, "Overview"))
        return profile
    }

    fun container(id: Int, fill: Intent.() -> Unit = {}): Activity =
        tapsOn().let { AppUnderTest }.launch(PLContainerActivity::class.java,
            Intent(app, PLContainerActivity::class.java).putExtra("FRAGMENT_ID", id).putExtra("FRAGMENT_NAME", "").apply(fill))

    /** The next activity started by [a] (or by the application), waited for. */
    fun started(a: Activity): Intent? {
        var next: Intent? = null
        AppUnderTest.idleUntil(Duration.ofSeconds(8)) { next = shadowOf(a).nextStartedActivity ?: shadowOf(app).nextStartedActivity; next != null }
        return next
    }

    fun texts(a: Activity) = AppUnderTest.visibleTexts(a)

    fun waitText(a: Activity, text: String, secs: Long = 8) =
        AppUnderTest.idleUntil(Duration.ofSeconds(secs)) { texts(a).any { it.contains(text) } }

    /** Taps the nearest clickable view around the shown text [text] (a list row or pager page). */
    fun tapText(a: Activity, text: String): Boolean {
        var hit: View? = null
        fun walk(v: View) {
            if (hit != null || !v.isShown) return
            if (v is TextView && v.text.toString() == text) hit = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.window.decorView)
        var v: View? = hit
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return (v?.performClick() ?: false).also { shadowOf(android.os.Looper.getMainLooper()).idle() }
    }

    fun dialogTexts(): List<String> {
        val d = ShadowDialog.getLatestDialog() ?: return emptyList()
        if (!d.isShowing) return emptyList()
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(d.window!!.decorView)
        return out
    }

    /** A tap, then the main looper idled: ButterKnife's debouncing re-enables taps from a posted runnable. */
    fun click(a: Activity, id: Int): Boolean = a.findViewById<View>(id).performClick().also { shadowOf(android.os.Looper.getMainLooper()).idle() }
}
