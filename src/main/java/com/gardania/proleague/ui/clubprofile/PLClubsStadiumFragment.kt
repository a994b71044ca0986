/*
 * Shows one stadium's details with a small map that marks its location. initViews reads a stadium
 * from the arguments, and onViewModelReady uses its id to send a GetStadiumDetails intent.
 * processState receives the result, and on a success code updateUI fills the texts, the preview
 * image and the three lists, stores stadiumDetails and places the marker. The map is set up
 * asynchronously only after location permission is granted, so the marker can be placed from
 * either side: whichever of setUpMap's callback and updateUI runs second finds both the map and
 * the details ready. Button handlers read stadiumDetails and do nothing until it is set, except
 * feedback.
 */
package com.gardania.proleague.ui.clubprofile

import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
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
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.gardania.proleague.R
import com.gardania.proleague.adapters.clubsprofile.PLStadiumActivitiesAdapter
import com.gardania.proleague.adapters.clubsprofile.PLStadiumAmenitiesAdapter
import com.gardania.proleague.adapters.news.PLRelatedNewsAdapter
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLStadiumActivities
import com.gardania.proleague.network.response.club.PLClubDetailsResponse
import com.gardania.proleague.network.response.club.PLStadiumDetailsResponse
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileController
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileIntent
import com.gardania.proleague.ui.clubprofile.mvi.PLClubProfileState
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.setVerticalItemDecoration
import com.gardania.proleague.utils.setVerticalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraRegularTextView
import com.gardania.proleague.views.PLNotoSansBoldTextView
import java.io.Serializable
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * Acts as the connection-failure listener for the Places client built in init and as the
 * marker-click listener for the map.
 */
