/*
 * Base fragment that inflates the layout from getLayoutId, binds views with ButterKnife in
 * onViewCreated and only then calls initViews, so subclasses see bound fields. It mirrors the
 * selected season and competition with PLApplication.globalSeasonLiveData: the setters push
 * changes to that shared holder, and the getters fall back to it when nothing is held locally. A
 * single progress dialog is shown by requestDidStart and removed by requestDidFinish. Rx
 * disposables are cleared in onStop and disposed in onDetach. Everything that uses activityContext
 * needs onAttach to have run first.
 */
package com.gardania.proleague.base

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import butterknife.ButterKnife
import butterknife.Unbinder
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.gardania.proleague.R
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.dialogs.PLCountryDialog
import com.gardania.proleague.dialogs.PLExperienceDialog
import com.gardania.proleague.dialogs.PLFeedBackDialog
import com.gardania.proleague.dialogs.PLOkayDialog
import com.gardania.proleague.dialogs.PLProfilePicUpdateDialog
import com.gardania.proleague.dialogs.PLProgressDialog
import com.gardania.proleague.dialogs.PLRatingDialog
import com.gardania.proleague.network.common.PLAPIErrorData
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.home.PLHomeActivity
import com.gardania.proleague.ui.login.PLLoginActivity
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLBukraMediumTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.gardania.proleague.network.common.PLAPIConstants
import com.gardania.proleague.app.PLConstants

/**
 * Subclasses supply getLayoutId and initViews; the helpers below all build on activityContext, a
 * lateinit property that is read before onAttach throws UninitializedPropertyAccessException.
 */
abstract class PLBaseFragment : Fragment() {

    //region variables
    private var heldSeason: PLAppSeasonsResponse.Seasons? = null
    /**
     * Stores the value when nothing is held or its id differs from the held one. For example, with
     * season id 3 held, passing id 3 does nothing and passing id 4 stores it and calls setSeason.
     * A null value can clear the held season but is never pushed to the shared holder.
     */
    protected fun setSelectedSeason(value: PLAppSeasonsResponse.Seasons?) {
        if (heldSeason == null || heldSeason?.id != value?.id) {
            heldSeason = value
            value?.let {
                PLApplication.globalSeasonLiveData.setSeason(it)
            }
        }
    }

    /**
     * The shared fallback is returned without being cached, so later reads consult the shared
     * holder again until a season is set.
     */
    protected fun getSelectedSeason(): PLAppSeasonsResponse.Seasons? {
        return heldSeason ?: PLApplication.globalSeasonLiveData.getSelecteSeason()
    }

    private var heldCompetition: PLAppSeasonsResponse.Competition? = null
    /**
     * Uses the same id rule as setSelectedSeason, but also posts the season and competition pair.
     * The season comes from getSelectedSeason, so it may be the shared fallback.
     */
    protected fun setSelectedCompetition(value: PLAppSeasonsResponse.Competition?) {
        if (heldCompetition == null || heldCompetition?.id != value?.id) {
            heldCompetition = value
            value?.let {
                PLApplication.globalSeasonLiveData.setCompetition(it)
                PLApplication.globalSeasonLiveData.postSeasonCompetition(getSelectedSeason(),getSelectedCompetition())
            }
        }
    }

    /**
     * With nothing held, every read calls refreshSeasons on the shared holder and then returns its
     * selectedCompetition.
     */
    protected fun getSelectedCompetition(): PLAppSeasonsResponse.Competition? {
        return heldCompetition ?: run {
            PLApplication.globalSeasonLiveData.refreshSeasons()
            PLApplication.globalSeasonLiveData.selectedCompetition
        }
    }

    /** Property form of get/setSelectedSeason and get/setSelectedCompetition, read and assigned by subclasses. */
    protected var selectedSeason: PLAppSeasonsResponse.Seasons?
        @JvmName("selectedSeasonValue") get() = getSelectedSeason()
        /**
         * JvmName is required because the default accessor names would clash on the JVM with the
         * explicit getSelectedSeason and setSelectedSeason functions; the same applies to
         * selectedCompetition below.
         */
        @JvmName("selectedSeasonValue") set(value) = setSelectedSeason(value)

    protected var selectedCompetition: PLAppSeasonsResponse.Competition?
        @JvmName("selectedCompetitionValue") get() = getSelectedCompetition()
        @JvmName("selectedCompetitionValue") set(value) = setSelectedCompetition(value)

    /**
     * This is set in onViewCreated, and onDestroyView calls unbind on it, so the two must pair up.
     */
    lateinit var unBinder: Unbinder
    /**
     * Null when no spinner exists; requestDidFinish resets it to null so the next requestDidStart
     * builds a fresh dialog.
     */
    private var progressDialogue: Dialog? = null
    /**
     * JvmName on the getter frees the name getActivityContext for the explicit function below.
     */
    lateinit var activityContext: AppCompatActivity
        @JvmName("activityContextValue") get

