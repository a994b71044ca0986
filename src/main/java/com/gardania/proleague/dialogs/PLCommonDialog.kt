/*
 * Builds a yes/no AlertDialog from the common_yes_no_dialog layout and lets callers set the title
 * and button texts, hide the cancel button and attach callbacks to both buttons. getDialogView and
 * getBuilder supply the inflated view and the builder to PLQBaseDialogHelper, which provides
 * getDialog. Tapping a button only runs its callback, so closing the dialog is up to the caller
 * through dismissDialog.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils
import com.gardania.proleague.utils.gone

class PLCommonDialog(private val context: Context) : PLQBaseDialogHelper() {
    private val dialogViewLazy by lazy {
        LayoutInflater.from(context).inflate(R.layout.common_yes_no_dialog, null)
    }
    /**
     * Must stay below dialogViewLazy, because property initializers run in declaration order and
     * getDialogView here would otherwise read a lazy delegate that does not exist yet.
     */
    private val dialogBuilder = AlertDialog.Builder(context).setView(getDialogView())
    private val dialogTitle by lazy { getDialogView().findViewById<TextView>(R.id.dialogTitle) }
    private val dialogYes by lazy { getDialogView().findViewById<AppCompatTextView>(R.id.dialogYes) }
    private val dialogCancel by lazy { getDialogView().findViewById<AppCompatTextView>(R.id.dialogCancel) }

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder

    fun setTitle(title: String) {
        PLUtils.setValueToView(dialogTitle, title)
    }

    /**
     * Same as setTitle, but it also accepts a null title.
     */
    fun setDialogTitle(title: String?) {
        PLUtils.setValueToView(dialogTitle, title)
    }

    fun setCancelText(text: String) {
        PLUtils.setValueToView(dialogCancel, text)
    }

    fun setYesText(text: String) {
        PLUtils.setValueToView(dialogYes, text)
    }

    /**
     * Does nothing when getDialog returns null.
     */
    fun dismissDialog() {
        getDialog()?.dismiss()
    }

    fun hideCancel() {
        dialogCancel.gone()
    }

    fun setCancelClickListener(func: (() -> Unit)?) {
        setClickListener(dialogCancel, func)
    }

    fun setYesClickListener(func: (() -> Unit)?) {
        setClickListener(dialogYes, func)
    }

    private fun setClickListener(target: View, func: (() -> Unit)?) {
        target.setOnClickListener {
            func?.invoke()
        }
    }

}
