/*
 * Shows and edits the signed-in user's personal details and profile picture, talking to
 * PLProfileController only by sending PLProfileIntent values through invokeIntent and reacting to
 * each PLProfileState in processState. Loading runs in a chain: BasicSetUp fetches the country and
 * emirate lists, a successful answer stores them and asks for the Profile, and the Profile answer
 * fills the form and matches its stored ids against those lists. The nationality, emirate and
 * dial-code pickers all reuse one bottom sheet hosted by the child PLCountryFragment, and they do
 * nothing until basicSettingsData is loaded. A new picture comes either from an image file
 * uploaded as a multipart part or from a team crest image URL chosen in a grid dialog.
 */
package com.gardania.proleague.ui.profile

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.github.drjacky.imagepicker.ImagePicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.image.PLTeamsImageAdapter
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.models.PLTeam
import com.gardania.proleague.network.request.register.PLRegisterRequest
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.profile.PLProfilePicUpdateResponse
import com.gardania.proleague.network.response.register.PLTeamsResponse
import com.gardania.proleague.network.response.user.PLUserDataResponse
import com.gardania.proleague.ui.common.PLContainerActivity
import com.gardania.proleague.ui.country.PLCountryFragment
import com.gardania.proleague.ui.profile.mvi.PLProfileController
import com.gardania.proleague.ui.profile.mvi.PLProfileIntent
import com.gardania.proleague.ui.profile.mvi.PLProfileState
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.PLUtils.getValueFromView
import com.gardania.proleague.utils.PLUtils.setValueToView
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.utils.load
import com.gardania.proleague.utils.setGridLayoutManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.views.PLNotoSansRegularTextView
import kotlinx.android.synthetic.main.fragment_pl_profile.*
import java.io.File
import java.util.Calendar
import com.gardania.proleague.network.common.PLAPIConstants

/**
 * Each user action becomes an intent, and each result comes back as a state in processState, which
 * is the only place progress is ended and the busy flags are cleared.
 */
