/*
 * Shows stadiums on a Google map, with a searchable list in a bottom sheet. initViews sets up the
 * sheet, the map view and the search box, and init then asks for location permission, loads the
 * map asynchronously and starts listening for the device location. The first location fix adds a
 * hidden current-location marker and moves the camera, which schedules a GetStadium intent one
 * second later. processState then hands the Stadium state to setStadium, which adds animated
 * markers, fits the camera to them and fills the list. markerArray is shared by marker creation,
 * highlighting and bounds fitting, keyed by stadium id, with "0" for the device location.
 */
package com.gardania.proleague.ui.stadiums

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.fondesa.kpermissions.extension.listeners
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gardania.proleague.R
import com.gardania.proleague.adapters.stadium.PLStadiumLocationsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.location.PLLocationUpdateManager
import com.gardania.proleague.models.PLStadium
import com.gardania.proleague.network.response.stadium.PLStadiumListResponse
import com.gardania.proleague.ui.stadiums.mvi.PLStadiumController
import com.gardania.proleague.ui.stadiums.mvi.PLStadiumIntent
import com.gardania.proleague.ui.stadiums.mvi.PLStadiumState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansMediumEditText
import java.lang.ref.WeakReference
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * Implements OnConnectionFailedListener because init passes this to enableAutoManage, and
 * OnMarkerClickListener because setUpMap registers this for marker taps.
 */
class PLStadiumLocationsFragment : PLPLBaseViewModelFragment<PLStadiumIntent, PLStadiumState, PLStadiumController>(PLStadiumController::class.java), GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerClickListener {

    /**
     * Built in setBottomSheet from bottomShett. Focusing the search box expands it, and a list
     * item tap collapses it.
     */
    var sheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Stays null until the first location fix reaches zoomToCurrentLocation, which uses that null
     * check to choose between creating the marker and moving it.
     */
    private var mCurrentLocationMarker: Marker? = null
    private var mCurrentLocationMarkerOption: MarkerOptions? = null
    var bottomShett: LinearLayout? = null
    private var stadiumAdapter: PLStadiumLocationsAdapter? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mMap: GoogleMap? = null
    /**
     * Stadium markers are stored under their id and the device marker under "0". A repeated id
     * replaces the earlier entry, so that older marker is left out of highlighting and bounds
     * fitting.
     */
    private val markerArray = HashMap<String?, Marker?>()
    /**
     * Overwritten by every location callback in this class.
     */
    private var currentLocation: Location? = null

    override fun getLayoutId(): Int = R.layout.fragment_pl_stadium_locations


    override fun onViewModelReady() {
        
    }

    /**
     * bottomShett must be assigned before setBottomSheet, because BottomSheetBehavior.from is
     * called on it with !!.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val headerText = activityContext.getString(R.string.stadium_locations)
        setHeader(headerText)
        bottomShett = view.findViewById(R.id.stadiumSearchBottomSheet)
        gone(requireView().findViewById(R.id.currentLocationIcon) as ImageView)
        setBottomSheet()
        init(savedInstanceState)
        setVerticalManager(requireView().findViewById(R.id.stadiumList))
        setVerticalItemDecoration(requireView().findViewById(R.id.stadiumList), PLUtils.getDimen(activityContext, R.dimen.margin_medium), 0)
        // Filtering only runs once stadiumAdapter exists, which is after the stadium list has
        // arrived. Text typed before then is not applied until the text changes again. The
        // selection is cleared before each filter.
        requireView().findViewById<PLNotoSansMediumEditText>(R.id.stadiumSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (stadiumAdapter != null) {
                    stadiumAdapter!!.clearSelection()
                    stadiumAdapter!!.filter(s.toString(), requireView().findViewById<RecyclerView>(R.id.stadiumList))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Expands the sheet when the search box gains focus. The sheet callback clears focus again
        // when the sheet collapses or hides.
        requireView().findViewById<PLNotoSansMediumEditText>(R.id.stadiumSearch).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Uses onBackPressed when activityContext is an Activity and finish otherwise.
     */
    @OnClick(R.id.ivBack)
    fun back() {
        (activityContext as? Activity)?.let {
            it.onBackPressed()
        } ?: run {
            activityContext.finish()
        }
    }

