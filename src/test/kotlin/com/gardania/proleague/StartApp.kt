package com.gardania.proleague

import com.gardania.proleague.ui.PLSplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the backend stand-in and the app in its host, from the launcher that the manifest
 * names, going its own way; prints the showing activity and its visible texts, and writes a screenshot of it.
 * Not part of the test run (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val showing = AppUnderTest.launch(PLSplashActivity::class.java)
        val shot = File("target/start/screen.png")
        AppUnderTest.screenshot(showing, shot)
        println("Showing: ${showing.javaClass.name}")
        AppUnderTest.visibleTexts(showing).forEach { println("  text: $it") }
        println("Screenshot: ${shot.absolutePath}")
    }
}
