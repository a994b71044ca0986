/*
 * Drives the messaging service directly. A new token must be stored as the device id. Two NEWS
 * pushes must each post a notification whose content intent opens the splash, and the splash must
 * route each one to the container with its own NEWS_ID. The notifications are sorted by title
 * before launching, so the list of opened ids has a fixed order.
 */
package com.gardania.proleague.account

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import java.time.Duration
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.fcm.PLFCMNotificationService
import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.PLPreferenceUtil
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push: token and message callbacks, the notification opening its screen through the splash. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun host() = Ui.startProviders()

    @Test
    fun tokenIsSavedAndEachPushOpensItsOwnScreen() {
        // With a language marked as selected, the splash routes on to the pushed screen instead of
        // to language selection.
        PLPreferenceUtil.setLanguageSelected(Ui.app)
        val service = Robolectric.buildService(PLFCMNotificationService::class.java).create().get()
        service.onNewToken("device-token-1")
        assertEquals("device-token-1", PLPreferenceUtil.getDeviceId(Ui.app))

        fun push(type: String, id: String) = service.onMessageReceived(RemoteMessage.Builder("league@fcm")
            .setData(mapOf("twi_title" to "Title $id", "twi_body" to "Body", "type" to type, "typeId" to id)).build())
        push("NEWS", "n1")
        // Runs the main looper's posted work for the first push before the second is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        push("NEWS", "n2")
        val shown = shadowOf(Ui.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // Both notifications must remain shown, so the second push must not replace the first.
        assertEquals(2, shown.size)
        val opened = shown.sortedBy { it.extras.getString("android.title") }.map {
            val intent = shadowOf(it.contentIntent).savedIntent
            assertEquals(PLSplashActivity::class.java.name, intent.component!!.className)
            // Each notification's saved intent is launched as the system would, and the activities
            // that follow are tracked until the container shows.
            val screen = AppUnderTest.launch(PLSplashActivity::class.java, intent)
            assertEquals(PLContainerActivity::class.java, screen.javaClass)
            screen.intent.getStringExtra("NEWS_ID")
        }
        assertEquals(listOf("n1", "n2"), opened)
    }
}
