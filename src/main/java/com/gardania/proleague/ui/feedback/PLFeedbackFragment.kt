/*
 * Runs a feedback form that collects contact details, a category and subcategory, an optional
 * match, a message and media attachments, and sends them through the MVI controller. User actions
 * become PLFeedbackIntent values through invokeIntent, and the controller's answers come back as
 * PLFeedbackState in processState, which fills fields such as categoryList, matches, feedbackId
 * and the attachment adapter. Every picker (category, subcategory, season, competition, match,
 * country) reuses the one child PLFeedbackCategoryFragment shown as a bottom sheet, and its
 * callbacks write the selection fields that getFeedbackRequest later checks. Images, recorded
 * audio and compressed videos all end in setFeedbackMediaRequest. A successful upload can return a
 * feedbackId; later uploads and the final submit reuse it, and collapsePanel deletes it as a draft
 * when no sheet is open.
 */
package com.gardania.proleague.ui.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder
import cafe.adriel.androidaudiorecorder.model.AudioChannel
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate
import cafe.adriel.androidaudiorecorder.model.AudioSource
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.fondesa.kpermissions.extension.listeners
import com.github.drjacky.imagepicker.ImagePicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nagihong.videocompressor.VideoCompressor
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.gardania.proleague.R
import com.gardania.proleague.adapters.feedback.PLFeedbackAttachAdapter
import com.gardania.proleague.app.PLApplication
import com.gardania.proleague.app.PLConstants
import com.gardania.proleague.base.mvi.PLPLBaseViewModelFragment
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.models.PLCountry
import com.gardania.proleague.models.PLMatch
import com.gardania.proleague.network.request.feedback.PLFeedbackRequest
import com.gardania.proleague.network.response.PLBaseResponse
import com.gardania.proleague.network.response.basic.PLBasicDataResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackCategoryResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackMediaResponse
import com.gardania.proleague.network.response.feedback.PLFeedbackSubCategoryResponse
import com.gardania.proleague.network.response.settings.PLAppSeasonsResponse
import com.gardania.proleague.ui.feedback.mvi.PLFeedbackController
import com.gardania.proleague.ui.feedback.mvi.PLFeedbackIntent
import com.gardania.proleague.ui.feedback.mvi.PLFeedbackState
import com.gardania.proleague.ui.media.PLMediaActivity
import com.gardania.proleague.utils.gone
import com.gardania.proleague.utils.hideKeyboard
import com.gardania.proleague.utils.setHorizontalItemDecoration
import com.gardania.proleague.utils.setHorizontalManager
import com.gardania.proleague.utils.visible
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.views.PLNotoSansMediumEditText
import com.gardania.proleague.views.PLNotoSansMediumTextView
import com.gardania.proleague.views.PLNotoSansRegularTextView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody
import com.gardania.proleague.network.common.PLAPIConstants

