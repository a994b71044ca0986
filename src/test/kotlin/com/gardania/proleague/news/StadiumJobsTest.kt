package com.gardania.proleague.news

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.CJobs.click
import com.gardania.proleague.news.CJobs.home
import com.gardania.proleague.ui.common.PLContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Stadiums, as far as they run without Play services: the map never loads there (MapView shows Play services'
 * message and getMapAsync never answers), and the stadium list is only requested from the map's first location fix.
 */
@RunWith(RobolectricTestRunner::class)
class StadiumJobsTest {

    @Test
    fun stadiumsAskForLocationThenForHighAccuracy() {
        Settings.Secure.putInt(CJobs.app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
        val home = home(R.id.more)
        click(home, R.id.stadiumLocations)
        // The screen asks for location at once: its request is no screen to follow, so the screen is built here.
        val screen = org.robolectric.Robolectric.buildActivity(PLContainerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { false }
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().containsAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)))
        // The user allows it; the device is not in high-accuracy mode, so its location settings open.
        shadowOf(CJobs.app).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        var settings: android.content.Intent? = null
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { settings = shadowOf(screen).nextStartedActivity; settings != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings?.action)
    }
}
