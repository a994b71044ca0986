/*
 * Covers the stadium locations screen reached from Home's More tab, with its map and device
 * location. MapView is shadowed by PlayServicesMap, which gives the app a GoogleMap over a
 * dynamic-proxy delegate and records every delegate call and each created marker in companion
 * lists. Tests read those lists to check markers, camera moves and listeners. Location arrives as
 * GPS fixes through the shadow LocationManager. Most tests start from stadiums(), which clears the
 * lists, turns location on, opens the screen and waits for six rows.
 */
package com.gardania.proleague.news

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.gardania.proleague.AppUnderTest
import com.gardania.proleague.R
import com.gardania.proleague.news.Jobs.click
import com.gardania.proleague.news.Jobs.home
import com.gardania.proleague.ui.common.PLContainerActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.time.Duration

/** Stadiums: the map's part of Play services is played by [PlayServicesMap]; the location is fed as the device's GPS would. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StadiumJobsTest.PlayServicesMap::class])
class StadiumJobsTest {

    @Test
    fun stadiumsAskForLocationThenForHighAccuracy() {
        // Battery-saving mode is set and no location permission is granted, so the screen has to
        // ask for both.
        Settings.Secure.putInt(Jobs.app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
        val home = home(R.id.more)
        click(home, R.id.stadiumLocations)
        // The screen asks for location at once: its request is no screen to follow, so the screen is built here.
        val screen = org.robolectric.Robolectric.buildActivity(PLContainerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        AppUnderTest.idleUntil(Duration.ofSeconds(2)) { false }
        // lastRequestedPermission holds the permissions and request code of the screen's own
        // request.
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().containsAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)))
        // The user allows it; the device is not in high-accuracy mode, so its location settings open.
        shadowOf(Jobs.app).grantPermissions(*asked.requestedPermissions)
        // The shadow does not answer the request, so the result is delivered by hand with every
        // permission granted, in the order asked.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        var settings: android.content.Intent? = null
        // The screen is polled for up to three seconds for the settings intent it starts after the
        // grant.
        AppUnderTest.idleUntil(Duration.ofSeconds(3)) { settings = shadowOf(screen).nextStartedActivity; settings != null }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings?.action)
    }

    /**
     * A GPS-provider fix at the given coordinates, stamped with the current time.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() }
    private fun gps(a: Activity) = shadowOf(a.getSystemService(LocationManager::class.java))
    /**
     * Each poll advances the main looper 100 ms so posted and delayed work runs, including the
     * map's posted ready callback; the default limit is eight seconds.
     */
    private fun idle(s: Long = 8, done: () -> Boolean) =
        AppUnderTest.idleUntil(Duration.ofSeconds(s)) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }
    /**
     * Returns the arguments of the latest newLatLngZoom call, as [LatLng, zoom]; it throws if none
     * was recorded.
     */
    private fun camera() = PlayServicesMap.calls.last { it.first == "newLatLngZoom" }.second

    /** More, Stadium locations with location on; the device's first fix comes near Rover Park, then the list loads. */
    private fun stadiums(): Activity {
        // The recorded lists live in the companion object, so they are emptied first and later
        // counts and last-call look-ups see only this screen's calls.
        PlayServicesMap.calls.clear(); PlayServicesMap.markers.clear()
        Jobs.locationOn()
        val home = home(R.id.more)
        click(home, R.id.stadiumLocations)
        val screen = AppUnderTest.follow(home)
        // Fed after the screen opens, so this is the device's first fix.
        gps(screen).simulateLocation(fix(24.21, 54.31))
        val rows = screen.findViewById<RecyclerView>(R.id.stadiumList)
        // The list is ready once Rover Park shows and the adapter holds exactly six stadiums.
        assertTrue(idle { Jobs.texts(screen).contains("Rover Park") && rows.adapter?.itemCount == 6 })
        return screen
    }

    @Test
    fun stadiumListLoadsWithMarkersAtTheDeviceLocation() {
        stadiums()
        assertEquals(7, PlayServicesMap.calls.count { it.first == "addMarker" }) // six stadiums and the device's own
        // The camera goes to the first fix at zoom 13.
        assertEquals(listOf(LatLng(24.21, 54.31), 13f), camera())
    }

    @Test
    fun searchNarrowsTheListAndNoMatchShowsNoResult() {
        val screen = stadiums()
        val search = screen.findViewById<EditText>(R.id.stadiumSearch)
        // Upper-case input still finds "Marsh Lane Ground", so the search ignores case.
        search.setText("MARSH")
        idle(2) { false }
        assertTrue(Jobs.texts(screen).contains("Marsh Lane Ground"))
        assertFalse(Jobs.texts(screen).contains("Rover Park"))
        search.setText("Nowhere Park")
        idle(2) { false }
        // With no match, the empty-result view shows and the list is removed from layout.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.noResultFound).visibility)
        assertEquals(View.GONE, screen.findViewById<RecyclerView>(R.id.stadiumList).visibility)
    }

    @Test
    fun tappingAStadiumHighlightsItsRowAndMovesTheCameraThere() {
        val screen = stadiums()
        assertTrue(Jobs.tapText(screen, "Foundry Stadium"))
        idle(2) { false }
        // The camera moves to Foundry Stadium; only its position is checked, not the zoom.
        assertEquals(LatLng(24.94, 54.88), camera()[0])
        val rows = screen.findViewById<RecyclerView>(R.id.stadiumList)
        // Drawables from the same resource share one constant state, so comparing it finds the
        // rows drawn with the selected background; only rows currently laid out are checked.
        val selected = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { row ->
            row.background.constantState == screen.getDrawable(R.drawable.bg_selected)!!.constantState }
        assertEquals(listOf("Foundry Stadium"), selected.map { it.findViewById<android.widget.TextView>(R.id.stadiumName).text.toString() })
    }

    @Test
    fun tappingAMarkerOpensMapsDirectionsToIt() {
        val screen = stadiums()
        // Registering this activity for geo VIEW intents lets the package manager resolve the
        // directions intent to the maps package.
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        shadowOf(Jobs.app.packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo"); addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // The map reports a tap on the Foundry Stadium marker to the listener the app gave it.
        val listener = PlayServicesMap.calls.last { it.first == "setOnMarkerClickListener" }.second[0]!!
        // Markers are proxies whose getPosition returns the position seeded from their
        // MarkerOptions.
        val marker = PlayServicesMap.markers.first { it.javaClass.getMethod("getPosition").invoke(it) == LatLng(24.94, 54.88) }
        // Calls the listener's zza method reflectively with that marker, delivering the marker tap
        // to the app's handler.
        listener.javaClass.methods.first { it.name == "zza" }.apply { isAccessible = true }.invoke(listener, marker)
        val directions = shadowOf(screen).nextStartedActivity
        // The directions intent is a geo URI at 0,0 with the stadium's coordinates as its query,
        // aimed at the maps package.
        assertEquals("geo:0,0?q=24.94,54.88", directions.dataString)
        assertEquals(maps.packageName, directions.`package`)
    }

    @Test
    fun myLocationMovesTheCameraToTheDeviceLocation() {
        val screen = stadiums()
        gps(screen).simulateLocation(fix(25.5, 55.2)) // the device has moved since
        // The button re-centres on the newest fix, at zoom 16 against 13 for the first fix.
        click(screen, R.id.currentLocation)
        assertEquals(listOf(LatLng(25.5, 55.2), 16f), camera())
    }

    /**
     * Plays the device's Play services map part, which this machine lacks: getMapAsync answers with a GoogleMap over
     * a minimal delegate, and the camera and bitmap factories get one too. Markers keep their position; every call
     * made through a delegate is kept in [calls].
     */
    @Implements(MapView::class)
    class PlayServicesMap : org.robolectric.shadows.ShadowViewGroup() {
        /**
         * Before the map is handed out, the static camera and bitmap factories get fake delegates,
         * so the app's calls on them are answered; the ready callback is posted to the main looper
         * and runs only once that looper is idled.
         */
        @Implementation
        fun getMapAsync(callback: OnMapReadyCallback) {
            // Each factory's static zza method receives a fake of its first parameter type.
            for (f in listOf(CameraUpdateFactory::class.java, BitmapDescriptorFactory::class.java))
                f.methods.first { it.name == "zza" }.let { it.invoke(null, fake(it.parameterTypes[0])) }
            Handler(Looper.getMainLooper()).post { callback.onMapReady(GoogleMap(fake(IGoogleMapDelegate::class.java) as IGoogleMapDelegate)) }
        }

        companion object {
            /**
             * Every call on any fake, equals, hashCode and toString included, is appended in order
             * as its method name and arguments.
             */
            val calls = mutableListOf<Pair<String, List<Any?>>>()
            /**
             * Each marker proxy returned by addMarker, in creation order.
             */
            val markers = mutableListOf<Any>()

            /**
             * Builds a dynamic proxy for interface [type] whose answers come from [state]: setX(v)
             * with one argument stores v under X, and a later getX returns it, so
             * setOnMarkerClickListener(l) makes getOnMarkerClickListener() return l.
             */
            fun fake(type: Class<*>, state: MutableMap<String, Any?> = HashMap()): Any =
                Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, a ->
                    calls += m.name to a.orEmpty().toList()
                    if (m.name.startsWith("set") && a?.size == 1) state[m.name.drop(3)] = a[0]
                    when {
                        // addMarker returns a new marker proxy seeded with Position, so
                        // getPosition answers the options' position.
                        m.name == "addMarker" -> fake(m.returnType, hashMapOf("Position" to (a!![0] as MarkerOptions).position)).also { markers += it }
                        m.name.startsWith("get") && m.name.drop(3) in state -> state[m.name.drop(3)]
                        // Identity equality and identity hash let proxies be compared and used as
                        // keys.
                        m.name == "equals" -> self === a!![0]
                        m.name == "hashCode" -> System.identityHashCode(self)
                        m.name == "toString" -> type.simpleName
                        // Any other interface result is a fresh fake on each call, never a cached
                        // one.
                        m.returnType.isInterface -> fake(m.returnType)
                        // For primitive results, a one-element array of that type yields its
                        // default, such as 0 or false; void and every other type return null.
                        m.returnType.isPrimitive && m.returnType != Void.TYPE ->
                            java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(m.returnType, 1), 0)
                        else -> null
                    }
                }
        }
    }
}