class PLFeedbackFragment :
    PLPLBaseViewModelFragment<PLFeedbackIntent, PLFeedbackState, PLFeedbackController>(
        PLFeedbackController::class.java
    ) {
    /**
     * Read from the FEEDBACK_TITLE argument in initViews and shown in the header, with an empty
     * header when it is missing.
     */
    private var title: String? = null
    /**
     * The child fragment that hosts every picker list. When the layout has no
     * R.id.fragmentCategory it stays null, configureBackdrop returns early and the picker calls
     * become no-ops.
     */
    private var fragmentCategory: PLFeedbackCategoryFragment? = null
    /**
     * The bottom-sheet behavior of the child fragment's view. Pickers set it to STATE_EXPANDED to
     * show a list, and collapsePanel reads it to decide whether to close a sheet or leave the
     * screen.
     */
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var categoryList: ArrayList<PLFeedbackCategoryResponse.Category>? = null
    private var subcategoryList: ArrayList<PLFeedbackSubCategoryResponse.Subcategory>? = null
    private var selectedCategory: PLFeedbackCategoryResponse.Category? = null
    private var selectedCSubCategory: PLFeedbackSubCategoryResponse.Subcategory? = null
    /**
     * Server id of the draft feedback, adopted from the first media upload response that carries
     * one. It is attached to later uploads and to the submit, and collapsePanel deletes the draft
     * while it is non-null. sendFeedback clears it after a successful send.
     */
    private var feedbackId: String? = null
    private var imageUri: Uri? = null
    private var attacheAdapter: PLFeedbackAttachAdapter? = null
    /**
     * Adapter position of the attachment whose delete icon was tapped. It stays -1 until the first
     * delete, and deleteFeedbackMedia removes this position once the server confirms.
     */
    private var selectedPosition = -1
    private var selectedCountry: PLCountry? = null
    private var basicSettingsData: PLBasicDataResponse.BasicData? = null
    /**
     * Soft-input mode the window had when the fragment was created, kept so onHiddenChanged can
     * restore it after onResume switches to ADJUST_RESIZE.
     */
    private var originalMode: Int? = null
    /**
     * Path handed to the audio recorder; the REQUEST_RECORD_AUDIO result uploads the file found at
     * this path.
     */
    private var audioPath: String? = null
    private var selectedFbSeason: PLAppSeasonsResponse.Seasons? = null
    private var selectedFbCompetition: PLAppSeasonsResponse.Competition? = null
    private var selectedFbMatch: PLMatch? = null
    /**
     * Match id that is sent with the feedback. Resets fall back to extraMatchID rather than to
     * null, so a match passed in by the caller survives changes of season, competition or
     * category.
     */
    private var selectedFbMatchID: String? = null
    /**
     * Filled by the GetMatches state; until that arrives the match picker is given an empty list.
     */
    private var matches = listOf<PLMatch>()
    /**
     * Match id taken from the MATCH_ID argument. While it is non-null, selectMatch does nothing
     * and the match row stays locked to that match.
     */
    private var extraMatchID: String? = null


    /**
     * Photo picker result for video. The picker hands back a content Uri, so its bytes are
     * copied into a file in the cache dir first.
     */
    private var pickSingleMediaLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The picker returns a content Uri, so its bytes are streamed into a fixed cache
                // file that each pick overwrites. The !! throws if the resolver opens no stream.
                // compressVideo then hands the file to the controller, and the result comes back
                // as the VideoCompressed state.
                this.videoFile = result.data?.data?.let { uri -> File(activityContext.cacheDir, "picked_video.mp4").apply { activityContext.contentResolver.openInputStream(uri)!!.use { input -> outputStream().use { input.copyTo(it) } } } }
                compressVideo()
            }
        }

    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The cropped image comes back as the result's data Uri; the !! throws if the
                // result carries no data.
                setImageFile(result.data?.data!!)
            }
        }

    private val galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a result that holds the extra.file_path extra is uploaded. The !! throws
                // when the result intent itself is null.
                if (result.data?.hasExtra("extra.file_path")!!) {
                    setImageFile(result.data?.data!!)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured before onResume replaces the mode, otherwise the value restored on hide would
        // already be ADJUST_RESIZE.
        originalMode = lifecycleActivity?.window?.attributes?.softInputMode
    }


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // Uses requireView, so it can only run here, after the view exists. It prefills the
        // contact fields for a signed-in user.
        initUserFeedbackData()
        arguments?.also {
            title = it.getString("FEEDBACK_TITLE")
        }
        // Must be looked up before configureBackdrop below, which builds the sheet behavior from
        // this fragment's view.
        fragmentCategory =
            childFragmentManager.findFragmentById(R.id.fragmentCategory) as PLFeedbackCategoryFragment?
        setHeader(title ?: "")
        requireView().findViewById<RecyclerView>(R.id.feedBackAttachList)?.setHorizontalManager()
        requireView().findViewById<RecyclerView>(R.id.feedBackAttachList)?.setHorizontalItemDecoration(
            PLUtils.getDimen(
                activityContext,
                R.dimen.margin_medium
            ), 0
        )
        // Starts empty; setMediaItems later hands it the attachment data returned by the server.
        attacheAdapter = PLFeedbackAttachAdapter(activityContext, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.feedBackAttachList)
            .adapter = attacheAdapter
        // The position is stored before the confirm dialog opens, because the removal happens
        // later in deleteFeedbackMedia, once the server has answered.
        attacheAdapter?.setDeleteClickListener { media, pos ->
            selectedPosition = pos
            deleteMedia(media)
        }
        // Tapping an attachment plays it only when it is a video or an audio file; see showMedia.
        attacheAdapter?.setItemClickListener { media, pos ->
            showMedia(media)
        }

        configureBackdrop()
        // Keeps the dial code left-to-right even when the layout is right-to-left, so the plus
        // sign stays in front of the digits.
        requireView().findViewById<PLNotoSansMediumTextView>(R.id.mobileCode).textDirection =
            View.TEXT_DIRECTION_LTR;
        // These views are looked up in the activity, not in this fragment's view.
        // BottomSheetBehavior.from throws if a view has no bottom-sheet behavior in a
        // CoordinatorLayout.
        val mBottomSheetBehaviorFeedBack: BottomSheetBehavior<View> =
            BottomSheetBehavior.from(activityContext.findViewById(R.id.fragmentCategory))
        setGestureInsetIgnore(mBottomSheetBehaviorFeedBack)
        val bottomSheetLayout: BottomSheetBehavior<View> =
            BottomSheetBehavior.from(activityContext.findViewById(R.id.bottom_sheet_layout))
        setGestureInsetIgnore(bottomSheetLayout)
    }

    private fun setGestureInsetIgnore(bsb: BottomSheetBehavior<View>) {
        // Starts the sheet collapsed, and makes it ignore the system gesture inset so that gesture
        // navigation does not raise its peek height.
        bsb.state = BottomSheetBehavior.STATE_COLLAPSED
        bsb.isGestureInsetBottomIgnored = true
    }

    private fun showMedia(media: PLFeedbackMediaResponse.FeedbackMediaData) {
        // The type match ignores case, so "Video" and "VIDEO" both play. Any other type, such as
        // an image, does nothing.
        if ("video".equals(media.type, true)) {
            PLUtils.playVideo(media.mediaUrl, activityContext)
        } else if ("audio".equals(media.type, true)) {
            PLUtils.playAudio(media.mediaUrl, activityContext)
        }
    }

    private fun deleteMedia(media: PLFeedbackMediaResponse.FeedbackMediaData) {
        // Asks the user to confirm first. Yes sends DeleteFeedbackMedia with the media's type,
        // name and feedback id, and the list row is removed only when the DeleteFeedbackMedia
        // state reports success.
        val dialog = PLCommonDialog(activityContext)
        dialog.setTitle(activityContext.resources.getString(R.string.delete_media))
        dialog.setCancelClickListener {
            dialog.dismissDialog()
        }
        dialog.setYesClickListener {
            dialog.dismissDialog()
            val req = PLFeedbackRequest()
            req.type = media.type
            req.media = media.media
            req.feedbackId = media.feedbackId
            invokeIntent(PLFeedbackIntent.DeleteFeedbackMedia(req))
        }
        dialog.create().show()
    }

    private fun initUserFeedbackData() {
        // Prefills the fields only when a user id is stored; otherwise the user fills in the
        // fields by hand.
        if (PLPreferenceUtil.getUserId(activityContext) != null) {
            PLUtils.setValueToView(
                requireView().findViewById(R.id.userName),
                PLPreferenceUtil.getUserName(activityContext)
            )
            PLUtils.setValueToView(
                requireView().findViewById(R.id.userEmail),
                PLPreferenceUtil.getUserEmail(activityContext)
            )
            PLUtils.setValueToView(
                requireView().findViewById(R.id.mobileCode),
                PLPreferenceUtil.getMobileCode(activityContext)
            )
            PLUtils.setValueToView(
                requireView().findViewById(R.id.mobile),
                PLPreferenceUtil.getMobile(activityContext)
            )
        }
    }

    @OnClick(R.id.llBack)
    fun back() {
        // Uses the activity's back handling when possible, so back press callbacks run before the
        // screen closes.
        val actvt = activityContext
        if (actvt is Activity) {
            actvt.onBackPressed()
        } else {
            actvt.finish()
        }
    }

    private fun configureBackdrop() {
        // Without the child fragment there is no sheet, and every later mBottomSheetBehavior call
        // becomes a no-op.
        if (fragmentCategory == null) {
            return
        }
        mBottomSheetBehavior = BottomSheetBehavior.from(fragmentCategory!!.requireView())
        // The sheet starts hidden and opens only when a picker expands it.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        mBottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // STATE_SETTLING comes each time the sheet animates toward a new state, so the
                // keyboard is closed before it can cover the list.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    hideKeyboard()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    override fun onViewModelReady() {
        // Loads the categories and the basic settings. The basic settings hold the country list
        // that setCountryList uses, and the results arrive in processState.
        invokeIntent(PLFeedbackIntent.FeedbackCategories)
        invokeIntent(PLFeedbackIntent.BasicSetUp)
        // Season and competition start from the app-wide season data. The match query uses the
        // active competition's week, or "1" when that week is unknown.
        selectedFbSeason = PLApplication.seasons?.data?.currentSeason
        selectedFbCompetition = PLApplication.seasons?.data?.getCurrentCompetition()
        val currentWeek =
            PLApplication.seasons?.data?.activeCompetition?.weekNumber?.toString()
                ?: "1"
        // Without a current competition no matches are requested, and the match picker stays empty
        // until a competition is chosen.
        selectedFbCompetition?.let { competition ->
            invokeIntent(PLFeedbackIntent.GetMatches("latest", competition.id, currentWeek))
        }

        // A caller-supplied match fixes the match. The title is shown, the dropdown arrow drawable
        // is removed and the row is made unfocusable, and extraMatchID then blocks selectMatch.
        if (arguments?.getString("MATCH_ID") != null) {
            selectedFbMatchID = arguments?.getString("MATCH_ID")
            extraMatchID = arguments?.getString("MATCH_ID")
            PLUtils.setValueToView(
                requireView().findViewById(R.id.match),
                arguments?.getString("MATCH_TITLE")
            )
            PLUtils.setValueToView(
                requireView().findViewById(R.id.tvMatchTitle),
                ""
            )
            requireView().findViewById<PLNotoSansMediumTextView>(R.id.match)
                .setCompoundDrawablesRelative(null, null, null, null)
            requireView().findViewById<LinearLayout>(R.id.llMatch).isFocusable = false
        }
    }

    @OnClick(R.id.txtSubmit)
    fun feedbackSubmit() {
        // A null request means validation failed and a dialog has already been shown, so nothing
        // is sent.
        val request = getFeedbackRequest()
        request?.also {
            invokeIntent(PLFeedbackIntent.SendFeedback(it))
        }
    }


    private fun getSubcategories() {
        // Subcategories are always fetched for selectedCategory. The answer replaces
        // subcategoryList in setFeedbackSubCategory.
        val request = getSubCategoryRequest()
        invokeIntent(PLFeedbackIntent.FeedbackSubCategories(request))
    }

    private fun getSubCategoryRequest(): PLFeedbackRequest {
        val request = PLFeedbackRequest()
        request.category = selectedCategory?.id
        return request
    }

    private fun getFeedbackRequest(): PLFeedbackRequest? {
        // Checks run in a fixed order and stop at the first failure with one dialog: name, email,
        // email format, mobile, mobile length and leading zero, category, subcategory, message,
        // then the match for match categories. Each `?: run` block treats a null value from
        // getValueFromView as missing.
        PLUtils.getValueFromView(requireView().findViewById(R.id.userName))
            ?: kotlin.run {
                showValidationDialog(activityContext.resources.getString(R.string.enter_user_name))
                return null
            }
        PLUtils.getValueFromView(requireView().findViewById(R.id.userEmail))
            ?: kotlin.run {
                showValidationDialog(activityContext.resources.getString(R.string.enter_user_email))
                return null
            }
        if (!PLUtils.emailValidator(PLUtils.getValueFromView(requireView().findViewById(R.id.userEmail)))) {
            showValidationDialog(activityContext.resources.getString(R.string.enter_valid_email))
            return null
        }

        PLUtils.getValueFromView(requireView().findViewById(R.id.mobile))
            ?: kotlin.run {
                showValidationDialog(activityContext.resources.getString(R.string.enter_user_mobile))
                return null
            }
        (PLUtils.getValueFromView(requireView().findViewById(R.id.mobile))!!.length.let {
            it < PLConstants.MOBILE_MINIMUM_LENGHT || it > PLConstants.MOBILE_MAX_LENGHT
        } || PLUtils.getValueFromView(requireView().findViewById(R.id.mobile))
            ?.startsWith("0") == true).let {
            if (it) {
                showValidationDialog(getString(R.string.enter_valid_mobile_validation_message))
                return null
            }
        }

        if (selectedCategory == null) {
            showValidationDialog(activityContext.resources.getString(R.string.select_category))
            return null
        }
        if (selectedCSubCategory == null) {
            showValidationDialog(activityContext.resources.getString(R.string.select_sub_category))
            return null
        }
        PLUtils.getValueFromView(requireView().findViewById(R.id.feedbackMessage))
            ?.let {} ?: kotlin.run {
            showValidationDialog(activityContext.resources.getString(R.string.enter_feedback))
            return null
        }
        // A match category needs a non-empty match id. For any other category the id falls back to
        // extraMatchID, so a match picked under an earlier category is not sent.
        if (selectedCategory != null && selectedCategory!!.isMatch()) {
            if (selectedFbMatchID.isNullOrEmpty()) {
                showValidationDialog(activityContext.resources.getString(R.string.select_match))
                return null
            }
        } else {
            selectedFbMatchID = extraMatchID
        }

        val request = PLFeedbackRequest()
        request.category = selectedCategory?.id
        request.subcategory = selectedCSubCategory?.id
        request.feedback = PLUtils.getValueFromView(requireView().findViewById(R.id.feedbackMessage))
        request.feedbackId = feedbackId
        request.name = PLUtils.getValueFromView(requireView().findViewById(R.id.userName))
        // The dial code and the number are joined with nothing between them. For example, "+44"
        // and "7123456789" become "+447123456789", and a missing code leaves just the number.
        request.mobile =
            (PLUtils.getValueFromView(requireView().findViewById(R.id.mobileCode)) ?: "") + PLUtils.getValueFromView(
                requireView().findViewById(R.id.mobile)
            )
        request.email = PLUtils.getValueFromView(requireView().findViewById(R.id.userEmail))
        request.matchId = selectedFbMatchID
        return request
    }

    /**
     * Loading starts the progress indicator, and every other branch ends it with requestDidFinish
     * before handling its result.
     */
    override fun processState(state: PLFeedbackState) {
        when (state) {
            is PLFeedbackState.Loading -> requestDidStart()
            is PLFeedbackState.Failure -> {
                manageError(state.errorData)
                requestDidFinish()
            }
            is PLFeedbackState.FeedbackCategories -> {
                requestDidFinish()
                setFeedbackCategory(state.feedbackCategoriesResponse)
            }
            is PLFeedbackState.FeedbackSubCategories -> {
                requestDidFinish()
                setFeedbackSubCategory(state.feedbackSubCategoriesResponse)
            }
            is PLFeedbackState.SendFeedback -> {
                requestDidFinish()
                sendFeedback(state.feedbackResponse)
            }
            is PLFeedbackState.AddFeedbackMedia -> {
                requestDidFinish()
                setMediaItems(state.feedbackMediaResponse)
            }
            is PLFeedbackState.DeleteFeedback -> {
                requestDidFinish()
                // Reached after collapsePanel asks to delete the draft. The activity closes once
                // the delete completes.
                activityContext.finish()
            }
            is PLFeedbackState.DeleteFeedbackMedia -> {
                requestDidFinish()
                deleteFeedbackMedia(state.feedbackMediaResponse)
            }
            is PLFeedbackState.VideoCompressed -> {
                requestDidFinish()
                // The compressed video goes through the same upload path as images and audio.
                setFeedbackMediaRequest("video", state.file)
            }
            is PLFeedbackState.BasicSetUp -> {
                requestDidFinish()
                setBasicData(state.basicDataResponse)
            }
            is PLFeedbackState.GetMatches -> {
                requestDidFinish()
                // A response without matches leaves the previous list in place.
                state.matchesResponse.matchesData?.matches?.also {
                    matches = it
                }
            }
        }
    }

    private fun setBasicData(basicDataResponse: PLBasicDataResponse) {
        if (basicDataResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            // Only a success status stores the settings; otherwise the country picker keeps
            // whatever was stored before.
            this.basicSettingsData = basicDataResponse.data
        }

    }

    private fun deleteFeedbackMedia(feedbackMediaResponse: PLBaseResponse) {
        if (feedbackMediaResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            // Removes the row recorded when the delete was tapped; a failed delete leaves the list
            // as it is.
            attacheAdapter?.removeItem(selectedPosition)
        }

    }

    private fun sendFeedback(feedbackResponse: PLBaseResponse) {
        // The toast shows the thanks text on success, otherwise the server's message. Only a
        // success status closes the screen.
        if (feedbackResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            feedbackResponse.message = getString(R.string.text_thanks_for_feedback)
        }
        showToast(feedbackResponse.message, PLConstants.TOAST_TYPE_SUCCESS)
        if (feedbackResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            // Sent: the media belong to it now, so leaving must not delete it as a draft.
            feedbackId = null
            // Same exit as back(): back press handling when the context is an Activity, otherwise
            // finish.
            val actvt = activityContext
            if (actvt is Activity) {
                actvt.onBackPressed()
            } else {
                actvt.finish()
            }
        }
    }

    private fun setMediaItems(feedbackMediaResponse: PLFeedbackMediaResponse) {
        // A failed upload only shows a dialog. A success adopts the returned feedbackId, so later
        // uploads join the same draft, and passes the returned data to the adapter.
        if (feedbackMediaResponse.statusCode != PLAPIConstants.SUCCESS_CODE) {
            showValidationDialog(getString(R.string.upload_failed))
        } else {
            feedbackMediaResponse.data?.let {
                it.feedbackId?.also { id ->
                    feedbackId = id
                }
                attacheAdapter?.setImageList(it)
            }

        }
    }

    private fun setFeedbackSubCategory(feedbackSubCategoriesResponse: PLFeedbackSubCategoryResponse) {
        if (feedbackSubCategoriesResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            // Only a success status replaces the list. On failure the previous category's
            // subcategories remain.
            subcategoryList =
                feedbackSubCategoriesResponse.data?.subcategory as ArrayList<PLFeedbackSubCategoryResponse.Subcategory>
        }
    }

    private fun setFeedbackCategory(feedbackCategoriesResponse: PLFeedbackCategoryResponse) {
        if (feedbackCategoriesResponse.statusCode == PLAPIConstants.SUCCESS_CODE) {
            // Only a success status stores the categories; until then showCategory does nothing.
            categoryList =
                feedbackCategoriesResponse.data?.category as ArrayList<PLFeedbackCategoryResponse.Category>
        }

    }

    @OnClick(R.id.category, R.id.ivArrowDown)
    fun showCategory() {
        // Nothing opens until the categories have loaded. Picking a category clears the
        // subcategory field, requests the new subcategories and shows or hides the match row.
        categoryList?.also {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            fragmentCategory?.setCategory(it, selectedCategory, this) { category ->
                selectedCategory = category
                selectedCSubCategory = null
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.category),
                    selectedCategory?.categoryName
                )
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.subCategory),
                    ""
                )
                getSubcategories()
                showMatchRelatedOptions()
            }
        }
    }

    private fun showMatchRelatedOptions() {
        // For any category that is not match-related, the season, competition and match fields are
        // cleared, and the match id falls back to extraMatchID.
        val isMatchRelated = selectedCategory?.isMatch() == true
        requireView().findViewById<LinearLayout>(R.id.llMatch).visible(isMatchRelated)
        if (!isMatchRelated) {
            requireView().findViewById<PLNotoSansMediumTextView>(R.id.season).text = ""
            requireView().findViewById<PLNotoSansMediumTextView>(R.id.competition).text = ""
            requireView().findViewById<PLNotoSansMediumTextView>(R.id.match).text = ""
            selectedFbSeason = null
            selectedFbCompetition = null
            selectedFbMatchID = extraMatchID
        }

    }

    @OnClick(R.id.season, R.id.ivArrowDownSeason)
    fun selectSeason() {
        // Opens only when the app-wide season data has a season list. A new season clears the
        // competition and the match, while the matches list already loaded stays until a
        // competition is picked.
        if (PLApplication.seasons?.data?.seasons != null) {
            fragmentCategory?.setSeasons(
                this,
                getString(R.string.select_season),
                selectedFbSeason
            ) {
                selectedFbSeason = it
                selectedFbCompetition = null
                selectedFbMatchID = extraMatchID
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.season),
                    it.name
                )
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.competition),
                    ""
                )
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.match),
                    ""
                )
            }
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @OnClick(R.id.competition, R.id.ivArrowDownCompetition)
    fun selectCompetition() {
        // Needs a season first, because the competitions come from it. A new competition requests
        // its matches for week "1", while onViewModelReady uses the active week.
        selectedFbSeason?.also {
            fragmentCategory?.setCompetition(
                this,
                getString(R.string.select_competition),
                it.competition,
                selectedFbCompetition
            ) {
                selectedFbCompetition = it
                selectedFbMatchID = extraMatchID
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.competition),
                    it.name
                )
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.match),
                    ""
                )
                selectedFbCompetition?.id?.also { competitionID ->
                    invokeIntent(
                        PLFeedbackIntent.GetMatches(
                            "latest",
                            competitionID,
                            "1"
                        )
                    )
                }
            }
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @OnClick(R.id.match, R.id.ivArrowDownMatch)
    fun selectMatch() {
        // A match passed in through arguments locks the picker, so taps do nothing.
        if (extraMatchID == null) {
            fragmentCategory?.setMatches(
                this,
                getString(R.string.select_match),
                matches,
                selectedFbMatch
            ) {
                selectedFbMatch = it
                // The displayed text is "home-away", and the id kept is the one getFeedbackRequest
                // will send.
                selectedFbMatchID = selectedFbMatch?.id
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.match),
                    "${it.homeTeam?.name}-${it.awayTeam?.name}"
                )
            }
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @OnClick(R.id.ivArrow, R.id.subCategory)
    fun showSubCategory() {
        // Nothing opens until subcategories have loaded for the selected category.
        subcategoryList?.also {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            fragmentCategory?.setSubCategory(it, selectedCSubCategory, this) { category ->
                selectedCSubCategory = category
                PLUtils.setValueToView(
                    requireView().findViewById(R.id.subCategory),
                    selectedCSubCategory?.subcategoryName
                )
            }
        }
    }

    @OnClick(R.id.mobileCode,R.id.ivArrowCountryPhone,R.id.ivFlagFeedback)
    fun setCountryList() {
        // The sheet is expanded even before countries are loaded, but the list is set only when
        // basicSettingsData holds countries.
        mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        basicSettingsData?.country?.also { countryList ->
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            fragmentCategory?.setCountryList(
                countryList,
                true,
                this,
                activityContext.resources.getString(R.string.country_code),
                selectedCountry
            ) {
                selectedCountry = it
                // The dial code is normalized to start with a plus. "971" becomes "+971", while
                // "+971" is kept as it is.
                selectedCountry?.dialCode?.also { code ->
                    if (code.contains("+")) {
                        PLUtils.setValueToView(requireView().findViewById(R.id.mobileCode), code)
                    } else {
                        PLUtils.setValueToView(
                            requireView().findViewById(R.id.mobileCode),
                            "+$code"
                        )
                    }
                }
            }
        }
    }

    fun collapsePanel() {
        // The first call closes an open sheet. After that, a draft with media is deleted, and the
        // DeleteFeedback state finishes the activity; with no draft the activity finishes right
        // away.
        if (mBottomSheetBehavior != null && mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            if (feedbackId != null) {
                val req = PLFeedbackRequest()
                req.feedbackId = feedbackId
                invokeIntent(PLFeedbackIntent.DeleteFeedback(req))
            } else {
                activityContext.finish()
            }
        }
    }


    @OnClick(R.id.ivImage)
    fun attachImage() {
        showImageTakenDialog()
    }

    @OnClick(R.id.ivVideo)
    fun attachVideo() {
        showImageTakenDialog(true)
    }

    private fun video() {
        // Started from the activity, so the result reaches the activity. The REQUEST_VIDEO_CAPTURE
        // branch of onActivityResultCallBack expects the file in the VIDEO_CAPTURE_FILE extra.
        val intent = Intent(activityContext, PLMediaActivity::class.java)
        activityContext.startActivityForResult(intent, PLConstants.REQUEST_VIDEO_CAPTURE)
    }

    private fun audio() {
        // The timestamp prefix gives each recording its own file in the external cache dir.
        audioPath =
            "${activityContext.externalCacheDir?.path}/${System.currentTimeMillis()}_recorded_audio.wav"
        // Records mono audio from the microphone at 22050 Hz and waits for the user to start. The
        // result returns with REQUEST_RECORD_AUDIO and is uploaded as "audio".
        AndroidAudioRecorder
            .with(activityContext)
            .setFilePath(audioPath)
            .setColor(PLUtils.getColor(activityContext, R.color.theme_color))
            .setRequestCode(PLConstants.REQUEST_RECORD_AUDIO)
            .setSource(AudioSource.MIC)
            .setChannel(AudioChannel.MONO)
            .setSampleRate(AudioSampleRate.HZ_22050)
            .setAutoStart(false)
            .setKeepDisplayOn(true)
            .record()
    }

    @OnClick(R.id.ivAudio)
    fun attachAudio() {
        audio()
    }

    /**
     * Shares the bottom_sheet layout for photos and videos. A true value switches the first option
     * to video recording and the gallery option to video picking, and the team crest option is
     * always hidden.
     */
    private fun showImageTakenDialog(value: Boolean = false) {
        val view: View = layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomSheetDialog(activityContext)
        dialog.setContentView(view)
        if (value) {

            dialog.findViewById<PLNotoSansRegularTextView>(R.id.takeAPicture)?.text =
                "Record a Video"
        }
        dialog.findViewById<PLNotoSansRegularTextView>(R.id.useTeamCrest)?.gone()
        dialog.findViewById<PLNotoSansRegularTextView>(R.id.takeAPicture)?.let {
            it.setOnClickListener {
                dialog.dismiss()
                if (value) {
                    video()
                } else {
                    cameraIntent()
                }
            }
        }
        dialog.findViewById<PLNotoSansRegularTextView>(R.id.uploadFromGallery)?.let {
            it.setOnClickListener {
                dialog.dismiss()
                if (value) {
                    // From Android 13 the system photo picker is used, which needs no storage
                    // permission. Older versions check the camera permission first and then open
                    // UwMediaPicker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                        intent.type = "video/*"
                        this.pickSingleMediaLauncher.launch(intent)
                    } else {
                        if (checkCameraPermissionGranted()) {
                            pickVideo()
                        } else {
                            cameraRequest.send()
                            cameraRequest.listeners {
                                onAccepted {
                                    pickVideo()
                                }
                                onDenied {
                                }
                                onPermanentlyDenied {
                                }
                                // A rationale request also goes on to open the picker; a denial
                                // does nothing.
                                onShouldShowRationale { req, res ->
                                    pickVideo()
                                }
                            }
                        }
                    }
                } else {
                    galleryImages()
                }


            }
        }
        dialog.show()
    }

    private fun galleryImages() {
        val imagePicker: Intent
        // Picks a single PNG or JPEG from the gallery with free-form cropping; the result is
        // handled by galleryLauncher.
        imagePicker = ImagePicker.with(requireActivity())
            .crop()
            .galleryOnly()
            .setMultipleAllowed(false)
            .cropFreeStyle()
            .galleryMimeTypes(
                arrayOf(
                    "image/png",
                    "image/jpg",
                    "image/jpeg",
                )
            )
            .createIntent()

        galleryLauncher.launch(imagePicker)
    }

    private fun cameraIntent() {
        val imagePicker: Intent
        // Camera capture with cropping; the result is handled by cameraLauncher.
        imagePicker = ImagePicker.with(requireActivity())
            .crop()
            .cameraOnly()
            .createIntent()

        cameraLauncher.launch(imagePicker)
    }

    internal fun pickVideo() {
        // At most one video can be picked. The result arrives under VIDEO_PICKER_REQUEST_CODE,
        // which onActivityResultCallBack handles in its else branch.
        UwMediaPicker
            .with(this)
            .setRequestCode(VIDEO_PICKER_REQUEST_CODE) // int: Specify request code for activity result
            .setGalleryMode(UwMediaPicker.GalleryMode.VideoGallery) // UwMediaPicker.GalleryMode: Picker Types -> ImageGallery, VideoGallery, ImageAndVideoGallery
            .setGridColumnCount(4) // Int: Picker grid column count
            .setMaxSelectableMediaCount(1) // Int: Maximum selectable count
            .setLightStatusBar(true) // Boolean: Make light status bar
            .open()
    }


    fun onActivityResultCallBack(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is ignored. REQUEST_CODE_IMAGE_PICKER has an empty
        // branch, since gallery images arrive through galleryLauncher.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PLConstants.REQUEST_RECORD_AUDIO -> {
                    // A null audioPath becomes File(""), which is still passed to the upload.
                    setFeedbackMediaRequest("audio", File(audioPath ?: ""))
                }
                PLConstants.REQUEST_CODE_IMAGE_PICKER -> {
                }
                PLConstants.REQUEST_CODE_IMAGE_CAPTURE -> {
                    setImageFile(imageUri)
                }
                PLConstants.REQUEST_VIDEO_CAPTURE -> {
                    if (data != null) {
                        // PLMediaActivity returns the recorded file as a serializable File extra.
                        data.getSerializableExtra("VIDEO_CAPTURE_FILE")
                            ?.also {
                                videoFile = it as File
                                compressVideo()
                            }
                    }
                }
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    // Uses the cropped Uri from the crop library; the !! throws when the result
                    // has no Uri.
                    setImageFile(result.uri!!)
                }
                else -> {
                    if (data != null) {
                        // The picker returns an array of paths, and only the first is used, since
                        // at most one can be selected.
                        data.getStringArrayExtra("UwMediaPickerVideosArrayKey")
                            ?.also {
                                videoFile = File(it[0])
                                compressVideo()
                            }
                    }
                }
            }

        }
    }

    private fun compressVideo() {
        // Callers assign videoFile just before calling. Compression runs in the controller and
        // comes back as the VideoCompressed state.
        invokeIntent(PLFeedbackIntent.CompressVideo(videoFile!!))

    }

    /**
     * Set by each video source just before compressVideo reads it.
     */
    private var videoFile: File? = null
    val VIDEO_PICKER_REQUEST_CODE = 1111

    /**
     * Resolves the Uri to a file path. Sizes use integer megabytes, so 1,900,000 bytes gives 1 and
     * uploads directly, while 2,200,000 bytes gives 2 and gets compressed.
     */
    private fun setImageFile(mImageUri: Uri?) {
        mImageUri?.also {
            val file = File(
                PLUtils.getRealPathFromURI(activityContext, it)
            )
            if (file.length() / (1024 * 1024) < 2) {
                setFeedbackMediaRequest("image", file)
            } else {
                var compressFile: File? = null
                do {
                    compressFile = compressFile(file)
                    // compressFile rewrites the same file, so file.length() reads the new size on
                    // each pass. The loop ends when the file is under 2 MB or compression returns
                    // null, and in that case nothing is uploaded.
                    if (compressFile == null || file.length() / (1024 * 1024) < 2) {
                        break
                    }
                } while (true)
                compressFile?.let { setFeedbackMediaRequest("image", it) }
            }
        }

    }


    private fun setImageFromPath(imagePath: String?) {
        if (imagePath != null) {
            // Starts a square crop of the given image. The result comes back through the
            // CROP_IMAGE_ACTIVITY_REQUEST_CODE branch of onActivityResultCallBack.
            CropImage.activity(Uri.fromFile(File(imagePath)))
                .setAspectRatio(1, 1)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .start(activityContext)
        }

    }

    private fun setFeedbackMediaRequest(type: String, mediaFile: File) {
        // Builds a multipart upload: a "type" text part, a "feedbackId" text part only once a
        // draft exists, and the file under "file". The first upload goes without an id, and the id
        // from its response is attached to later uploads.
        val mapM = HashMap<String, RequestBody>()
        val typePart = RequestBody.create(MediaType.parse("text/plain"), type)
        feedbackId?.also {
            mapM["feedbackId"] = RequestBody.create(MediaType.parse("text/plain"), it)
        }
        mapM["type"] = typePart
        val body = PLUtils.prepareFilePart("file", type, mediaFile)
        invokeIntent(PLFeedbackIntent.AddFeedbackMedia(body, mapM))

    }

    override fun onResume() {
        super.onResume()
        // With ADJUST_RESIZE the keyboard resizes the layout instead of covering the form fields.
        lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // When the fragment is hidden, the mode saved in onCreate is restored for the rest of
            // the activity; when it is shown again, the form gets ADJUST_RESIZE back.
            if (originalMode != null) {
                lifecycleActivity?.window?.setSoftInputMode(originalMode!!)
            }
        } else {
            lifecycleActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with a
     * power-of-two sample size and re-encodes the result as JPEG over the input file. For a
     * 4000x3000 image the scale doubles while both halves stay at least 50, so it stops at 32,
     * with a bitmap of about 125x93. Any exception returns null.
     */
    fun compressFile(inputFile: File): File? {
        try {
            val BITMAP_RESIZER = 50
            var bitmap: Bitmap?
            val newWidth = BITMAP_RESIZER
            val newHeight = BITMAP_RESIZER

            // read only the image bounds first
            val newOptions = BitmapFactory.Options()
            newOptions.inJustDecodeBounds = true
            newOptions.inSampleSize = 6
            val inputStream_ = FileInputStream(inputFile)
            BitmapFactory.decodeStream(inputStream_, null, newOptions)
            inputStream_.close()
            var scale = 1
            // Doubles the scale until another halving would take either side below 50 pixels, so
            // the decoded image stays at least that size on both sides.
            while (newOptions.outWidth / scale / 2 >= newWidth
                && newOptions.outHeight / scale / 2 >= newHeight
            ) scale *= 2

            //only decode with inSampleSize
            val newOptions2 = BitmapFactory.Options()
            newOptions2.inSampleSize = scale
            val inputStream = FileInputStream(inputFile)
            bitmap = BitmapFactory.decodeStream(inputStream, null, newOptions2)
            inputStream.close()
            inputFile.createNewFile()
            val fileOutputStream = FileOutputStream(inputFile)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.close()
            return inputFile
        } catch (ignored: Exception) {
            return null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pl_feedback
    }


    /**
     * Compresses a video on a background thread into destinationDirectory with VideoCompressor.
     * The loading indicator starts before the work. On success the indicator is left running and
     * the resulting file goes to the listener; on failure an invalid-video dialog is shown and
     * loading ends.
     */
    inner class CompressTask(
        private val videoPath: File?,
        private val destinationDirectory: String,
        private val compressListener: CompressListener
    ) : AsyncTask<Void?, Void?, Boolean>() {
        override fun onPreExecute() {
            super.onPreExecute()
            requestDidStart()
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            return VideoCompressor().compressVideo(
                activityContext,
                videoPath?.absolutePath, destinationDirectory
            )
        }

        override fun onPostExecute(isCompressed: Boolean) {
            super.onPostExecute(isCompressed)
            if (isCompressed) {
                compressListener.compressCompleted(File(destinationDirectory))

            } else {
                showValidationDialog(getString(R.string.invalid_video))
                requestDidFinish()
            }
        }
    }

    /**
     * Receives the compressed output from CompressTask once compression succeeds.
     */
    interface CompressListener {
        fun compressCompleted(compressedFile: File)
    }
}
