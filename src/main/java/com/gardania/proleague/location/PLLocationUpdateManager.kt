package com.gardania.proleague.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * The device location from the platform's LocationManager, for the map screens. Callers hold the
 * location permission before they ask.
 */
@SuppressLint("MissingPermission")
object PLLocationUpdateManager {

    interface LocationUpdateListener {
        fun locationUpdate(location: Location)
    }

    private fun locationManager(context: Context) =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The most recent known fix of any enabled provider; nothing is told when there is none. */
    fun getLastLocation(context: Context, listener: LocationUpdateListener) {
        val manager = locationManager(context)
        manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?.let { listener.locationUpdate(it) }
    }

    /** One fresh fix, from GPS when enabled, else from the network provider. */
    fun getLocation(context: Context, listener: LocationUpdateListener) {
        val manager = locationManager(context)
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) } ?: return
        manager.requestSingleUpdate(provider, object : LocationListener {
            override fun onLocationChanged(location: Location) = listener.locationUpdate(location)
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }, Looper.getMainLooper())
    }
}