class PLClubsStadiumFragment : PLPLBaseViewModelFragment<PLClubProfileIntent, PLClubProfileState, PLClubProfileController>(
        PLClubProfileController::class.java), GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener {

    /**
     * Null until the getMapAsync callback runs; zoomToCurrentLocation does nothing while it is
     * null.
     */
    private var mMap: GoogleMap? = null
    /**
     * The single stadium marker: created on the first placement, then only moved.
     */
    private var mCurrentLocationMarker: Marker? = null
    private var mCurrentLocationMarkerOption: MarkerOptions? = null
    /**
     * Only the key "0" is ever written here, always with the current stadium marker.
     */
    private val markerArray = hashMapOf<String, Marker?>()
    /**
     * Comes from the fragment arguments and supplies the id for the details request;
     * stadiumDetails below is filled only by a successful response.
     */
    private var stadiumData: PLClubDetailsResponse.Stadium? = null
    private var stadiumDetails: PLStadiumDetailsResponse.Stadium? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var currentLocation: Location? = null
    var adapter: PLRelatedNewsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_club_stadiuns
    }


    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * The list setup and init both call requireView(), so they rely on the view already existing;
     * the arguments are read after map setup starts.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        initStadiumActivityList()
        init(savedInstanceState)
        arguments?.let {
            it.getSerializable("STADIUM_DATA")?.let {
                // A missing STADIUM_DATA entry leaves stadiumData null and no details request is
                // sent; a value of another type makes this unchecked cast throw.
                stadiumData = it as PLClubDetailsResponse.Stadium
            }
        }
    }

    private fun init(savedInstanceState: Bundle?) {
        // The MapView's lifecycle is forwarded by hand: onCreate and onResume run at setup, and
        // the fragment's own onResume, onPause and onDestroyView pass calls on to it.
        requireView().findViewById<MapView>(R.id.map_view)?.apply {
            onCreate(savedInstanceState)
            onResume()
        }
        // Initialization errors are only printed, so the location and client setup below still
        // run.
        try {
            MapsInitializer.initialize(lifecycleActivity?.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initLocation()

        // The !! throws if lifecycleActivity is null; enableAutoManage binds the client to the
        // activity under client id 0 and sends connection failures to this fragment.
        mGoogleApiClient = GoogleApiClient.Builder(lifecycleActivity?.applicationContext!!)
                .enableAutoManage(getActivityContext(), 0, this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build()

    }

    /**
     * Map setup depends on location permission. When permission is missing it is requested, and on
     * acceptance the same two calls run. A denial finishes the host activity, while a permanent
     * denial does nothing, so the map is never set up.
     */
    private fun initLocation() {
        if (checkLocationPermissionGranted()) {
            setUpMap()
            checkLocationAccuracy()
        } else {
            locationRequest.send()
            locationRequest.listeners {
                onAccepted {
                    // User has accepted the permission
                    setUpMap()
                    checkLocationAccuracy()
                }
                onDenied {
                    lifecycleActivity?.finish()
                }
                onPermanentlyDenied {
                }
            }
        }
    }


    /**
     * On API levels below KITKAT the location mode is not checked.
     */
    fun checkLocationAccuracy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setHighAccuracyMode(PLUtils.getLocationMode(getActivityContext()))
        }
    }

    /**
     * Any mode other than high accuracy opens the system location settings;
     * PLConstants.LOCATION_ACCURACY_CODE identifies that request's result.
     */
    private fun setHighAccuracyMode(locationMode: Int) {
        if (Settings.Secure.LOCATION_MODE_HIGH_ACCURACY != locationMode) {
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PLConstants.LOCATION_ACCURACY_CODE)
        }
    }

    /**
     * The callback runs later. It applies the raw style only when the stored mode string equals
     * "dark" and disables scrolling and zoom buttons so the map stays on the stadium. If the
     * details arrived before the map was ready, it places the marker here, because the earlier
     * updateUI call found mMap null.
     */
    fun setUpMap() {
        requireView().findViewById<MapView>(R.id.map_view)?.getMapAsync {
            this.mMap = it
            if (PLPreferenceUtil.getMode(getActivityContext()) == "dark") {
                this.mMap?.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                getActivityContext(), R.raw.style_json
                        )
                )
            }
            mMap?.setOnMarkerClickListener(this)
            mMap?.uiSettings?.isScrollGesturesEnabled = false
            mMap?.uiSettings?.isZoomControlsEnabled = false
            stadiumDetails?.let {
                // A missing coordinate becomes 0.0, so a stadium with no latitude is marked on the
                // equator.
                zoomToCurrentLocation(latLng = LatLng(it.latitude ?: 0.0, it.longitude ?: 0.0), needToUpdateCamera = true)
            }
        }
    }

    /**
     * Does nothing when latLng is null or the map is not ready. The first successful call adds the
     * marker and jumps the camera there without animation. Later calls only move the marker, and
     * they animate the camera only when needToUpdateCamera is true.
     */
    private fun zoomToCurrentLocation(latLng: LatLng?, needToUpdateCamera: Boolean = false) {
        latLng?.takeIf { mMap != null }?.let {
            if (mCurrentLocationMarker != null) {
                mCurrentLocationMarker!!.position = latLng
                if (needToUpdateCamera) {
                    updateCamera(latLng, true)
                }
            } else {
                val options = MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red_filled))
                mCurrentLocationMarkerOption = options

                mCurrentLocationMarker = mMap?.addMarker(options)

                markerArray[0.toString()] = mCurrentLocationMarker
                // need to zoom camera
                updateCamera(latLng, false)
            }
        }
    }

    /**
     * Zoom is fixed at 13 in both cases; the flag only picks between an animated and an instant
     * camera move.
     */
    private fun updateCamera(latLng: LatLng, needAnimation: Boolean = false) {
        if (needAnimation) {
            mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f))
        } else {
            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f))
        }
    }

    /**
     * Opens navigation to the tapped marker's position, falling back to 0.0 for a missing
     * coordinate. Returning false leaves the map's default marker-click behaviour in place.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        PLUtils.navigate(getActivityContext(), marker?.position?.latitude ?: 0.0, marker?.position?.longitude ?: 0.0)
        return false
    }


    @OnClick(R.id.previewContainer, R.id.stadiumPreview)
    fun showStadiumPreview() {
        // Before a successful details response stadiumDetails is null, so taps on the preview do
        // nothing.
        stadiumDetails?.let {
            val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
            // The stadium name is sent twice, once as the container's fragment name and once as
            // STADIUM_NAME.
            intent.putExtra("FRAGMENT_NAME", it?.stadiumName)
            intent.putExtra("STADIUM_NAME", it?.stadiumName)
            intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_STADIUM_LAYOUT)
            intent.putExtra("STADIUM_COVER_IMAGE", it?.stadium_guide)
            // A stadium without amenities opens the preview with no amenities extra value.
            intent.putExtra("STADIUM_AMENITIES", it?.amenities as? Serializable)
            startActivity(intent)
        }
    }

    /**
     * Only layout managers and spacing are set here; adapters arrive with the data in updateUI.
     * The two vertical lists use margin_medium and the horizontal amenities list uses
     * margin_normal.
     */
    private fun initStadiumActivityList() {
        requireView().findViewById<RecyclerView>(R.id.stadiumActivitiesList)?.apply {
            setVerticalManager()
            setVerticalItemDecoration(
                    PLUtils.getDimen(getActivityContext(), com.gardania.proleague.R.dimen.margin_medium),
                    0
            )
        }
        requireView().findViewById<RecyclerView>(R.id.stadiumAttractionList)?.apply {
            setVerticalManager()
            setVerticalItemDecoration(
                    PLUtils.getDimen(getActivityContext(), com.gardania.proleague.R.dimen.margin_medium),
                    0
            )
        }
        requireView().findViewById<RecyclerView>(R.id.amenitiesList)?.apply {
            setHorizontalManager()
            setHorizontalItemDecoration(
                    PLUtils.getDimen(getActivityContext(), com.gardania.proleague.R.dimen.margin_normal),
                    0
            )
        }
    }

    /**
     * Forwards resume to the MapView, then stops auto-management of the Places client.
     */
    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.map_view)?.onResume()
        mGoogleApiClient?.stopAutoManage(getActivityContext())
    }

    /**
     * The MapView is destroyed before super.onDestroyView so the view can still be found.
     */
    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.map_view)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mGoogleApiClient?.stopAutoManage(getActivityContext())
        mGoogleApiClient?.disconnect()
    }

    /**
     * The client is disconnected on every pause. onDestroy repeats the stop and disconnect.
     */
    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.map_view)?.onPause()
        mGoogleApiClient?.stopAutoManage(getActivityContext())
        mGoogleApiClient?.disconnect()
    }

    /**
     * No request is sent when no stadium was passed in the arguments.
     */
    override fun onViewModelReady() {
        stadiumData?.let {
            invokeIntent(PLClubProfileIntent.GetStadiumDetails(it.id))
        }
    }

    /**
     * Loading starts the request indicator, and Failure reports the error and ends it. A details
     * state ends the indicator first, then fills the UI and shows the root scroll view only when
     * the status code equals SUCCESS_CODE. A null response or status code skips both.
     */
    override fun processState(state: PLClubProfileState) {
        when (state) {
            is PLClubProfileState.Loading -> requestDidStart()

            is PLClubProfileState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLClubProfileState.GetStadiumDetails -> {
                requestDidFinish()
                state.stadiumDetailResponse?.statusCode?.run {
                    if (PLAPIConstants.SUCCESS_CODE == this) {
                        updateUI(state.stadiumDetailResponse?.data)
                        requireView().findViewById<NestedScrollView>(R.id.root)?.visible()
                    }
                }
            }
        }
    }

    private fun updateUI(data: PLStadiumDetailsResponse.StadiumDetails?) {
        data?.stadium?.let {
            // Stored first, so the map callback and the click handlers can use it even while the
            // views below are being filled.
            stadiumDetails = it
            PLUtils.setValueToView(requireView().findViewById<PLNotoSansBoldTextView>(R.id.builtIn), it?.build_in)
            PLUtils.setValueToView(requireView().findViewById<PLNotoSansBoldTextView>(R.id.capacity), it?.capacity)
            PLUtils.setValueToView(requireView().findViewById<PLNotoSansBoldTextView>(R.id.pitchSize), it?.pitch_size)
            (requireView().findViewById<PLNotoSansBoldTextView>(R.id.pitchSize)).let {
                // Forces left-to-right order for the pitch size value, including in a
                // right-to-left layout.
                it.textDirection = View.TEXT_DIRECTION_LTR
            }
            PLUtils.setValueToView(requireView().findViewById<PLNotoSansBoldTextView>(R.id.stadiumName), it?.stadiumName)
            PLUtils.setValueToView(requireView().findViewById<PLBukraRegularTextView>(R.id.visitStadium), getString(R.string.visiting_stadium, it.stadiumName))
            // The things-to-do heading text is set only when a city is present.
            it?.city?.let { city ->
                PLUtils.setValueToView(requireView().findViewById<PLBukraRegularTextView>(R.id.todoThings), getString(R.string.things_to_do, city.name))
            }
            // Preview height is 0.625 of the available width (16:10)
            requireView().findViewById<AppCompatImageView>(R.id.stadiumPreview)?.layoutParams?.height = ((PLUtils.getDeviceWidth(getActivityContext()) - PLUtils.convertDpToPixel(PLUtils.getDimen(getActivityContext(), R.dimen.margin_large), getActivityContext())) * 0.625).toInt()
            (requireView().findViewById<AppCompatImageView>(R.id.stadiumPreview)).load(getActivityContext(), it?.stadium_guide)

            setAmenitiesAdapter(it.amenities)
            // If the map is not ready yet this does nothing, and setUpMap places the marker once
            // its callback runs.
            zoomToCurrentLocation(latLng = LatLng(it.latitude ?: 0.0, it.longitude ?: 0.0), needToUpdateCamera = true)

            // Entries are added in a fixed order (visit plan, tour, food) and null fields are
            // skipped. With only stadiumTour and foodBeverages set, the list gets two entries,
            // tour first.
            val extraList: ArrayList<PLStadiumActivities> = arrayListOf()
            it.planYourVisit?.let {
                extraList.add(PLStadiumActivities(getString(R.string.play_your_visit), it))
            }

            it.stadiumTour?.let {
                extraList.add(PLStadiumActivities(getString(R.string.stadium_tours), it))
            }

            it.foodBeverages?.let {
                extraList.add(PLStadiumActivities(getString(R.string.food_n_braverage), it))
            }

            setActivitiesAdapter(extraList)

            // With no attraction object both the heading and the list are hidden. With an
            // attraction object whose three fields are all null, the empty list is passed on and
            // setAttractionAdapter hides them.
            it.attraction?.run {
                val attractionList: ArrayList<PLStadiumActivities> = arrayListOf()

                this.culture?.let {
                    attractionList.add(PLStadiumActivities(getString(R.string.culture), it, R.drawable.ic_stadium_cultur))
                }

                this.shopping?.let {
                    attractionList.add(PLStadiumActivities(getString(R.string.shopping), it, R.drawable.ic_shop))
                }

                this.dining?.let {
                    attractionList.add(PLStadiumActivities(getString(R.string.dining), it, R.drawable.ic_restaurant))
                }


                setAttractionAdapter(attractionList)
            } ?: run {
                requireView().findViewById<PLBukraRegularTextView>(R.id.todoThings)?.gone()
                requireView().findViewById<RecyclerView>(R.id.stadiumAttractionList)?.gone()
            }
        }
    }

    /**
     * Null amenities leave the horizontal list without an adapter.
     */
    private fun setAmenitiesAdapter(amenities: List<PLStadiumDetailsResponse.Amenity>?) {
        amenities?.let {
            PLStadiumAmenitiesAdapter(getActivityContext(), it).let {
                requireView().findViewById<RecyclerView>(R.id.amenitiesList)?.adapter = it
            }
        }
    }

    private fun setActivitiesAdapter(extraList: ArrayList<PLStadiumActivities>) {

        // Visibility follows whether the list has entries, so an empty activities list is hidden
        // but still gets an adapter below.
        requireView().findViewById<RecyclerView>(R.id.stadiumActivitiesList)?.visible(extraList.any())
        PLStadiumActivitiesAdapter(getActivityContext(), extraList).let {
            requireView().findViewById<RecyclerView>(R.id.stadiumActivitiesList)?.adapter = it
            it.setOnItemClickListener {
            }
        }
    }

    private fun setAttractionAdapter(extraList: ArrayList<PLStadiumActivities>) {
        // The heading and the attraction list are shown or hidden together, based on whether any
        // attraction entry exists.
        requireView().findViewById<PLBukraRegularTextView>(R.id.todoThings)?.visible(extraList.any())
        requireView().findViewById<RecyclerView>(R.id.stadiumAttractionList)?.apply {
            visible(extraList.any())
            PLStadiumActivitiesAdapter(getActivityContext(), extraList, true).let {
                this?.adapter = it
                it.setOnItemClickListener {
                }
            }
        }
    }


    @OnClick(R.id.getDirection)
    fun getDirection() {
        // Missing coordinates fall back to 0.0, as on the map.
        stadiumDetails?.let {
            PLUtils.navigate(getActivityContext(), it?.latitude ?: 0.0, it?.longitude ?: 0.0)
        }
    }

    @OnClick(R.id.buyTickets)
    fun buyTickets() {
        stadiumDetails?.let {
            // The ticket link is passed through as received, null included.
            PLUtils.externalBrowserIntent(getActivityContext(), it?.ticket_link)
        }
    }

    @OnClick(R.id.feedback)
    fun feedback() {
        // Needs no stadium data, so it works before the details load.
        val intent = Intent(getActivityContext(), PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", getString(R.string.feedback))
        intent.putExtra("FEEDBACK_TITLE", getString(R.string.give_us_your_feedback))
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_FEEDBACK)
        startActivity(intent)
    }

}
