package com.gardania.proleague.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.appcompat.app.AlertDialog

abstract class PLQBaseDialogHelper {
    abstract val dialogView: View
    abstract val builder: AlertDialog.Builder
    open var dialog: AlertDialog? = null
    open var cancelable = true
    open var isBackGroundTransparent = true

    /**
     * Builder settings are read here, so set cancelable and listeners first. Each call makes a new
     * dialog and replaces the stored reference.
     */
    open fun create(): AlertDialog {
        dialog = builder.setCancelable(cancelable).create()

        if (isBackGroundTransparent) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog!!
    }

    open fun onCancelListener(func: () -> Unit): AlertDialog.Builder = builder.setOnCancelListener { func() }
}