class PLProfileFragment : PLPLBaseViewModelFragment<PLProfileIntent, PLProfileState, PLProfileController>(
    PLProfileController::class.java) {

    /**
     * Cropper source used when an image capture result reaches onActivityResultCallBack.
     */
    private var imageUri: Uri? = null
    /**
     * Written by the dial-code picker callback; only the dial code it fills into mobileCode
     * reaches the request.
     */
    private var selectedCountry: PLCountry? = null
    /**
     * Set by the nationality picker or by matching the profile's countryId; its id becomes the
     * request's nationality.
     */
    private var selectedNationality: PLCountry? = null
    /**
     * Set by the emirate picker or by matching the profile's emiratesId; its id becomes the
     * request's emirate.
     */
    private var selectedEmirates: PLBasicDataResponse.Emirate? = null
    /**
     * Child fragment that renders the picker lists; when it is null no bottom sheet is wired and
     * the pickers cannot open.
     */
    private var fragmentCountry: PLCountryFragment? = null
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Holds the date picked in the dialog and seeds the next dialog; until something is picked it
     * is the current date, not the profile's dob.
     */
    private var cal : Calendar = Calendar.getInstance()
    /**
     * Null until a successful BasicSetUp response arrives; the three pickers and the id matching
     * in setProfileData check it first.
     */
    private var basicSettingsData: PLBasicDataResponse.BasicData? = null
    /**
     * True from a built save request until the next Profile or Failure state.
     */
    var isUpdate = false
    var isRefrshing = false
    /**
     * "male", "female", or null if no gender was chosen or loaded; it is sent as it stands in the
     * update request.
     */
    private var gender : String? = null
    /**
     * Camera result; the picked Uri is asserted non-null and handed to setImageFile for upload.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result->
        if(result.resultCode== Activity.RESULT_OK){
            setImageFile(result.data?.data!!)
        }
    }
    // The picker marks a picked gallery file with the "extra.file_path" extra
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result->
        if(result.resultCode== Activity.RESULT_OK && result.data?.hasExtra("extra.file_path")!!){
            setImageFile(result.data?.data!!)
        }
    }

    /**
     * monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without adjustment.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_profile
    }

    /**
     * Runs before the view model is ready, so the form starts empty until the Profile state
     * arrives.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        fragmentCountry = childFragmentManager.findFragmentById(R.id.fragmentCountry) as PLCountryFragment?
        setHeader(activityContext.resources.getString(R.string.personal_details))
        configureBackdrop()
        // The shared header action button is relabelled "save" and shown for this screen.
        edit.text = getString(R.string.save)
        edit.visible()
        val color = PLUtils.getColor(activityContext, R.color.colorPrimaryDark)
        pullToRefresh.setColorSchemeColors(color,color,color)
        pullToRefresh.setOnRefreshListener {
            // Blocks a second Profile request while one is pending. The flag is reset in the
            // Profile and Failure branches of processState.
            if(!isRefrshing){
                invokeIntent(PLProfileIntent.Profile)
                isRefrshing = true
            }
        }
        // Forces the dial code (for example "+971") to read left to right, even in right-to-left
        // layouts.
        mobileCode.textDirection = View.TEXT_DIRECTION_LTR
        // Both sheets start collapsed and ignore the bottom gesture inset, so system gesture areas
        // do not shift them.
        setGestureInsetIgnore(BottomSheetBehavior.from(activityContext.findViewById(R.id.fragmentCountry)))
        setGestureInsetIgnore(BottomSheetBehavior.from(activityContext.findViewById(R.id.bottom_sheet_layout)))

    }

    @OnClick(R.id.back)
    fun back(){
        // Back is dispatched through the activity when it is one; otherwise the screen is finished
        // directly.
        if(activityContext is Activity){
            activityContext.onBackPressed()
        }else{
            activityContext.finish()
        }
    }

    private fun setGestureInsetIgnore(bsb: BottomSheetBehavior<View>) {
        bsb.setState(BottomSheetBehavior.STATE_COLLAPSED)
        bsb.setGestureInsetBottomIgnored(true)
    }

    /**
     * The picker sheet starts hidden, and the keyboard is closed whenever the sheet settles, so a
     * focused field does not cover the list.
     */
    private fun configureBackdrop() {
        if(fragmentCountry!=null){
            mBottomSheetBehavior = BottomSheetBehavior.from(fragmentCountry!!.requireView())
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            mBottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if(newState == BottomSheetBehavior.STATE_SETTLING){
                        hideKeyboard()
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    override fun onViewModelReady() {
        invokeIntent(PLProfileIntent.BasicSetUp)

    }

    /**
     * Loading starts progress and every result branch ends it. Failure also clears both busy flags
     * so the next refresh or save is not blocked, while the Profile branch clears only the refresh
     * flag itself.
     */
    override fun processState(state: PLProfileState) {
        when(state){
            is PLProfileState.Loading-> requestDidStart()
            is PLProfileState.Failure->{
                manageError(state.errorData)
                requestDidFinish()
                isRefrshing = false
                pullToRefresh.isRefreshing = false
                isUpdate = false
            }
            is PLProfileState.BasicSetUp->{
                setBasicData(state.basicDataResponse)
                requestDidFinish()
            }
            is PLProfileState.Profile->{
                requestDidFinish()
                setProfileData(state.userResponse)
                isRefrshing = false
                pullToRefresh.isRefreshing = false
            }
            is PLProfileState.UpdateProfilePicture->{
                requestDidFinish()
                setProfilePic(state.userResponse)
            }
            is PLProfileState.UpdateProfilePictureURL->{
                requestDidFinish()
                setProfilePicURL(state.userResponse)
            }
            is PLProfileState.GetTeams->{
                requestDidFinish()
                setTeamImages(state.teamsResponse)
            }
            else -> {
            }
        }
    }

    /**
     * setProfileData needs basicSettingsData to resolve ids into names, so the Profile request is
     * made only after basic data has loaded successfully. A failed status stops the chain, and the
     * form stays empty.
     */
    private fun setBasicData(basicDataResponse: PLBasicDataResponse) {
        if(basicDataResponse.statusCode!=null&&basicDataResponse.statusCode==PLAPIConstants.SUCCESS_CODE){
            invokeIntent(PLProfileIntent.Profile)
            basicSettingsData = basicDataResponse.data
        }
    }

    /**
     * Selecting one gender restyles both buttons, so the two never show as selected together.
     */
    @OnClick(R.id.male)
    fun setMale(){
        gender = "male"
        male.background = PLUtils.getDrawable(activityContext, R.drawable.gender_selected)
        feMale.background = PLUtils.getDrawable(activityContext, R.drawable.gender_unselected)
        feMale.setTextColor(PLUtils.getColor(activityContext, R.color.text_color))
        male.setTextColor(PLUtils.getColor(activityContext, R.color.white))
    }

    @OnClick(R.id.feMale)
    fun setFeMale(){
        gender = "female"
        male.background = PLUtils.getDrawable(activityContext, R.drawable.gender_unselected)
        feMale.background = PLUtils.getDrawable(activityContext, R.drawable.gender_selected)
        male.setTextColor(PLUtils.getColor(activityContext, R.color.text_color))
        feMale.setTextColor(PLUtils.getColor(activityContext, R.color.white))
    }

    /**
     * Opens the shared sheet with the country list, passing false where showMobileCode passes
     * true. Picking an entry stores it and writes its name into the field.
     */
    @OnClick(R.id.nationality, R.id.nationalityIcon, R.id.nationalityProgress)
    fun nationality(){
        hideKeyboard()
        // With no basic data or no country list the tap is ignored.
        basicSettingsData?.let {
            if(it.country!=null) {
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                fragmentCountry?.setCountryList(it.country!!, false, this, activityContext.resources.getString(R.string.nationality), selectedNationality){
                        it->
                    selectedNationality = it
                    nationality.setValueToView(selectedNationality?.name)
                }
                // The search text is cleared so that a filter from the last picker session does
                // not hide entries.
                fragmentCountry?.clearSearchField()
            }
        }
    }

    @OnClick(R.id.emirates, R.id.emiratesLabel)
    fun showEmirates(){
        hideKeyboard()
        basicSettingsData?.let {
            if(it.emirates!=null) {
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                fragmentCountry?.setEmiratesList(it.emirates!!, this, activityContext.resources.getString(R.string.emirate_of_residence), selectedEmirates){
                        it->
                    selectedEmirates = it
                    emirates.setValueToView(selectedEmirates?.name)
                }
                fragmentCountry?.clearSearchField()
            }
        }
    }


    @OnClick(R.id.mobileCode, R.id.mobileCodeIcon, R.id.mobileCodeProgress)
    fun showMobileCode(){
        hideKeyboard()
        basicSettingsData?.let {
            if(it.country!=null) {
                mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                fragmentCountry?.setCountryList(it.country!!, true, this, activityContext.resources.getString(R.string.country_code), selectedCountry){
                        it->
                    selectedCountry = it
                    selectedCountry?.let { country ->
                        country.dialCode?.let {dialCode->
                            if(dialCode.contains("+")){
                                mobileCode.setValueToView(dialCode)
                            }else{
                                mobileCode.setValueToView("+$dialCode")
                            }
                        }
                    }
                }
                fragmentCountry?.clearSearchField()
            }
        }
    }

    /**
     * Result of uploading an image file: on success the image is shown in the circular view and
     * saved to preferences with false. The message dialog appears whether or not the upload
     * succeeded.
     */
    private fun setProfilePic(userResponse: PLProfilePicUpdateResponse) {
        if(userResponse.statusCode==PLAPIConstants.SUCCESS_CODE){
            userResponse.data?.let {
                takeImage?.gone()
                editPicture?.visible()
                profilePicture?.gone()
                profilePictureCircle?.visible()
                profilePictureCircle?.load(activityContext, it.image)
                PLPreferenceUtil.saveProfileImage(activityContext, it.image, false)
                // Raises both shared PLConstants flags once the new image is stored.
                PLConstants.PROFILE_UPDATE_HOME = true
                PLConstants.PROFILE_UPDATE_MORE = true
            }
        }
        showValidationDialog(userResponse.message)
    }

    /**
     * Result of setting a team crest URL: unlike setProfilePic, it uses the square profilePicture
     * view and saves the image with true.
     */
    private fun setProfilePicURL(userResponse: PLProfilePicUpdateResponse) {
        if(userResponse.statusCode==PLAPIConstants.SUCCESS_CODE){
            userResponse.data?.let {
                takeImage?.gone()
                editPicture?.visible()
                profilePictureCircle?.gone()
                profilePicture?.visible()
                profilePicture?.load(activityContext, it.image)
                PLPreferenceUtil.saveProfileImage(activityContext, it.image, true)
                PLConstants.PROFILE_UPDATE_HOME = true
                PLConstants.PROFILE_UPDATE_MORE = true
            }
        }
        showValidationDialog(userResponse.message)
    }

    /**
     * On success it fills the form and mirrors name, email and mobile into preferences. The image
     * goes to the square view when isFromTeamCrest is 1 and to the circle view otherwise, which
     * matches the two upload result handlers.
     */
    private fun setProfileData(userResponse: PLUserDataResponse) {
        if(userResponse.statusCode==PLAPIConstants.SUCCESS_CODE){
            topLayout.visible()
            userResponse.data?.let {
                it.image?.let { image ->
                    takeImage.gone()
                    editPicture.visible()
                    if(it.isFromTeamCrest!=null&&it.isFromTeamCrest==1){
                        profilePictureCircle.gone()
                        profilePicture.visible()
                        profilePicture.load(activityContext, image)
                    }else{
                        profilePicture.gone()
                        profilePictureCircle.visible()
                        profilePictureCircle.load(activityContext, image)
                    }
                }?:kotlin.run {
                    takeImage.visible()
                    editPicture.gone()
                }
                fullName.setValueToView(it.name)
                userEmail.setValueToView(it.email)
                mobile.setValueToView(it.mobile)
                mobileCode.setValueToView(it.mobileCode)
                PLPreferenceUtil.saveUseName(activityContext, it.name)
                PLPreferenceUtil.saveUserEmail(activityContext, it.email)
                PLPreferenceUtil.saveMobile(activityContext, it.mobile)
                PLPreferenceUtil.saveMobileCode(activityContext, it.mobileCode)
                // Server dates are converted for display, for example "1990-05-21" to
                // "21/05/1990".
                dob.setValueToView(PLUtils.getDate(it.dob, "yyyy-MM-dd", "dd/MM/yyyy"))
                basicSettingsData?.let {basic->
                    basic.emirates?.let {
                        // Ids are matched against the loaded lists. If nothing matches, the
                        // selection becomes null and the field is set to null.
                        selectedEmirates = it.firstOrNull {emiratesList->
                            emiratesList.id == userResponse.data?.emiratesId
                        }
                        emirates.setValueToView(selectedEmirates?.name)
                    }
                    basic.country?.let {
                        selectedNationality = it.firstOrNull { countryList->
                            countryList.id == userResponse.data?.countryId
                        }
                        nationality.setValueToView(selectedNationality?.name)
                    }
                }
                it.gender?.let {gender->
                   if(gender.equals("male", true)){
                       setMale()
                   }else{
                       setFeMale()
                   }
               }
                // Accounts with social ids get no password section.
                if(it.socialIds!=null){
                    passwordLayout?.gone()
                }else{
                    passwordLayout?.visible()
                }

            }
        }
        // isUpdate is set only by updateProfile. The success dialog appears once per successful
        // save, and clearing the flag keeps a later pull-to-refresh from showing it again.
        if(isUpdate){
            if(userResponse.statusCode==PLAPIConstants.SUCCESS_CODE) showValidationDialog(getString(R.string.profile_updated_successfully))
            isUpdate = false
        }
    }

    @OnClick(R.id.editPicture, R.id.takeImage)
    fun editProfilePic(){
        hideKeyboard()
        showProfilePicUpdateDialog()
    }

    private fun showProfilePicUpdateDialog() {
        // Each option dismisses the sheet before starting its action, so the sheet is not left
        // open under the picker or the crest dialog.
        val view: View = layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomSheetDialog(activityContext)
        dialog.setContentView(view)
        dialog.findViewById<PLNotoSansRegularTextView>(R.id.takeAPicture)!!.setOnClickListener {
            dialog.dismiss()
            cameraIntent()
        }
        dialog.findViewById<PLNotoSansRegularTextView>(R.id.uploadFromGallery)!!.setOnClickListener {
            dialog.dismiss()
            galleryImages()
        }
        dialog.findViewById<PLNotoSansRegularTextView>(R.id.useTeamCrest)!!.setOnClickListener {
            dialog.dismiss()
            setTeamCrest()
        }
        dialog.show()
    }

    private fun galleryImages() {
        // Gallery-only, single image, free-style crop limited to 200 by 200, accepting only PNG
        // and JPEG types.
        galleryLauncher.launch(
            ImagePicker.with(requireActivity())
                .crop()
                .maxResultSize(200,200,true)
                .galleryOnly()
                .setMultipleAllowed(false)
                .cropFreeStyle()
                .galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg")).createIntent())

    }

    private fun cameraIntent() {
        // The camera capture is cropped and limited to the same 200 by 200 size as gallery picks.
        cameraLauncher.launch(ImagePicker.with(requireActivity()).crop()
            .maxResultSize(200,200,true)
            .cameraOnly()
            .createIntent())


    }

    /**
     * This only requests the team list; the crest dialog opens later, when the GetTeams state
     * arrives in setTeamImages.
     */
    private fun setTeamCrest(){

        invokeIntent(PLProfileIntent.GetTeams)

    }

    private fun setImageFile(uri: Uri)
    {
        if(uri!=null){
            // The content Uri is resolved to a file path and sent as a multipart part named
            // "image".
            val file = File(PLUtils.getRealPathFromURI(activityContext, uri))
            val part = PLUtils.prepareFilePart("image", "image", file)
            invokeIntent(PLProfileIntent.UpdateProfilePicture(part!!))
        }
    }

    /**
     * Starts a square 1:1 crop of a file path at a requested size of 200 by 200.
     */
    private fun setImageFromPath(path: String?){
        if(path!=null){
            CropImage.activity(Uri.fromFile(File(path)))
                .setAspectRatio(1, 1)
                .setRequestedSize(200, 200)
                .setCropShape(
                    CropImageView.CropShape.RECTANGLE
                ).start(activityContext)
        }
    }

    // 1005: camera capture to crop, 1009: return from the change e-mail screen
    fun onActivityResultCallBack(requestCode: Int, resultCode: Int, data: Intent?){
        // Non-OK results are ignored. A crop result is uploaded through setImageFile, and an email
        // change refreshes the field from the address already stored in preferences.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PLConstants.REQUEST_CODE_IMAGE_CAPTURE-> {
                    CropImage.activity(imageUri)
                        .setAspectRatio(1, 1)
                        .setRequestedSize(200, 200)
                        .setCropShape(
                            CropImageView.CropShape.RECTANGLE
                        ).start(activityContext)
                }
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE->{
                    val result = CropImage.getActivityResult(data)
                    val resultUri = result.uri
                    setImageFile(resultUri)
                }
                PLConstants.REQUEST_EMAIL_CHANGED->{
                    userEmail.setValueToView(PLPreferenceUtil.getUserEmail(activityContext))
                }
            }
        }
    }

    @OnClick( R.id.update)
    fun updateProfile(){
        hideKeyboard()
        getUpdateRequest()?.let {
            isUpdate = true
            invokeIntent(PLProfileIntent.UpdateProfile(it))
        }
    }

    @OnClick(R.id.edit)
    fun editEmail(){
        hideKeyboard()
        // Started on the activity, so its result code REQUEST_EMAIL_CHANGED is handled by the
        // matching branch in onActivityResultCallBack.
        activityContext.startActivityForResult(Intent(activityContext, PLChangeEmailActivity::class.java), PLConstants.REQUEST_EMAIL_CHANGED)
    }

    @OnClick(R.id.dobIcon, R.id.dob, R.id.dobLabel)
    fun setDOB(){
        hideKeyboard()
        val datePickerDlg = DatePickerDialog(
            activityContext,
            AlertDialog.THEME_DEVICE_DEFAULT_DARK,
            dateSetListener, // Set listener.
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH])

        datePickerDlg.show()

        val window = datePickerDlg.window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        val displayMetrics = DisplayMetrics()
        lifecycleActivity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        // The dialog width is the screen width minus width/4.5: on a 1080 px screen, 1080/4.5 =
        // 240, giving 840 px.
        lp?.width = width - (width / 4.5).toInt()
        window?.setAttributes(lp)

        datePickerDlg.datePicker.maxDate = System.currentTimeMillis()
    }

    private fun updateDateInView() {
        // Displays the picked date as dd/MM/yyyy; getUpdateRequest converts it back for the
        // server.
        dob.setValueToView(PLUtils.getDateFromCalendar(cal, "dd/MM/yyyy"))
    }


    /**
     * Returns null after showing a message when validation fails. The name is required, while the
     * mobile number is optional; if it is present, its length must lie within the PLConstants
     * bounds and it must not start with "0", so "0501234567" is rejected.
     */
    private fun getUpdateRequest(): PLRegisterRequest? {

        if (fullName.getValueFromView() == null) {
            showValidationDialog(activityContext.resources.getString(R.string.enter_user_name))
            return null
        }
        mobile.getValueFromView()?.let {
            if (mobile.getValueFromView()!!.length < PLConstants.MOBILE_MINIMUM_LENGHT || mobile.getValueFromView()!!.length >
                PLConstants.MOBILE_MAX_LENGHT
            ) {
                showValidationDialog(getString(R.string.enter_valid_mobile_validation_message))
                return null
            }
            if (mobile.getValueFromView()?.startsWith("0") == true) {
                showValidationDialog(getString(R.string.enter_valid_mobile_validation_message))
                return null
            }
        }
        val register = PLRegisterRequest()
        register.name = fullName.getValueFromView()
        register.nationality = selectedNationality?.id
        register.emirate = selectedEmirates?.id
        register.gender = gender
        register.mobileCode = mobileCode.getValueFromView()
        register.mobile = mobile.getValueFromView()
        register.email = userEmail.getValueFromView()
        // "21/05/1990" becomes "1990-05-21", and an empty conversion result is sent as a null dob.
        val date = PLUtils.getDate(activityContext, dob.getValueFromView(), "dd/MM/yyyy", "yyyy-MM-dd")
        register.dob = if (date.isNotEmpty()) date else null
        return register
    }

    /**
     * An expanded picker sheet is collapsed first; in every other case, including a missing sheet,
     * the activity is finished.
     */
    fun collapsePanel(){
        if(mBottomSheetBehavior!=null&&mBottomSheetBehavior?.state==BottomSheetBehavior.STATE_EXPANDED){
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }else{
            activityContext.finish()
        }
    }

    @OnClick(R.id.updatePassword)
    fun resetPassword(){
        hideKeyboard()
        // The container activity chooses its content from the FRAGMENT_ID extra, here the
        // change-password screen.
        val intent = Intent(activityContext, PLContainerActivity::class.java)
        intent.putExtra("FRAGMENT_NAME", "")
        intent.putExtra("FRAGMENT_ID", PLConstants.FRAGMENT_CHANGE_PASSWORD)
        startActivity(intent)
    }

    /**
     * The crest dialog opens only on a success status with data; otherwise nothing happens.
     */
    private fun setTeamImages(teamsResponse: PLTeamsResponse){
        if(teamsResponse.statusCode==PLAPIConstants.SUCCESS_CODE){
            teamsResponse.data?.let {
                showTeamCrestDialog(it.teams)
            }
        }
    }

    /**
     * Shows the crests in a three-column grid, where a tap only records the team. Confirming sends
     * that team's image URL, or null if nothing was tapped, as UpdateImageUrl.
     */
    private fun showTeamCrestDialog(teams: List<PLTeam>?){
        var selectedTeam: PLTeam? = null
        val dialog = BottomSheetDialog(activityContext, R.style.full_screen_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_team_crest)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        val window = dialog.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER
        // Clears the blur-behind flag while keeping the window's other flags.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window.attributes = wlp
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.teamCrestList)
        recyclerView?.setGridLayoutManager(3)
        recyclerView?.adapter = PLTeamsImageAdapter(activityContext, teams){
            selectedTeam = it
        }
        dialog.findViewById<View>(R.id.selectTeamCrest)?.setOnClickListener {
            dialog.dismiss()
            val register = PLRegisterRequest()
            register.image = selectedTeam?.image
            invokeIntent(PLProfileIntent.UpdateImageUrl(register))
        }
        dialog.show()
        // The sheet is expanded at once so the full-screen grid opens fully shown, not
        // half-collapsed.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onPause() {
        // The keyboard is closed whenever the screen pauses, so it does not stay open over the
        // next screen.
        hideKeyboard()
        super.onPause()
    }

}