    /**
     * Forwards resume to the MapView, which must receive its host's lifecycle calls.
     */
    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.map_view)?.onResume()
        mGoogleApiClient?.stopAutoManage(activityContext)
    }

    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.map_view)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mGoogleApiClient?.stopAutoManage(activityContext)
        mGoogleApiClient?.disconnect()
    }

    override fun onPause() {
        view?.findViewById<MapView>(R.id.map_view)?.onPause()
        super.onPause()
        mGoogleApiClient?.stopAutoManage(activityContext)
        mGoogleApiClient?.disconnect()
    }

    /**
     * Connection failures reported by the auto-managed client are ignored.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    /**
     * Loading shows request progress. Failure passes errorData to manageError and then ends the
     * progress. Stadium ends the progress before building markers and the list.
     */
    override fun processState(state: PLStadiumState) {
        when (state) {
            is PLStadiumState.Loading -> {
                requestDidStart()
            }
            is PLStadiumState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLStadiumState.Stadium -> {
                requestDidFinish()
                setStadium(state.stadiumListResponse)
            }
        }
    }

    /**
     * Acts only when statusCode equals SUCCESS_CODE and both data and its stadium list are
     * non-null. In any other case the map and list are left unchanged.
     */
    private fun setStadium(stadiumListResponse: PLStadiumListResponse) {
        if (stadiumListResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            stadiumListResponse.data?.stadium?.let {
                setUpMarkerData(it)
                setLocationAdapter(it)
            }
        }
    }

    /**
     * The dim icon is decoded once and shared by all animators. Each marker is added hidden, waits
     * 2000 ms, then grows from 0.2 to 1.0 of the icon size over 500 ms, with alpha following the
     * same value. For a 100x120 px icon at value 0.5, the scaled bitmap is 50x60. A missing
     * latitude or longitude becomes 0.0.
     */
    private fun setUpMarkerData(stadiumList: MutableList<PLStadium>) {
        val bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_location_marker_dim)
        for (stadium in stadiumList) {
            val marker: Marker?
            val mMarkerOptions = MarkerOptions()
                    .position(LatLng(stadium.latitude
                            ?: 0.0, stadium.longitude ?: 0.0))
            // If the map is not ready yet, mMap is null and a null marker is stored in
            // markerArray.
            marker = mMap?.addMarker(mMarkerOptions)
            marker?.isVisible = false
            val animatorFrom = ValueAnimator.ofFloat(0.2f, 1.0f)
            animatorFrom.duration = 500
            animatorFrom.startDelay = 2000
            animatorFrom.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    // The first animation frame also reveals the current-location marker, which
                    // zoomToCurrentLocation added hidden.
                    mCurrentLocationMarker?.isVisible = true
                    marker?.isVisible = true
                    val value = valueAnimator!!.animatedValue as Float
                    val newbmp = Bitmap.createScaledBitmap(bmp, (bmp.width * value).toInt(), (bmp.height * value).toInt(), false)
                    marker?.setIcon(BitmapDescriptorFactory.fromBitmap(newbmp))
                    marker?.alpha = value
                }
            })
            animatorFrom.start()
            markerArray.put(stadium.id, marker)
        }
        // Runs right away, before the markers appear. It also includes the current-location marker
        // if one is stored under "0".
        setBounds()

    }

    /**
     * The MapView is created inside initViews, so onCreate and onResume are called on it here
     * directly. A failure in MapsInitializer is printed and ignored.
     */
    private fun init(savedInstanceState: Bundle?) {
        requireView().findViewById<MapView>(R.id.map_view)?.apply {
            onCreate(savedInstanceState)
            onResume()
        }
        try {
            MapsInitializer.initialize(lifecycleActivity?.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initLocation()
        mGoogleApiClient = GoogleApiClient.Builder(lifecycleActivity?.applicationContext!!)
                .enableAutoManage(activityContext, 0, this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build()
    }

    /**
     * When permission is already granted, this goes straight to map setup and the accuracy check.
     * Otherwise it sends the request: accepting does the same setup, denying finishes the
     * activity, and a permanent denial does nothing.
     */
    private fun initLocation() {
        if (checkLocationPermissionGranted()) {
            setUpMap()
            checkLocationAccuracy()
        } else {
            locationRequest.send()
            locationRequest.listeners {
                onAccepted {
                    setUpMap()
                    checkLocationAccuracy()
                }
                onDenied { lifecycleActivity?.finish() }
                onPermanentlyDenied {
                }
            }
        }
    }

     /**
      * The location mode is read only on API 19 and above.
      */
     fun checkLocationAccuracy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mode = PLUtils.getLocationMode(activityContext)
            setHighAccuracyMode(mode)
        }
    }

    /**
     * Opens the system location settings unless the mode is high accuracy. The result comes back
     * with LOCATION_ACCURACY_CODE.
     */
    private fun setHighAccuracyMode(mode: Int) {
        if (Settings.Secure.LOCATION_MODE_HIGH_ACCURACY != mode)
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PLConstants.LOCATION_ACCURACY_CODE)
    }

    /**
     * mMap is assigned before setLocationListener, because the location callbacks add markers and
     * move the camera through it. The raw dark style is applied only when the saved mode equals
     * "dark".
     */
    fun setUpMap() {
        requireView().findViewById<MapView>(R.id.map_view)?.getMapAsync {map->
            mMap=map
            if (PLPreferenceUtil.getMode(activityContext) == "dark") {
                mMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        activityContext, R.raw.style_json))
            }
            setLocationListener()
            mMap?.setOnMarkerClickListener(this)
        }
    }

    /**
     * Asks for the last known location and for ongoing updates. Both paths call
     * zoomToCurrentLocation without a camera update, so only the fix that creates the marker moves
     * the camera. The update path also enables the my-location layer but hides its button and the
     * map toolbar.
     */
    private fun setLocationListener() {
        PLLocationUpdateManager.getLastLocation(WeakReference<Context>(activityContext).get()!!, object : PLLocationUpdateManager.LocationUpdateListener {
            override fun locationUpdate(location: Location) {
                this@PLStadiumLocationsFragment.currentLocation = location
                zoomToCurrentLocation(location)
            }
        })
        PLLocationUpdateManager.getLocation(WeakReference<Context>(activityContext).get()!!, object : PLLocationUpdateManager.LocationUpdateListener {
            override fun locationUpdate(location: Location) {
                this@PLStadiumLocationsFragment.currentLocation = location
                zoomToCurrentLocation(location, false)
                mMap?.setMyLocationEnabled(true)
                mMap?.getUiSettings()?.setMyLocationButtonEnabled(false)
                mMap?.getUiSettings()?.setMapToolbarEnabled(false)
            }
        })
    }

    /**
     * The first fix creates the marker, stores it under "0", hides it and moves the camera without
     * animation. Later fixes only move the marker, because both callers leave needToUpdateCamera
     * false.
     */
    private fun zoomToCurrentLocation(location: Location?, needToUpdateCamera: Boolean = false) {
        if (location == null) return
        val lng = LatLng(location.latitude, location.longitude)
        if (mCurrentLocationMarker != null) {
            mCurrentLocationMarker?.setPosition(lng)
            if (needToUpdateCamera) {
                updateCamera(lng, true)
            }
        } else {
            val options = MarkerOptions()
                    .position(lng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker_dim))
            mCurrentLocationMarkerOption = options
            // If mMap is still null, the marker stays null, so the next fix takes this branch
            // again and calls updateCamera again.
            mCurrentLocationMarker = mMap?.addMarker(options)
            markerArray.put("0", mCurrentLocationMarker)
            mCurrentLocationMarker?.setVisible(false)
            updateCamera(lng, false)
        }
    }

    /**
     * Both branches use zoom 13. Every call schedules one GetStadium intent 1000 ms later on a
     * Handler for the calling thread's looper.
     */
    private fun updateCamera(latLng: LatLng, needAnimation: Boolean = false) {
        if (needAnimation) {
            mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
        }
        else {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
        }
        // Call Api Here
        Handler().postDelayed(
                {
                    invokeIntent(PLStadiumIntent.GetStadium)
                },
                1000
        )
    }

    /**
     * The sheet cannot be hidden by the user and starts collapsed. Both the hidden and collapsed
     * states hide the keyboard and clear focus from the search box.
     */
    private fun setBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(bottomShett!!)
        sheetBehavior?.isHideable = false
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        hideKeyboard(this@PLStadiumLocationsFragment)
                        requireView().findViewById<PLNotoSansMediumEditText>(R.id.stadiumSearch).clearFocus()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        hideKeyboard(this@PLStadiumLocationsFragment)
                        requireView().findViewById<PLNotoSansMediumEditText>(R.id.stadiumSearch).clearFocus()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

    }

    /**
     * Keys are compared with the stadium id ignoring case. The match gets the red filled icon and
     * every other entry, including the "0" device marker, gets the dim icon. Each marker replays
     * the 500 ms grow animation without the initial delay.
     */
    private fun changeMarkerIcon(stadium: PLStadium) {
        for (entry in markerArray.entries) {
            val marker = entry.value
            val bitmap = if (entry.key.equals(stadium.id, true)) {
                BitmapFactory.decodeResource(resources, R.drawable.ic_location_red_filled)
            } else {
                BitmapFactory.decodeResource(resources, R.drawable.ic_location_marker_dim)
            }
            marker?.isVisible = false
            val animatorFrom = ValueAnimator.ofFloat(0.2f, 1.0f)
            animatorFrom.duration = 500
            animatorFrom.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    mCurrentLocationMarker?.isVisible = true
                    marker?.isVisible = true
                    val value = valueAnimator!!.animatedValue as Float
                    val newbmp = Bitmap.createScaledBitmap(bitmap, (bitmap.width * value).toInt(), (bitmap.height * value).toInt(), false)
                    marker?.setIcon(BitmapDescriptorFactory.fromBitmap(newbmp))
                    marker?.alpha = value
                }
            })
            animatorFrom.start()
        }
    }

    /**
     * The layout animation is set and scheduled together with the adapter, so the rows slide in
     * from the bottom when the list first fills.
     */
    private fun setLocationAdapter(stadiums: MutableList<PLStadium>) {
        stadiumAdapter = PLStadiumLocationsAdapter(activityContext, stadiums as ArrayList<PLStadium>)
        val controller = AnimationUtils.loadLayoutAnimation(
                requireContext(), R.anim.layout_animation_from_bottom
        )
        requireView().findViewById<RecyclerView>(R.id.stadiumList).layoutAnimation = controller
        requireView().findViewById<RecyclerView>(R.id.stadiumList).adapter = stadiumAdapter
        requireView().findViewById<RecyclerView>(R.id.stadiumList).scheduleLayoutAnimation()

        // A list tap hides the keyboard, collapses the sheet, highlights that stadium's marker and
        // pans to it. The current zoom level is kept, or 10 is used if no camera position is
        // available.
        stadiumAdapter?.setOnItemClickListener {
            hideKeyboard(this)
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            changeMarkerIcon(it)
            mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude
                    ?: 0.0, it.longitude ?: 0.0), (mMap?.getCameraPosition()?.zoom
                    ?: 10.0f) as Float))

        }
        // Switches between the no-result text and the list, depending on whether the filtered list
        // is empty.
        stadiumAdapter?.setOnNoDateListener { noData ->
            if (noData) {
                visible(requireView().findViewById(R.id.noResultFound) as PLBukraRegularTextView)
                gone(requireView().findViewById(R.id.stadiumList) as RecyclerView)
            } else {
                gone(requireView().findViewById(R.id.noResultFound) as PLBukraRegularTextView)
                visible(requireView().findViewById(R.id.stadiumList) as RecyclerView)
            }
        }
    }

    /**
     * Every marker, including the device marker, hands its position to PLUtils.navigate. Returning
     * false lets the map also run its default marker-click behaviour.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        PLUtils.navigate(activityContext, marker?.position?.latitude
                ?: 0.0, marker?.position?.longitude
                ?: 0.0)
        return false
    }

    /**
     * The bounds cover every stored marker. LatLngBounds.Builder.build throws if nothing was
     * included.
     */
    private fun setBounds() {
        val builder = LatLngBounds.Builder()
        for (entry in markerArray.entries) {
            val marker = entry.value
            builder.include(marker?.position)
        }
        val bounds = builder.build()
        val padding = 0 // offset from edges of the map in pixels
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        // Left, top and right use margin_ultra_large, and the bottom uses half the device height,
        // so the markers are fitted into the upper half of the map.
        mMap?.setPadding(PLUtils.getDimen(activityContext, R.dimen.margin_ultra_large), PLUtils.getDimen(activityContext, R.dimen.margin_ultra_large),
                PLUtils.getDimen(activityContext, R.dimen.margin_ultra_large), (PLUtils.getDeviceHeight(activityContext) / 2))
        mMap?.animateCamera(cu)
    }

    /**
     * Recentres on the last known location only. It neither moves the current-location marker nor
     * requests stadiums.
     */
    @OnClick(R.id.currentLocationIcon)
    fun onClickCurrentLocation() {
        PLLocationUpdateManager.getLastLocation(WeakReference<Context>(activityContext).get()!!, object : PLLocationUpdateManager.LocationUpdateListener {
            override fun locationUpdate(location: Location) {
                this@PLStadiumLocationsFragment.currentLocation = location
                // Uses the device location at zoom 16.
                mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 16f))

            }
        })
    }

}
