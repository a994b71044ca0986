/*
 * Shows a dialog from the dialog_experience layout with a message, a close view and three icons
 * named bad, average and good. Each listener setter passes the caller's callback to one shared
 * extension, which tints a tapped ImageView before running the callback. As in the other dialogs,
 * the lazily inflated view goes to the builder during construction, and both are exposed to
 * PLQBaseDialogHelper.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils

class PLExperienceDialog(private val context: Context) :
    PLQBaseDialogHelper() {

    private val dialogViewLazy by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_experience, null)
    }

    private val dialogBuilder = AlertDialog.Builder(context).setView(getDialogView())
    private val closeView by lazy { getDialogView().findViewById<RelativeLayout>(R.id.closeView) }
    private val messageView by lazy { getDialogView().findViewById<TextView>(R.id.message) }
    private val badIcon by lazy { getDialogView().findViewById<ImageView>(R.id.badIcon) }
    private val averageIcon by lazy { getDialogView().findViewById<ImageView>(R.id.averageIcon) }
    private val goodIcon by lazy { getDialogView().findViewById<ImageView>(R.id.goodIcon) }

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder

    fun setMessage(message: String?) {
        PLUtils.setValueToView(messageView, message)
    }

    fun dismissDialog() {
        getDialog()?.dismiss()
    }

    /**
     * MULTIPLY multiplies each colour channel of the image by the tint, so white areas take on
     * bg_red_color and black areas stay black. Nothing in this class clears the filter, so an icon
     * keeps its tint after other icons are tapped.
     */
    private fun setColorFilter(imageView: ImageView) {
        imageView.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.bg_red_color
            ), PorterDuff.Mode.MULTIPLY
        )
    }

    /**
     * Calling it with the default null replaces any earlier listener with one that does nothing
     * when tapped.
     */
    fun closeViewClickListener(func: (() -> Unit)? = null) {
        closeView.setClickListener(func)
    }

    fun badClickListener(func: (() -> Unit)? = null) {
        badIcon.setClickListener(func)
    }

    fun averageClickListener(func: (() -> Unit)? = null) {
        averageIcon.setClickListener(func)
    }

    fun goodClickListener(func: (() -> Unit)? = null) {
        goodIcon.setClickListener(func)
    }

    // Tints the tapped icon before running the callback
    private fun View.setClickListener(func: (() -> Unit)?) {
        this.setOnClickListener {
            // closeView is a RelativeLayout, so it fails this check and is never tinted. The three
            // icons pass the check.
            if (it is ImageView) setColorFilter(it)
            func?.invoke()
        }
    }

}
