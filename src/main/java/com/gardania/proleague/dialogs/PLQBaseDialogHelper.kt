/*
 * This is the shared base for the AlertDialog wrappers. A subclass supplies the view and the
 * builder, and create() applies the cancel flag and the optional transparent background, then
 * keeps the built dialog in dialog.
 */
package com.gardania.proleague.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.appcompat.app.AlertDialog

abstract class PLQBaseDialogHelper {
    abstract fun getDialogView(): View
    abstract fun getBuilder(): AlertDialog.Builder
    /**
     * JvmName keeps these property accessors from clashing on the JVM with getDialogView,
     * getBuilder and getDialog.
     */
    val dialogView: View @JvmName("dialogViewValue") get() = getDialogView()
    val builder: AlertDialog.Builder @JvmName("builderValue") get() = getBuilder()
    var dialog: AlertDialog? = null
        @JvmName("dialogValue") get
        @JvmName("dialogValue") set
    fun getDialog(): AlertDialog? = dialog
    private var cancelable = true
    fun setCancelable(cancelable: Boolean) { this.cancelable = cancelable }
    open var isBackGroundTransparent = true

    open fun create(): AlertDialog {
        // setCancelable and onCancelListener both act on the builder, so they must be called
        // before this point to take effect.
        dialog = builder.setCancelable(cancelable).create()

        if (isBackGroundTransparent) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog!!
    }

    open fun onCancelListener(func: () -> Unit): AlertDialog.Builder = builder.setOnCancelListener { func() }
}
