/*
 * Checks two ways a match screen opens from outside normal navigation: the floating live-match
 * widget and a tapped push notification. The widget test turns the settings toggle on and catches
 * the service start intent. It then runs FloatingViewService itself, waits for its view in the
 * window manager, double-taps it and turns the toggle off again. The push tests launch the splash
 * with notification extras and read the container intent it starts, comparing its FRAGMENT_ID and
 * id extra with a table.
 */
package com.gardania.proleague.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.widget.FloatingViewService
import com.gardania.proleague.widget.view.library.DiceLoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class WidgetAndRedirectTest {

    private fun texts(v: View): List<String> = when {
        !v.isShown && v.parent != null && v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun liveWidgetShowsTheLiveMatchOpensItAndCloses() {
        User.member()
        ShadowSettings.setCanDrawOverlays(true)
        val settings = User.container(9, "App settings")
        settings.findViewById<View>(R.id.liveWidgetOn1).performClick()
        // The condition never holds, so this only lets 300 ms of posted work run after the
        // toggle's click.
        AppUnderTest.idleUntil(java.time.Duration.ofMillis(300)) { false }
        // (the SDKs started with the app may have started services of their own before it)
        val start = generateSequence { shadowOf(settings.application).nextStartedService }
            .firstOrNull { it.component?.className == FloatingViewService::class.java.name }!!
        // The toggle also stores the enabled flag, which is read back here from preferences.
        assertTrue(PLPreferenceUtil.getLiveWidgetEnable(settings))

        // The recorded start never runs the service, so it is built from that exact intent and
        // taken through onCreate and onStartCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(FloatingViewService::class.java, start).create().startCommand(0, 1)
        // The shadow window manager lists the views the service adds, which is where the widget
        // appears.
        val wm = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(service.get().getSystemService(Context.WINDOW_SERVICE))
        var dice: DiceLoadingView? = null
        // Polls until one added view holds the dice view; the failure message prints every added
        // view.
        assertTrue("views ${wm.views}", AppUnderTest.idleUntil {
            dice = wm.views.mapNotNull { it.findViewById<DiceLoadingView>(R.id.dlv_loading1) }.firstOrNull()
            dice != null
        })
        // The first entry of data.live from the backend is the match the widget is expected to
        // show; an empty list fails here.
        val live = User.api("live-matches", "", "GET").getAsJsonObject("data").getAsJsonArray("live")[0].asJsonObject
        val home = live.getAsJsonObject("home_team").get("name").asString
        // The live node from the realtime database marks it live, with its score and minute.
        assertTrue(AppUnderTest.idleUntil { dice!!.findViewById<View>(R.id.flLiveTime).visibility == View.VISIBLE })
        // The home team name must match the backend's match, and the time label must begin with
        // the Live string resource.
        assertEquals(home, dice!!.findViewById<TextView>(R.id.tv_home_name).text.toString())
        assertTrue(dice!!.findViewById<TextView>(R.id.tvLiveTime).text.startsWith(settings.getString(R.string.Live)))

        // A double tap on the match opens it.
        val face = (dice as ViewGroup).getChildAt(0)
        // Two down-up pairs at the same point and timestamp form a double tap on the widget's
        // first child, at (5, 5) near its top-left corner.
        repeat(2) {
            val t = SystemClock.uptimeMillis()
            face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
        }
        // The match screen is read from the application's started-activity queue, not from an
        // activity's.
        val open = shadowOf(settings.application).nextStartedActivity
        // 33 and MATCH_ID are the screen and extra the "match" push resolves to below, here
        // carrying the live match's id.
        assertEquals(33, open.getIntExtra("FRAGMENT_ID", 0))
        assertEquals(live.get("id").asString, open.getStringExtra("MATCH_ID"))

        // Turning the toggle off stops the service; the widget goes away.
        settings.findViewById<View>(R.id.liveWidgetOn1).performClick()
        // A second click on the same toggle turns it off, which must record a stop of
        // FloatingViewService.
        assertEquals(FloatingViewService::class.java.name, shadowOf(settings.application).nextStoppedService.component!!.className)
        // Recording the stop does not destroy the controller built above, so onDestroy is driven
        // here before the window is checked.
        service.destroy()
        assertFalse(PLPreferenceUtil.getLiveWidgetEnable(settings))
        // After destroy, no view in the window manager may still hold the dice view.
        assertTrue(wm.views.none { it.findViewById<View>(R.id.dlv_loading1) != null })
    }

    /** A push tapped: the splash with the push's extras; returns what it opens. */
    private fun push(type: String, id: String): Intent {
        User.guest()
        val intent = Intent(User.ctx, PLSplashActivity::class.java).putExtra("NOTIFICATION_TYPE", type).putExtra("NOTIFICATION_TYPE_ID", id)
        // setup runs create, start and resume, so the splash begins its routing at once.
        val splash = Robolectric.buildActivity(PLSplashActivity::class.java, intent).setup().get()
        var next: Intent? = null
        // Each poll advances the main looper 100 ms so the splash's delayed work can run, then
        // asks User.started for the intent it opened; the push type is the failure message.
        assertTrue(type, AppUnderTest.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); next = User.started(splash); next != null })
        return next!!
    }

    @Test
    fun aPushOfEachTypeOpensItsScreen() {
        // Each triple is a push type, its id extra and the FRAGMENT_ID the container must get; the
        // type strings are given exactly as listed, mixed case included.
        for ((type, id, screen) in listOf(Triple("NEWS", "n5", 21), Triple("MAN_OF_MONTH", "mc2", 17), Triple("MAN_OF_SEASON", "2", 40),
                Triple("match", "1011", 33), Triple("TEAM", "1", 24), Triple("player", "101", 22))) {
            val shown = push(type, id)
            // Every listed type opens the container activity.
            assertEquals(type, PLContainerActivity::class.java.name, shown.component!!.className)
            assertEquals(type, screen, shown.getIntExtra("FRAGMENT_ID", 0))
            // Only the news, match and player screens are checked for their id extra; the other
            // three rows check the screen id alone.
            when (screen) {
                21 -> assertEquals(id, shown.getStringExtra("NEWS_ID"))
                33 -> assertEquals(id, shown.getStringExtra("MATCH_ID"))
                22 -> assertEquals(id, shown.getStringExtra("PLAYER_ID"))
            }
        }
        // The screen opens for the user: the container builds it.
        assertTrue(AppUnderTest.follow(Robolectric.buildActivity(PLContainerActivity::class.java, push("NEWS", "n5")).setup().get()) is PLContainerActivity)
        // A type outside the table goes to the home activity instead of the container.
        assertEquals(PLHomeActivity::class.java.name, push("SOMETHING_ELSE", "x").component!!.className)
    }
}
