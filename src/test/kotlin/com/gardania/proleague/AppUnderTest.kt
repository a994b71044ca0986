package com.gardania.proleague

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.facebook.internal.FacebookInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File
import java.net.BindException
import java.time.Duration

/**
 * Runs the app in its host, Robolectric, as a user meets it: the backend stand-in on the port that the app's
 * base-URL setting names, the manifest's content providers started, activities started by the app are started in turn, and the main looper is idled while
 * RxJava's threads deliver.
 */
object AppUnderTest {

    private val port = Regex("""api_base_url[^>]*>http://127\.0\.0\.1:(\d+)/""")
        .find(File("src/main/res/values/config.xml").readText())!!.groupValues[1].toInt()

    init {
        ensureBackend()
    }

    /** Serves the backend stand-in unless the port is served already (by another sandbox or run on this machine). */
    fun ensureBackend() {
        try {
            BackendServer.start(port)
        } catch (e: IllegalStateException) {
            if (e.cause !is BindException) throw e
        }
    }

    /** Idles the main looper until [done] holds or [timeout] passes; returns whether it held. */
    fun idleUntil(timeout: Duration = Duration.ofSeconds(10), done: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(5)
        }
        return done()
    }

    private var hosted: Application? = null

    /**
     * On a device each start is a new process; here AppCompat's list of live activities and its night mode outlive a
     * test, and a night-mode change would recreate every activity of earlier tests (re-running their splash routing).
     */
    fun freshProcess() {
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /** Once per application, as a device's process start: a fresh process, then the manifest's content providers. */
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        if (hosted === app) return
        hosted = app
        freshProcess()
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.gardania.proleague.FacebookInitProvider")
    }

    /** Starts [cls] as the app would, then follows each activity that the showing one starts; returns the last. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null, settle: Duration = Duration.ofSeconds(3)): Activity {
        ensureBackend()
        startProviders()
        val start = intent ?: Intent(RuntimeEnvironment.getApplication(), cls)
        var current: Activity = Robolectric.buildActivity(cls, start).setup().get()
        return follow(current, settle)
    }

    /** Starts the activities that [from] starts, in turn, until none follows within [settle]. */
    fun follow(from: Activity, settle: Duration = Duration.ofSeconds(3)): Activity {
        var current = from
        while (true) {
            var next: Intent? = null
            idleUntil(settle) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                next = shadowOf(current).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                next != null
            }
            val intent = next ?: return current
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            current = Robolectric.buildActivity(cls, intent).setup().get()
        }
    }

    /** The texts that the screen shows, in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * Draws the activity's window into a PNG file, as it shows once view animations have run: here the window's
     * drawing time stands still, so a first draw starts them (lists' layout animations) and they are then ended.
     */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        fun end(v: View) {
            v.clearAnimation()
            if (v is ViewGroup) for (i in 0 until v.childCount) end(v.getChildAt(i))
        }
        end(root)
        bitmap.eraseColor(0)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
