package com.gardania.proleague.base

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import butterknife.ButterKnife
import butterknife.Unbinder
import com.gardania.proleague.dialogs.PLCommonDialog
import com.gardania.proleague.dialogs.PLExperienceDialog
import com.gardania.proleague.dialogs.PLOkayDialog
import com.gardania.proleague.dialogs.PLProgressDialog
import com.gardania.proleague.dialogs.PLRatingDialog
import com.gardania.proleague.utils.PLPreferenceUtil
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.app.PLConstants

/**
 * This class is a base class of all activities in this app
 * It includes logic of butter knife , progress dialog and toast
 * */
abstract class PLBaseActivity : AppCompatActivity()
{

    /**
     * Progress dialog instance
     * */
    private var progressDialogue: Dialog? = null

    /**
     * context of the current activity
     * */
    lateinit var activityContext: AppCompatActivity
        @JvmName("activityContextValue") get

    fun getActivityContext(): AppCompatActivity = activityContext

    /**
     * unbinder instance of the current activity
     * */
    lateinit var unBinder: Unbinder

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is forced only below Android O; from O on, orientation is left to the manifest
        // and system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Runs before super.onCreate so the window styling is in place before any content view
        // exists.
        transparentStatusAndNavigation()
        super.onCreate(savedInstanceState)
        activityContext = this
        // Runs before setContentView and initViews, so subclasses can use intent values while
        // building views.
        getIntentData()
        setContentView(getLayoutId())
        // Binding must follow setContentView because ButterKnife looks up views in the inflated
        // layout.
        unBinder = ButterKnife.bind(this)
        initViews(savedInstanceState)
    }

    private fun transparentStatusAndNavigation() {

        // Only API 19 and 20 use the translucent flag; from Lollipop it is cleared because
        // statusBarColor has no effect while it is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            // Content is laid out behind the status bar, and LAYOUT_STABLE keeps the insets fixed
            // when bars show or hide.
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = uiOptions
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Changes only the given bits, e.g. flags 0b0110 with bits 0b0100 and on=false gives 0b0010.
     * Reassigning attributes makes the window apply them.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    /**
     * Here we are attaching the base context and changing the language of the app
     */
    protected override fun attachBaseContext(newBase: Context?)
    {
        // A null newBase throws here. Any stored mode other than "dark" gives light mode, and the
        // setting is process-wide.
        super.attachBaseContext(PLUtils.setAppLanguage(newBase!!, PLPreferenceUtil.getLanguageCode(newBase)))
        // Here we are checking the current mode and setting the new mode accordingly
        if (PLPreferenceUtil.getMode(this) == "dark") {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    /**
     * By using this method we are overriding each activity configuration
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?)
    {
        if (overrideConfiguration != null)
        {
            val uiMode = overrideConfiguration.uiMode
            // Keeps the requested uiMode and takes everything else from the base configuration,
            // which carries the language set in attachBaseContext.
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * This is a abstract method whose definition will be declared in child activities
     * only layout id needed to be passed
     * */
    abstract fun getLayoutId(): Int

    /**
     * This is abstract method used for getting intent data
     * */
    abstract fun getIntentData()

    /**
     * This is abstract method which will be used for initializing views of the activity
     * */
    abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * Using this method we will show loader
     */
    @Synchronized
    fun requestDidStart() {
        // At most one loader exists, so repeated calls while one is held do nothing.
        if (progressDialogue != null) {
            // a dialog instance already exists
        } else {
            try {
                progressDialogue = PLProgressDialog(this, this) // creating instance of progress dialog
                progressDialogue!!.show() //showing dialog
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Using this method we will stop loader
     */
    @Synchronized
    fun requestDidFinish() {
        // The field is cleared only when a showing dialog is dismissed; a held but hidden instance
        // keeps requestDidStart from creating a new one.
        if (progressDialogue != null && progressDialogue!!.isShowing) {
            try {
                progressDialogue!!.dismiss() //dismissing dialog
                progressDialogue = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This method will be used for showing toast
     * */
    fun showToast(message: String?, type: Int = PLConstants.TOAST_TYPE_ERROR)
    {
        // A null message shows nothing; type defaults to 2.
        message?.let { PLUtils.showToast(activityContext, message,type) }
    }

    override fun onDestroy()
    {
        unBinder.unbind() // unbinding butter knife
        super.onDestroy()
    }

    fun showOkayDialog(func: PLOkayDialog.() -> Unit): AlertDialog
    {
        val dialog = PLOkayDialog(activityContext)
        func(dialog)
        return dialog.create()
    }

    fun showValidationDialog(title: String)
    {
        val dialog = PLOkayDialog(activityContext)
        dialog.setTitle(title)
        dialog.setOkayClickListener { dialog.dismissDialog() }
        dialog.create().show()
    }

    fun showExperienceDialog(func: PLExperienceDialog.() -> Unit): AlertDialog
    {
        val dialog = PLExperienceDialog(activityContext)
        func(dialog)
        return dialog.create()
    }

    fun showRatingDialog(func: PLRatingDialog.() -> Unit): AlertDialog
    {
        val dialog = PLRatingDialog(activityContext)
        func(dialog)
        return dialog.create()
    }

    fun showCommonDialog(func: PLCommonDialog.() -> Unit): AlertDialog {
        val dialog = PLCommonDialog(activityContext)
        func(dialog)
        return dialog.create()
    }
}
