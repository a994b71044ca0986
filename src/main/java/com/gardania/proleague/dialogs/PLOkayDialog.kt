/*
 * Shows a single-button message dialog from common_ok_dialog. The inflated view is placed in the
 * builder at construction, callers set the title text and the OK action, and the base helper's
 * create() builds the dialog that dismissDialog() later closes.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils

class PLOkayDialog(private val context: Context) : PLQBaseDialogHelper() {
    private val dialogViewLazy: View by lazy { LayoutInflater.from(context).inflate(R.layout.common_ok_dialog, null) }
    private val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder
    private val dialogTitle: TextView by lazy { dialogView.findViewById(R.id.dialogTitle) }
    private val dialogOkay: TextView by lazy { dialogView.findViewById(R.id.dialogOkay) }


    /**
     * Before create() has run, dialog is null and this call does nothing.
     */
    fun dismissDialog(){
        dialog?.dismiss();
    }

    fun setTitle(title: String?) {
        PLUtils.setValueToView(dialogTitle, title)
    }

    /**
     * The listener goes on the inflated view itself, so it works whether it is set before or after
     * create().
     */
    fun setOkayClickListener(func: (() -> Unit)?) = dialogOkay.setClickListener(func)

    private fun View.setClickListener(func: (() -> Unit)?) =
        setOnClickListener { func?.invoke() }
}
