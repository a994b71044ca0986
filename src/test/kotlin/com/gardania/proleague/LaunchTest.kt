/*
 * Checks a first start. AppUnderTest.launch starts the splash and follows each activity it and its
 * successors start, and the last one showing must be the language selection screen.
 */
package com.gardania.proleague

import com.gardania.proleague.ui.PLSplashActivity
import com.gardania.proleague.ui.language.PLLanguageSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstStartGoesFromSplashToLanguageSelection() {
        val showing = AppUnderTest.launch(PLSplashActivity::class.java)
        assertEquals(PLLanguageSelectionActivity::class.java, showing.javaClass)
    }
}