    fun getActivityContext(): AppCompatActivity = activityContext

    /** The hosting activity, null while detached. */
    val lifecycleActivity: FragmentActivity?
        @JvmName("lifecycleActivityValue") get() = activity

    fun getLifecycleActivity(): FragmentActivity? = activity


    /**
     * This is a var because addDisposable swaps in a new instance once onDetach has disposed this
     * one.
     */
    private var compositeDisposable = CompositeDisposable()

    abstract fun getLayoutId(): Int
    //endregion

    //region lifecycle methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        activityContext = context as AppCompatActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
        // The season is seeded before the competition because setSelectedCompetition posts the
        // pair using getSelectedSeason.
        setSelectedSeason(PLApplication.globalSeasonLiveData.value?.season)
        setSelectedCompetition(PLApplication.globalSeasonLiveData.value?.competition)
        initViews(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Unbinding happens before super so the bound views are released while the view hierarchy
        // still exists.
        unBinder.unbind()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    //endregion

    //region inserializable interface initializers
    abstract fun initViews(view: View, savedInstanceState: Bundle?)

    //endregion

    //region methods
    fun requestDidStart() {
        // The no-argument Handler uses the calling thread's Looper, so this must be called on a
        // thread that has one; the post also defers showing until the current message finishes.
        val handler = Handler()
        handler.post {
            // An existing dialog is reused and shown only if hidden, so repeated starts never
            // stack spinners.
            progressDialogue?.let {
                if (!it.isShowing) it.show()
            } ?: run {
                try {
                    // If construction or show throws, the exception is printed, and a later call
                    // tries again if the field is still null.
                    progressDialogue = PLProgressDialog(activityContext, this)
                    progressDialogue?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun requestDidFinish() {
        // Posting to the main looper lets this be called from any thread, because dismissal always
        // runs on the UI thread.
        Handler(Looper.getMainLooper()).post {
            progressDialogue?.run {
                try {
                    this.dismiss()
                    // The field is cleared only after dismiss succeeds; if dismiss throws, the old
                    // reference stays.
                    progressDialogue = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun showToast(message: String?, type: Int = PLConstants.TOAST_TYPE_NONE) {
        // A null message shows nothing.
        message?.run {
            PLUtils.showToast(activityContext, this, type)
        }
    }

    fun showToast(message: Int?, type: Int = PLConstants.TOAST_TYPE_NONE) {
        message?.run {
            // The Int overload resolves a string resource id through getString before showing it.
            PLUtils.showToast(activityContext, getString(message), type)
        }
    }

    //region Permissions handling
    fun checkLocationPermissionGranted(): Boolean {
        // Below API 23, permissions are granted at install time, so the check returns true;
        // otherwise both fine and coarse location must be granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(
                activityContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activityContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    /**
     * lazy builds the request on first access and then reuses that same request object.
     */
    protected val cameraRequest: PermissionRequest by lazy {
        permissionsBuilder(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).build()
    }

    protected val audioRequest: PermissionRequest by lazy {
        permissionsBuilder(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).build()
    }

    protected val locationRequest: PermissionRequest by lazy {
        permissionsBuilder(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).build()
    }

    protected fun checkCameraPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(
                activityContext, Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    protected fun checkAudioPermission(): Boolean {
        // True only if all three of audio recording, write storage and read storage are granted on
        // API 23 and above.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(
                activityContext, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activityContext, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    protected fun startCropImageActivity(isSquare: Boolean = false) {
        // isSquare locks the crop to a 1:1 aspect ratio; otherwise the user can crop freely. The
        // crop is started from the activity, so the result arrives in the activity's
        // onActivityResult.
        if (isSquare) {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1)
                .start(activityContext);
        } else {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                .start(activityContext);
        }
    }

    fun showValidationDialog(
        title: String?
    ) {
        val okayDialog = PLOkayDialog(activityContext)
        okayDialog.setTitle(title)
        // Pressing okay only dismisses the dialog.
        okayDialog.setOkayClickListener { okayDialog.dismissDialog() }
        okayDialog.create().show()
    }

    protected fun startImagePickActivity(isSquare: Boolean = false) {
        // The picker is launched from the activity, so its result goes to the activity's
        // onActivityResult.
        CropImage.startPickImageActivity(activityContext)
    }


    //endregion

    fun setHeader(title: String) {
        // view!! requires this to be called between onCreateView and onDestroyView, with a layout
        // that contains R.id.header.
        PLUtils.setValueToView(view!!.findViewById<PLBukraMediumTextView>(R.id.header), title)
    }

    fun manageError(errorData: PLAPIErrorData) {
        // The progress dialog is hidden first, so callers need not call requestDidFinish
        // themselves on error.
        requestDidFinish()
        when {
            // For either expiry code, stored user data is cleared, the home activity is started,
            // and finishAffinity then finishes the current activity and the ones below it in the
            // task.
            errorData.errorCode == PLAPIConstants.TOKEN_EXPIRED || errorData.errorCode == PLAPIConstants.STATUS_CODE_SESSION_EXPIRED -> {
                PLUtils.clearUserData(activityContext)
                showToast("Session Expired", PLConstants.TOAST_TYPE_ERROR)
                startActivity(Intent(activityContext, PLHomeActivity::class.java))
                ActivityCompat.finishAffinity(activityContext)
            }
            // needToShow is compared with true, so a null value counts as false; any other error
            // shows nothing.
            errorData.needToShow == true -> showToast(errorData.errorMessage, PLConstants.TOAST_TYPE_ERROR)
        }
    }

    //region Dialog Boxes
    fun showCountryDialog(func: PLCountryDialog.() -> Unit): AlertDialog {
        val countryDialog = PLCountryDialog(activityContext)
        countryDialog.func()
        return countryDialog.create()
    }


    fun showFeedBackDialog(func: PLFeedBackDialog.() -> Unit): AlertDialog {
        val countryDialog = PLFeedBackDialog(activityContext)
        countryDialog.func()
        return countryDialog.create()
    }

    fun showProfilePicUpdateDialog(func: PLProfilePicUpdateDialog.() -> Unit): AlertDialog {
        val profilePicDialog = PLProfilePicUpdateDialog(activityContext)
        profilePicDialog.func()
        return profilePicDialog.create()

    }

    fun showCommonDialog(func: PLCommonDialog.() -> Unit): AlertDialog {
        val commonDialog = PLCommonDialog(activityContext)
        commonDialog.func()
        return commonDialog.create()
    }

    fun showLoginCommonDialog() {
        // Unlike the builders, this dialog is built and shown immediately.
        val commonDialog = PLCommonDialog(activityContext)
        commonDialog.setTitle(getString(R.string.please_login_to_the_app))
        commonDialog.setYesText(getString(R.string.login))
        commonDialog.setYesClickListener { openLoginPage() }
        commonDialog.setCancelClickListener { commonDialog.dismissDialog() }
        commonDialog.create().show()
    }

    private fun openLoginPage() {
        startActivity(Intent(activityContext, PLLoginActivity::class.java))
    }

    fun showOkayDialog(func: PLOkayDialog.() -> Unit): AlertDialog {
        val okayDialog = PLOkayDialog(activityContext)
        okayDialog.func()
        return okayDialog.create()
    }

    fun showExperienceDialog(func: PLExperienceDialog.() -> Unit): AlertDialog {
        val experienceDialog = PLExperienceDialog(activityContext)
        experienceDialog.func()
        return experienceDialog.create()
    }

    fun showRatingDialog(func: PLRatingDialog.() -> Unit): AlertDialog {
        val ratingDialog = PLRatingDialog(activityContext)
        ratingDialog.func()
        return ratingDialog.create()
    }
    //endregion

    fun setSeasonChangeListeners(callBack: (competition: PLAppSeasonsResponse.Competition?, season: PLAppSeasonsResponse.Seasons?) -> Unit) {
        // Seeding from the current shared value first means the observer's first emission, which
        // matches it, does not fire the callback.
        setSelectedSeason(PLApplication.globalSeasonLiveData.value?.season)
        setSelectedCompetition(PLApplication.globalSeasonLiveData.value?.competition)
        // The fragment itself is the LifecycleOwner here, so the observation lasts until the
        // fragment is destroyed rather than its view.
        PLApplication.globalSeasonLiveData.observe(this) { seasonCompetition ->
            if (getSelectedCompetition()?.id != seasonCompetition.competition?.id || getSelectedSeason()?.id != seasonCompetition.season?.id) {
                setSelectedSeason(seasonCompetition.season)
                setSelectedCompetition(seasonCompetition.competition)
                callBack(
                    seasonCompetition.competition,
                    seasonCompetition.season
                )
            }
        }
    }

    fun addDisposable(disposable: Disposable) {
        // A disposed CompositeDisposable disposes anything added to it straight away, so a new one
        // is created after onDetach.
        if (compositeDisposable.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable.add(disposable)
    }

    override fun onStop() {
        if (!compositeDisposable.isDisposed)
            // clear disposes the current subscriptions but leaves the composite usable for ones
            // added after the fragment restarts.
            compositeDisposable.clear()
        super.onStop()
    }

    override fun onDetach() {
        if (!compositeDisposable.isDisposed)
            // dispose is final, which is why addDisposable checks isDisposed.
            compositeDisposable.dispose()
        super.onDetach()
    }

    fun recreate() {
        // Detaching and reattaching destroys and rebuilds the view, so onCreateView, onViewCreated
        // and initViews run again. A null fragmentManager makes the call do nothing.
        fragmentManager?.beginTransaction()?.detach(this)?.attach(this)?.commit()

    }
//endregion
}
